/*
 * Requests a class list either by school alone or by user and school with a page number. Both
 * requests use SelectClassCallback. On a non-empty response it sets check flags on the classes
 * whose codes match the caller's checked list, reports the matches through showSelectedClasses and
 * calls selectAll when every loaded class matched. It then stores the response in selectedClasses
 * and refreshes the view. hideLoading and onDataReady come first and onLoadComplete comes last, on
 * success and on error alike.
 */
package com.elbevik.app.sst.module.common.classselect;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长轨迹选择班级Presenter
 */
public class GrowPathSelectPresenter extends BasePresenter<GrowPathSelectContract.GrowPathSelectView>
        implements GrowPathSelectContract.GrowPathSelectActions {

    /**
     * Replaced, not extended, by each non-empty response, and cleared when the view is destroyed.
     * The view reads it through getSelectedClasses.
     */
    private List<GrowPathSelectClass> selectedClasses = new ArrayList<>();

    private CommonApi api;

    private Context context;

    /**
     * Matched against loaded classes by getCode. Null or empty skips the matching and the
     * showSelectedClasses call.
     */
    private List<GrowPathSelectClass> checkedClasses;

    public GrowPathSelectPresenter(GrowPathSelectContract.GrowPathSelectView view, Context context, List<GrowPathSelectClass> checkedClasses) {
        super(view);
        this.context = context;
        api = CommonApi.getInstance(apiCenter);
        this.checkedClasses = checkedClasses;
    }

    public void createView() {
        getView().refreshList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        selectedClasses.clear();
    }

    @Override
    public void loadClasses(String schoolCode) {
        api.getDepathClassList(TAG, schoolCode, new SelectClassCallback());
    }

    @Override
    public void loadClassesPage(String userCode, String schoolCode, int currPagges) {
        api.getClassList(TAG, userCode, schoolCode, currPagges, new SelectClassCallback());
    }

    class SelectClassCallback<T> extends BaseRequestCallback {


        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onStart() {
            // The dialog appears only while selectedClasses is empty, so a page request made after
            // data has arrived runs without it.
            if (selectedClasses.size() <= 0) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String type, String msg) {
            getView().hideLoading();
            getView().onDataReady();
            getView().onLoadComplete();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            getView().onDataReady();
            try {
                List<GrowPathSelectClass> datas = (List<GrowPathSelectClass>) result.getValue();
                if (datas != null && datas.size() > 0) {
                    getView().setHasData(true);

                    List<GrowPathSelectClass> selectClassList = new ArrayList<>();
                    selectedClasses.clear();
                    if (checkedClasses != null) {
                        if (checkedClasses.size() > 0) {
                            // Example: the server returns X and Y, and the caller checked X and Y.
                            // Both get checked and collected, the counts 2 and 2 match, and
                            // selectAll fires before showSelectedClasses([X, Y]).
                            for (int i = 0; i < datas.size(); i++) {
                                GrowPathSelectClass growPathSelectClass = datas.get(i);
                                for (int j = 0; j < checkedClasses.size(); j++) {
                                    if (checkedClasses.get(j).getCode().equals(growPathSelectClass.getCode())) {
                                        growPathSelectClass.setCheck(true);
                                        selectClassList.add(growPathSelectClass);
                                    }
                                }
                            }
                            if (selectClassList.size() == datas.size()) {
                                getView().selectAll();
                            }
                            getView().showSelectedClasses(selectClassList);
                        }
                    }

                    // The whole response is kept, checked or not. The earlier clear means only
                    // this response is held.
                    selectedClasses.addAll(datas);
                    getView().refreshList();
                } else {
                    // With no data, selectedClasses keeps its previous contents and the view gets
                    // a no-data prompt.
                    getView().setHasData(false);
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_none));
                }
            } catch (Exception ex) {
            }
            // Reached even after an exception above, since the catch swallows it.
            getView().onLoadComplete();
        }
    }

    public List<GrowPathSelectClass> getSelectedClasses() {
        return selectedClasses;
    }

}
