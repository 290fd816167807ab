/*
 * Loads pages of news posts for one school, user and type into a list that the view reads through
 * getActivities. Each request starts in setRefresh, from page one on a refresh and from
 * currentPage otherwise. ActivitiesCallback then drives the loading indicator, merges results into
 * the list and makes the view's end-of-load calls.
 */
package com.elbevik.app.sst.module.news.mvp;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.news.api.NewsApi;
import com.elbevik.app.sst.module.news.model.Activitis;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesPresenter extends BasePresenter<ActivitiesContract.View2> implements ActivitiesContract.Presenter {

    private Context context;
    private NewsApi newsApi;
    /**
     * The list is owned here and handed to the view by reference; destroyView empties it.
     */
    private List<Activitis> activities = new ArrayList<>();
    private String school;
    private String loginUser;
    private String type;

    public ActivitiesPresenter(ActivitiesContract.View2 view, Context context, String school, String loginUser, String type) {
        super(view);
        this.context = context;
        this.school = school;
        this.loginUser = loginUser;
        this.type = type;
        newsApi = new NewsApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void setRefresh(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        }
        // Each page holds 15 items; currentPage comes from BasePresenter.
        newsApi.getNewsList(TAG, school, loginUser, type
                , currentPage, 15,
                new ActivitiesCallback());
    }

    class ActivitiesCallback<T> extends BaseRequestCallback {

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String message, String displayMessage) {
            // A failure makes the same end-of-load calls as a success and adds an error toast, so
            // neither the loading nor the load-more indicator is left running.
            getView().hideLoading();
            getView().finishLoad();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            getView().stopLoadMore();
        }

        @Override
        public void onResponse(Object result) {
            handleResult((ApiResponse<T>) result);
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            getView().finishLoad();
            // If the value is missing or is not a PagedList, the list stays as it was, but
            // showContent and stopLoadMore still run so the view leaves its loading state.
            PagedList<Activitis> source = null;
            try {
                source = (PagedList<Activitis>) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != source) {
                onDataResponse(activities, source, null);
            }
            getView().showContent();
            getView().stopLoadMore();
        }
    }

    public List<Activitis> getActivities() {
        return activities;
    }

    @Override
    public void destroyView() {
        super.destroyView();
        activities.clear();
    }
}
