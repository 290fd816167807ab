/*
 * Loads the member list of one school class. createView sets up the list and shows any members
 * cached in SingleClassPersonalDao straight away; loadData then fetches the remote list through
 * GrowingApi. Request code 41 tags that fetch. PersonalCallback shows loading on start and the
 * empty and failure views on error. On success it hands personalList and the response to
 * onDataResponse, with a listener that saves data through personalCache.saveAll, then refreshes
 * the view.
 */
package com.elbevik.app.sst.youer.timeline.mvp;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.api.SingleClassPersonalDao;

import java.util.ArrayList;
import java.util.List;

public class PersonalPresenter extends BasePresenter<PersonalContract.View2> implements PersonalContract.Presenter {

    private GrowingApi timelineApi;
    private SingleClassPersonalDao personalCache;
    /**
     * The list given to onDataResponse on each successful fetch; returned to the view as this same
     * instance and cleared in destroyView.
     */
    private List<SingleClassPersonal> personalList = new ArrayList<>();

    public List<SingleClassPersonal> getPersonalList() {
        return personalList;
    }

    public PersonalPresenter(PersonalContract.View2 mView) {
        super(mView);
        timelineApi = new GrowingApi(apiCenter);
        personalCache = new SingleClassPersonalDao();
    }

    @Override
    public void createView() {
        getView().setupList();
        loadCache();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        personalList.clear();
    }

    @Override
    public void loadCache() {
        List<SingleClassPersonal> list = personalCache.loadAll();
        if (null != list && list.size() > 0) {
            // Cached members go straight to the view with type 1 and are not copied into
            // personalList; nothing is shown when the cache is empty.
            getView().showPersonalList(1, list);
        }
    }

    @Override
    public void loadData(String schoolCode, String classCode) {
        // Code 41 tags this request so the callback's branches apply only to it.
        timelineApi.getSchoolClassUserList(TAG, schoolCode, classCode, new PersonalCallback<>(41));
    }

    class PersonalCallback<T> extends BaseRequestCallback {
        private int requestType;

        public PersonalCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 41) {
                getView().displayLoading();
            }
        }

        @Override
        public void onError(int errorType, String errorMsg, String method) {
            // Loading is hidden for every failure; for the member fetch, the empty view is shown
            // before the failure view.
            getView().hideLoading();
            if (requestType == 41) {
                getView().showEmptyView();
                getView().showLoadFailed();
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        public void handleResult(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestType == 41) {
                List<SingleClassPersonal> data = (List<SingleClassPersonal>) response.getValue();
                onDataResponse(personalList, data, new OnDataCacheListener() {
                    @Override
                    public boolean cache(Object data, String method) {
                        // The cache hook forwards to saveList, which returns the result of
                        // personalCache.saveAll for the received list.
                        return saveList((List<SingleClassPersonal>) data, method);
                    }

                    public boolean saveList(List<SingleClassPersonal> list, String method) {
                        return personalCache.saveAll(list);
                    }

                    @Override
                    public void onComplete(boolean isLast) {

                    }
                });
                // These three view calls follow every successful fetch, whether or not data was
                // empty.
                getView().setupList();
                getView().refreshPersonal();
                getView().showEmptyView();
            }
        }
    }

}
