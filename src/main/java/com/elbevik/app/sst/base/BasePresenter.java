/*
 * Base presenter that holds its view, an API center and a task executor. It turns list responses
 * into updates of a caller-owned list, signals empty and no-more states to the view, and caches
 * fresh data through a listener on the executor. currentPage carries paging state across calls to
 * the paged onDataResponse; destroyView drops the weak view reference and cancels requests under
 * TAG.
 */
package com.elbevik.app.sst.base;

import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.android.common.task.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BasePresenter<V extends ViewContract.MvpView> implements ViewContract.Presenter {

    protected final String TAG = getClass().getSimpleName();

    protected V mView;

    protected WeakReference<V> mViewRef;

    protected AppApiCenter apiCenter;

    protected int currentPage = 1;

    protected TaskExecutor executor;

    public BasePresenter() {
        this.apiCenter = new AppApiCenter();
        this.executor = new TaskExecutor();
    }

    /**
     * The view is held both strongly and weakly; a null view throws.
     */
    public BasePresenter(V view) {
        this.mView = view;
        this.mViewRef = new WeakReference<>(view);
        if (getView() == null) {
            throw new IllegalArgumentException("View cannot be null");
        }
        this.apiCenter = new AppApiCenter();
        this.executor = new TaskExecutor();
    }

    @Override
    public void destroyView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        // TAG is the simple class name, so the requests cancelled are those sent under that name.
        apiCenter.cancelHttpRequest(TAG);
    }

    /**
     * Prefers the weak reference; after destroyView clears it this falls back to mView, and with
     * the no-argument constructor both are null, so it returns null.
     */
    public V getView() {
        if (mViewRef != null) {
            return mViewRef.get();
        } else {
            return mView;
        }
    }

    protected <T> void doCacheData(T value, String key, OnDataCacheListener<T> listener) {
        CacheDataTask<T> cacheDataTask = new CacheDataTask<>(listener, value, key);
        executor.execute(cacheDataTask);
    }

    /**
     * pagedList must be non-null, and getView must be non-null when the page is empty. Example: at
     * currentPage 1 with ten items and a next page, data becomes those ten, they are cached, and
     * currentPage moves to 2; ten more then append and move it to 3; an empty page at 3 keeps data
     * and calls onDataNoMore.
     */
    protected <T> void onDataResponse(List<T> data, PagedList<T> pagedList, OnDataCacheListener<List<T>> listener) {
        List<T> list = pagedList.getList();
        if (!StringUtils.isEmpty(list)) {
            // Only the first page clears old data and is cached, so a refresh replaces the list
            // while later pages append.
            if (currentPage == 1) {
                data.clear();
                if (listener != null) {
                    doCacheData(list, null, listener);
                }
            }
            data.addAll(list);
        } else {
            // Page 0 counts as a first page too.
            if (currentPage == 1 || currentPage == 0) {
                data.clear();
                getView().onDataEmpty();
            } else {
                getView().onDataNoMore();
            }
        }
        if (pagedList.hasNextPage()) {
            currentPage++;
        }
    }

    /**
     * Unpaged variant: a non-empty list replaces data completely and is cached when a listener is
     * given; an empty list clears data and calls onDataEmpty.
     */
    protected <T> void onDataResponse(List<T> data, List<T> list, OnDataCacheListener<List<T>> listener) {
        if (!StringUtils.isEmpty(list)) {
            if (listener != null) {
                doCacheData(list, null, listener);
            }
            data.clear();
            data.addAll(list);
        } else {
            data.clear();
            getView().onDataEmpty();
        }
    }

    protected static class CacheDataTask<T> extends TaskExecutor.Task {

        private OnDataCacheListener<T> listener;
        private T data;
        private String key;

        public CacheDataTask(OnDataCacheListener<T> listener, T data, String key) {
            this.listener = listener;
            this.data = data;
            this.key = key;
        }

        @Override
        protected Boolean doInBackground() {
            return cacheData();
        }

        @Override
        protected void onPostExecute(Object result) {
            onCacheSaved((Boolean) result);
        }

        /**
         * Any exception from the listener counts as a failed save, so onComplete still receives
         * false.
         */
        protected Boolean cacheData() {
            Boolean result;
            try {
                result = listener.cache(data, key);
            } catch (final Exception e) {
                result = false;
            }
            return result;
        }

        protected void onCacheSaved(Boolean result) {
            listener.onComplete(result);
        }

    }

}
