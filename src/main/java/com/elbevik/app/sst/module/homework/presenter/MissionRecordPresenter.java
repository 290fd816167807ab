/*
 * Loads a user's study-track records 15 at a time into one list that the view reads through
 * getRecords. A flag of 2 continues from currentPage, and any other flag restarts at page 1. Each
 * result either replaces or extends the list, and currentPage advances only when the server
 * reports a next page. The view is then redrawn and its refresh state ended.
 */
package com.elbevik.app.sst.module.homework.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.homework.api.HomeworkApi;
import com.elbevik.app.sst.module.homework.model.MissionRecord;

import java.util.ArrayList;
import java.util.List;

public class MissionRecordPresenter extends BasePresenter<MissionRecordContract.View2> implements MissionRecordContract.Presenter {
    /**
     * Records gathered across pages; cleared by a fresh load, whether or not it returns results,
     * and when the view is destroyed.
     */
    private List<MissionRecord> records = new ArrayList<>();
    private Context context;
    private HomeworkApi missionModel;
    /**
     * The flag from the last loadRecords call; the callback reads it to tell a load-more (2) from
     * a reload.
     */
    private int loadMode;

    public MissionRecordPresenter(MissionRecordContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.missionModel = new HomeworkApi(apiCenter);
    }

    @Override
    public void createView() {
        getView().showRecordList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        records.clear();
    }

    @Override
    public void loadRecords(String userId, int flag) {
        loadMode = flag;
        if (loadMode != 2) {
            // A reload goes back to the first page; a flag of 2 reuses the page advanced by the
            // previous response.
            currentPage = 1;
        }
        this.missionModel.getStudyTrackList(TAG, userId, currentPage, 15, new LoadCallback());
    }

    public List<MissionRecord> getRecords() {
        return records;
    }

    class LoadCallback extends BaseRequestCallback {
        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(Object object) {
            ApiResponse<PagedList<MissionRecord>> response = (ApiResponse<PagedList<MissionRecord>>) object;
            handleRecordsResult(response);
        }

        @Override
        public void onError(int errorCode, String throwable, String message) {
            getView().hideProgress();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            getView().finishRefresh();
        }

        public void handleRecordsResult(ApiResponse<PagedList<MissionRecord>> response) {
            getView().hideProgress();
            try {
                PagedList<MissionRecord> pages = response.getValue();
                List<MissionRecord> items = pages.getList();
                if (items != null && items.size() > 0) {
                    // Page 1 replaces the list, and later pages are appended.
                    if (currentPage == 1) {
                        records.clear();
                    }
                    records.addAll(items);
                } else {
                    // On an empty page, a reload empties the list, while a load-more keeps it and
                    // shows the no-more-data toast.
                    if (loadMode != 2) {
                        records.clear();
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_no_more));
                    }
                }
                // The page advances only when more pages exist, so a load-more after the last page
                // requests that same page again.
                if (pages.hasNextPage()) {
                    currentPage++;
                }
                getView().showRecordList();
                getView().finishRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
