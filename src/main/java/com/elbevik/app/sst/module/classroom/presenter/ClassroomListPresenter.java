/*
 * Loads and holds the data behind the classroom list screen: account detail, the grade list, and
 * pages of classrooms, which the view reads back through the getters. The choice between the
 * student and teacher list uses userType, which stays 0 until the account detail reply (code 56)
 * sets it. That reply has to arrive before a page request for the choice to reflect the user. Each
 * page that arrives for the selected class is handed with cacheListener to BasePresenter's
 * onDataResponse. The listener writes rows to ClassroomCache, and loadLocalClassrooms reads them
 * back for a class.
 */
package com.elbevik.app.sst.module.classroom.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.classroom.api.ClassroomApi;
import com.elbevik.app.sst.module.classroom.api.ClassroomCache;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二课堂列表
 */
public class ClassroomListPresenter extends
        BasePresenter<ClassroomListContract.View2> implements ClassroomListContract.Presenter {

    private Context context;
    private Account account;
    private ClassroomApi classroomApi;
    private CommonApi commonApi;
    /**
     * While 0, ClassroomApi picks the teacher list; only 3 or 4 pick the student list.
     */
    private int userType = 0;
    private String gradeId;
    /**
     * Starts as the account's class code and is overwritten on every loadClassrooms. Replies for
     * any other class code are ignored, and the cache listener tags saved rows with this value.
     */
    private String selectedClassCode;
    private List<Classroom> classrooms = new ArrayList<Classroom>();
    private List<WinChooseGrade> grades = new ArrayList<WinChooseGrade>();
    private AccountDetail accountDetail = null;

    private ClassroomCache classroomCache;

    public ClassroomListPresenter(ClassroomListContract.View2 view,
                                  Context context, Account account, String gradeId) {
        super(view);
        this.context = context;
        this.account = account;
        this.gradeId = gradeId;
        this.selectedClassCode = account.getClassCode();
        classroomApi = new ClassroomApi(apiCenter);
        commonApi = CommonApi.getInstance(apiCenter);
        classroomCache = new ClassroomCache();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        classrooms.clear();
        grades.clear();
        if (accountDetail != null) {
            accountDetail = null;
        }
    }

    @Override
    public void loadAccountDetail(String userId) {
        commonApi.getUserInfo(TAG, userId,
                new ResponseCallback(56));
    }

    @Override
    public void loadGradeList() {
        commonApi.loadGradeClassList(false, new OnGetClassListListener() {
            @Override
            public void getClassList(List<WinChooseGrade> list) {
                // The listener's list replaces grades, so getGrades returns that object from then
                // on.
                ClassroomListPresenter.this.grades = list;
                getView().showGradeList();
            }
        });
    }

    /**
     * 加载二课堂列表
     *
     * @param bol
     * @param classCode
     */
    @Override
    public void loadClassrooms(boolean bol, String classCode) {
        this.selectedClassCode = classCode;
        // currentPage is inherited. true resets it to 1; false resends whatever page it already
        // holds. The page size is fixed at 15.
        this.currentPage = bol ? 1 : currentPage;
        // The class code also travels in the callback, so a late reply for a class the user has
        // since left can be recognised and dropped.
        classroomApi.getClassroomList(TAG, account.getSchoolCode(),
                gradeId, userType, selectedClassCode, currentPage, 15,
                new ResponseCallback(41, classCode));
    }

    @Override
    public void loadLocalClassrooms(String classCode) {
        try {
            List<Classroom> list = classroomCache.loadClassrooms(account.getUserId(),
                    account.getSchoolCode(), classCode);
            // A null or empty cache result leaves the current list and screen unchanged.
            if (!StringUtils.isEmpty(list)) {
                classrooms.clear();
                classrooms.addAll(list);
                getView().refreshList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteClassroom(HashMap<String, String> map) {
        classroomApi.updateClassroomStatus(TAG, account.getUserId(), account.getSchoolCode(),
                map, new ResponseCallback(36));
    }

    /**
     * 数据返回缓存
     */
    private OnDataCacheListener<List<Classroom>> cacheListener = new OnDataCacheListener<List<Classroom>>() {

        @Override
        public boolean cache(List<Classroom> list, String errorMsg) {
            return cacheClassrooms(list, errorMsg);
        }

        private boolean cacheClassrooms(List<Classroom> list, String errorMsg) {
            // Theme and image list are turned into JSON strings, and each row is tagged with the
            // login user, school and selected class. ClassroomCache.loadClassrooms filters on
            // those columns and parses those strings. true is returned whatever the save reports.
            for (Classroom item : list) {
                item.setThemeJson(JSON.toJSONString(item.getZhuTiInfo()));
                item.setImgUrl(JSON.toJSONString(item.getImgList()));
                item.setLoginUserId(account.getUserId());
                item.setLoginSchoolId(account.getSchoolCode());
                item.setSelectedClassId(selectedClassCode);
            }
            classroomCache.saveClassrooms(list);
            return true;
        }

        @Override
        public void onComplete(boolean isSuccess) {

        }
    };

    public List<Classroom> getClassrooms() {
        return classrooms;
    }

    public List<WinChooseGrade> getGrades() {
        return grades;
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    private class ResponseCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        private int requestCode;
        private String classCode;

        public ResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * The class code recorded at request time is compared with selectedClassCode when the
         * reply arrives.
         */
        public ResponseCallback(int requestCode, String classCode) {
            this(requestCode);
            this.classCode = classCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawMsg) {
            // Every failure, whatever its code, only hides loading and ends the load.
            getView().hideLoading();
            getView().onLoadFinished();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            switch (requestCode) {
                case 56:
                    AccountDetail result = null;
                    try {
                        result = (AccountDetail) response.getValue();
                    } catch (Exception e) {
                    }
                    if (result != null) {
                        accountDetail = result;
                        // The stored type is used by the next loadClassrooms to choose between the
                        // student and teacher list.
                        userType = accountDetail.getUserType();
                    }
                    getView().showAccountDetail();
                    break;
                case 41:
                    // For example, loading class A and then B sets selectedClassCode to B. A's
                    // late reply then breaks out here without touching the list or the loading
                    // state.
                    if (!TextUtils.equals(classCode, selectedClassCode)) {
                        break;
                    }
                    getView().hideLoading();
                    PagedList<Classroom> list = null;
                    try {
                        list = (PagedList<Classroom>) response.getValue();
                    } catch (Exception e) {
                    }
                    if (list != null) {
                        // The list is refreshed only when the cast gave a page; onLoadFinished
                        // runs either way.
                        onDataResponse(classrooms, list, cacheListener);
                        getView().refreshList();
                    }
                    getView().onLoadFinished();
                    break;
                case 36:
                    getView().hideLoading();
                    // Deletion only shows a toast; the list stays as it is until it is reloaded.
                    getView().showToast(
                            context.getResources().getString(
                                    R.string.del_data_success), true);
                    break;
            }
        }

    }

}
