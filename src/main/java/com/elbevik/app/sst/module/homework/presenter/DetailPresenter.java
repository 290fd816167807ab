/*
 * Loads and deletes homework for a homework-list screen. loadHomeWorks calls one of two
 * HomeworkApi list endpoints, and DetailCallback turns the reply into MissionDetail entries in
 * missions. When studentMode is false, it also keeps the raw StudentInfo entries in students.
 * studentMode is fixed at construction and decides how every reply is parsed, so it must agree
 * with the isUnderling argument of each load: true goes with GetHomeWorkList, false with
 * GetUserHomeWorkList. Paging follows the same currentPage and load-mode rules as
 * CompletedPresenter.
 */
package com.elbevik.app.sst.module.homework.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.homework.api.HomeworkApi;
import com.elbevik.app.sst.module.homework.model.MissionDetail;
import com.elbevik.app.sst.module.homework.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailPresenter extends BasePresenter<DetailContract.DetailView> implements DetailContract.DetailActions {

    private List<MissionDetail> missions = new ArrayList<>();
    private List<StudentInfo> students = new ArrayList<>();
    private HomeworkApi homeworkApi;
    private Context context;
    /**
     * True means list replies are parsed as pages of MissionDetail, false as pages of StudentInfo.
     */
    private boolean studentMode;
    private int loadMode;

    public DetailPresenter(DetailContract.DetailView view, Context context, boolean studentMode) {
        super(view);
        this.homeworkApi = new HomeworkApi(apiCenter);
        this.context = context;
        this.studentMode = studentMode;
    }

    @Override
    public void createView() {
        getView().showInitialState();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        missions.clear();
        students.clear();
    }

    @Override
    public void deleteHomeWork(int paramCode, String userId, String userWordId) {
        // Passing code 36 as paramCode gives the delete its loading text, its toasts and the
        // onDeleteSuccess call.
        homeworkApi.removeHomeWork(TAG, userId, userWordId, new DetailCallback(paramCode));
    }

    @Override
    public void loadHomeWorks(int paramCode, String userId, boolean isUnderling,int type) {
        // type is a mode: 2 keeps currentPage for load more, and any other value resets to page 1.
        loadMode = type;
        // any mode other than 2 (load more) starts again from the first page
        if (type != 2) {
            currentPage = 1;
        }
        if(isUnderling){
            homeworkApi.getHomeWorks(TAG, userId, currentPage, 15, new DetailCallback(paramCode));
        } else {
            homeworkApi.getUserHomeWorks(TAG, userId, currentPage, 15, new DetailCallback(paramCode));
        }
    }

    public List<MissionDetail> getMissions() {
        return missions;
    }

    public List<StudentInfo> getStudents() {
        return students;
    }

    /**
     * Carries the caller's request code: 41 is handled as a list load and 36 as a delete, while
     * other codes only hide the loading message and finish.
     */
    class DetailCallback<T> extends BaseRequestCallback<ApiResponse<T>> {
        private int requestCode;

        public DetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {
                getView().showLoading(context.getString(R.string.load_data_start));
            } else if (requestCode == 36) {
                getView().showLoading(context.getString(R.string.del_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String msg, String displayMsg) {
            getView().hideLoading();
            if (requestCode == 41) {
                getView().onLoadEnd();
                // The server's display message is preferred; the generic failure text is used only
                // when it is empty.
                if(!StringUtils.isEmpty(displayMsg)){
                    getView().showToast(R.drawable.bg_prompt_tip, displayMsg);
                }else{
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                }
            } else if (requestCode == 36) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
            }
            getView().onRequestFinished();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().hideLoading();
            getView().onLoadEnd();
            try {
                if (requestCode == 41) {
                    List<MissionDetail> items = new ArrayList<>();
                    if(studentMode){
                        // This unchecked cast holds only when isUnderling was true for this load.
                        PagedList<MissionDetail> data = (PagedList<MissionDetail>) response.getValue();
                        items = data.getList();
                        if(!StringUtils.isEmpty(items)){
                            if(currentPage == 1){
                                missions.clear();
                            }
                        }else{
                            if(loadMode == 2){
                                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_no_more));
                            }else{
                                missions.clear();
                            }
                        }

                        if(data.hasNextPage()){
                            currentPage++;
                        }
                    }else{
                        // Each StudentInfo is kept in students and also turned into its
                        // MissionDetail, with the submitted flag copied onto the detail.
                        PagedList<StudentInfo> data = (PagedList<StudentInfo>) response.getValue();
                        List<StudentInfo> studentInfos = data.getList();
                        if(studentInfos != null && studentInfos.size() != 0){
                            // students follows loadMode here, while missions below follows
                            // currentPage; an empty page leaves students untouched.
                            if(loadMode != 2){
                                students.clear();
                            }
                            students.addAll(studentInfos);
                            for(StudentInfo info : studentInfos){
                                MissionDetail missionDetail = info.getHomeWorkInfo();
                                missionDetail.setIsSubmited(info.getIsSubmited());
                                items.add(missionDetail);
                            }
                        }

                        // Example: a mode-1 reply with 15 students clears missions, refills it
                        // with 15 details, and moves currentPage to 2 if another page exists. A
                        // mode-2 reply with no students leaves both lists as they are and shows
                        // the no-more toast.
                        if(!StringUtils.isEmpty(items)){
                            if(currentPage == 1){
                                missions.clear();
                            }
                        }else{
                            if(loadMode == 2){
                                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_no_more));
                            }else{
                                missions.clear();
                            }
                        }

                        if(data.hasNextPage()){
                            currentPage++;
                        }
                    }

                    missions.addAll(items);
                    getView().showInitialState();
                    // Every entry, not only the new page, gets its images split from the photo URL
                    // and its mission type derived from its category.
                    for (MissionDetail item : missions) {
                        String photoUrl = item.getPhotoUrl();
                        if (!StringUtils.isEmpty(photoUrl)) {
                            item.setImages(StringUtils.split(photoUrl, "\\|"));
                        }
                        item.setMissionType(AppUtil.getMissionType(item.getCategory()));
                    }
                } else if (requestCode == 36) {
                    getView().showToast(context.getString(R.string.del_data_success), true);
                    getView().onDeleteSuccess();
                }
                // This call sits inside the try, so an exception while parsing skips
                // onRequestFinished, although hideLoading and onLoadEnd have already run.
                getView().onRequestFinished();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
