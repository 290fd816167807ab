/*
 * Fetches a class list through CommonApi and one class's baby video entries through VideoClassApi.
 * Each reply goes into its own list, and the view reads the lists back through getBabies and
 * getClasses after it is told to redraw. createView starts one of the two loads. Each baby request
 * gets a fresh BabyOnlineCallback, which sets the view's loading, error, empty and refresh states
 * from the reply. destroyView empties both lists, so a later view starts with no data.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;
import com.elbevik.app.sst.module.videoclass.model.BabyOnline;

import java.util.ArrayList;
import java.util.List;

public class BabyOnlinePresenter extends BasePresenter<BabyOnlineContract.View> implements BabyOnlineContract.Presenter {

    private Context context;
    private VideoClassApi videoApi;
    private CommonApi classListApi;

    /**
     * Only BabyOnlineCallback.handleResult fills this list, and getBabies returns it by reference,
     * so the view reads the same list the callback refills.
     */
    private List<BabyOnline> babies = new ArrayList<>();
    private List<WinChooseGrade> classes = new ArrayList<>();

    private String schoolCode;
    private String classCode;

    /**
     * Of the arguments, only school and classCode are stored: school goes into every baby request,
     * and classCode is what createView passes to loadBabyOnlines.
     */
    public BabyOnlinePresenter(BabyOnlineContract.View view, Context context, String school, String userCode, int role, String classCode) {
        super(view);
        this.context = context;
        this.schoolCode = school;
        this.classCode = classCode;
        videoApi = new VideoClassApi(apiCenter);
        classListApi = CommonApi.getInstance(apiCenter);
    }

    @Override
    public void createView() {
        if (StringUtils.isEmpty("")) {
            loadClassList();
        } else {
            loadBabyOnlines(classCode);
        }
    }

    @Override
    public void loadBabyOnlines(String classCode) {
        // The callback is built with REQUEST_GRADE_LIST, the only code its handleResult acts on.
        videoApi.getClassBabyVideos(TAG, schoolCode, classCode, new BabyOnlineCallback<ArrayList<BabyOnline>>(BabyOnlineCallback.REQUEST_GRADE_LIST));
    }

    @Override
    public void loadClassList() {
        try {
            classListApi.loadGradeClassList(false, new OnGetClassListListener() {
                @Override
                public void getClassList(List<WinChooseGrade> list) {
                    // Only a non-empty reply replaces classes and opens the class picker. A null
                    // or empty list leaves the previous classes in place.
                    if (list != null && list.size() > 0) {
                        classes.clear();
                        classes.addAll(list);
                        getView().showClassList();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<BabyOnline> getBabies() {
        return babies;
    }

    public List<WinChooseGrade> getClasses() {
        return classes;
    }

    @Override
    public void destroyView() {
        super.destroyView();
        babies.clear();
        classes.clear();
    }

    /**
     * Turns the reply to one baby-list request into view calls. requestCode is fixed at
     * construction, and handleResult ignores any reply whose code is not REQUEST_GRADE_LIST.
     */
    class BabyOnlineCallback<T> extends BaseRequestCallback<ApiResponse<T>> {
        static final int REQUEST_GRADE_LIST = 41;

        private int requestCode;

        public BabyOnlineCallback(int reqCode) {
            requestCode = reqCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        /**
         * On failure the view shows the error state and drops the loading and refresh indicators,
         * while babies keeps its earlier content.
         */
        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            getView().hideLoading();
            getView().showError();
            getView().hideRefresh();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResult(response);
        }

        public void handleResult(ApiResponse<T> apiResponse) {
            getView().hideLoading();
            if (requestCode == REQUEST_GRADE_LIST) {
                List<BabyOnline> results = null;
                try {
                    // If apiResponse is null, the NullPointerException is caught here and results
                    // stays null, which leads to the empty view.
                    results = (List<BabyOnline>) apiResponse.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For example, a reply of three entries replaces babies with those three and shows
                // the list, while a null or empty reply shows the empty view and leaves babies
                // unchanged.
                if (results != null && results.size() > 0) {
                    babies.clear();
                    babies.addAll(results);
                    getView().showBabyList();
                } else {
                    getView().showEmptyView();
                }

                getView().stopRefresh();
                getView().hideRefresh();
            }
        }
    }
}
