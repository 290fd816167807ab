/*
 * Requests a class list in one of three ways: by school, by user and school with a page number, or
 * everything for a school and user. All three share one callback. handleResult copies the caller's
 * checked state onto the loaded classes by code and tells the view which classes are checked. If
 * every loaded class is checked, it also calls selectAll. It then keeps the loaded classes in
 * selectedClasses and refreshes the view. Whatever the outcome, each request ends with
 * hideLoading, onDataReady and onLoadComplete.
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
 * 成长轨迹选择班级（完整版）Presenter
 */
public class GrowPathClassPresenter extends BasePresenter<GrowPathClassContract.GrowPathClassView>
        implements GrowPathClassContract.GrowPathClassActions {

    /**
     * Holds only the classes from the newest non-empty response. Each such response clears this
     * list first, so a new page replaces the old data instead of adding to it.
     */
    private List<GrowPathSelectClass> selectedClasses = new ArrayList<>();

    private CommonApi api;

    private Context context;

    /**
     * Classes already chosen by the caller, matched to the loaded classes by code. If this is null
     * or empty, nothing is pre-checked and showSelectedClasses is never called.
     */
    private List<GrowPathSelectClass> checkedClasses;

    public GrowPathClassPresenter(GrowPathClassContract.GrowPathClassView view, Context context, List<GrowPathSelectClass> checkedClasses) {
        super(view);
        this.context = context;
        this.checkedClasses = checkedClasses;
        api = CommonApi.getInstance(apiCenter);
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
        api.getDepathClassList(TAG, schoolCode, new ClassListCallback());
    }

    @Override
    public void loadClassesPage(String userCode, String schoolCode, int currPagges) {
        api.getClassList(TAG, userCode, schoolCode, currPagges, new ClassListCallback());
    }

    @Override
    public void loadClassesFor(String schoolCode, String userCode) {
        api.getAllClassList(TAG, schoolCode, userCode, new ClassListCallback());
    }


    class ClassListCallback<T> extends BaseRequestCallback {


        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onStart() {
            // The loading dialog shows only while no classes are held. The first load shows it,
            // and later page loads do not.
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
                            // Example: loaded codes A, B and C with checked codes A and C. The
                            // loops check A and C and collect them. 2 is not 3, so selectAll is
                            // skipped, and showSelectedClasses receives [A, C].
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

                    // All loaded classes are kept, checked or not. The flags are set before this
                    // point, so the refreshed view shows them.
                    selectedClasses.addAll(datas);
                    getView().refreshList();
                } else {
                    // An empty or null result leaves selectedClasses as it was and shows a no-data
                    // prompt.
                    getView().setHasData(false);
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_none));
                }
            } catch (Exception ex) {
            }
            // Runs even if the cast or the matching above threw, because the catch discards the
            // exception.
            getView().onLoadComplete();
        }
    }

    public List<GrowPathSelectClass> getSelectedClasses() {
        return selectedClasses;
    }

}
