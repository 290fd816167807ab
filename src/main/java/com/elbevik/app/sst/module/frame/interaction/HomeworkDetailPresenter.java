/*
 * Fills a homework detail screen through a chain of requests. Request 41 loads either mission
 * details or the student's homework, depending on isDetailMode. showMissionDetail then renders the
 * first mission and fires request 2 for learning items. Outside detail mode, that result fires
 * request 1 for the study record. DetailCallback tags each call with its type and routes replies
 * and errors back, and most errors continue the chain instead of stopping it. The first mission,
 * student, record, image URL and the learning list are kept in fields that the view reads through
 * getters, and destroyView clears the lists.
 */
package com.elbevik.app.sst.module.frame.interaction;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.frame.manager.InteractionApi;
import com.elbevik.app.sst.module.homework.api.HomeworkApi;
import com.elbevik.app.sst.module.homework.model.Learning;
import com.elbevik.app.sst.module.homework.model.MissionDetail;
import com.elbevik.app.sst.module.homework.model.MissionRecord;
import com.elbevik.app.sst.module.homework.model.StudentInfo;
import com.elbevik.app.sst.module.homework.model.StudyTrack;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailPresenter extends BasePresenter<MissionContract.MissionView> implements MissionContract.DataRequestListener {

    /**
     * Every view call is guarded by isViewActive, so replies that arrive after the view is gone
     * are dropped.
     */
    class DetailCallback<T> extends BaseRequestCallback {

        private int requestType;

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        public DetailCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // The loading indicator is shown only for type 41, the first request of the chain.
            if (getView().isViewActive() && requestType == 41) {
                getView().showLoading("数据加载中，请稍后...");
            }
        }

        @Override
        public void onError(int code, String msg, String result) {
            if (getView().isViewActive()) {
                getView().hideLoading();
                // When type 41 fails, the view shows no count and the empty state, and the chain
                // continues with request 2. isDetailMode is passed as isFailureHint, which
                // requestData ignores for type 2.
                if (requestType == 41) {
                    getView().showCountState(false, 0);
                    getView().showEmptyState(false);
                    requestData(2, classCode, subjectCode, isDetailMode, false);
                } else if (requestType == 1) {
                    getView().showContentError();
                    getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.load_data_failure));
                    getView().showRecordState(false);
                } else if (!isDetailMode) {
                    requestData(1, classCode, subjectCode, false, false);
                } else {
                    getView().showContentError();
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleResult(ApiResponse<T> response) {
            if (getView().isViewActive()) {
                getView().hideLoading();
                if (requestType == 41) {
                    try {
                        // isDetailMode decides how the value is read, matching whichever list
                        // request 41 returned. An exception thrown before showMissionDetail
                        // finishes is swallowed, and then follow-up request 2 is never sent.
                        if (isDetailMode) {
                            PagedList<MissionDetail> paged = (PagedList<MissionDetail>) response.getValue();
                            onDetailLoaded(paged);
                        } else {
                            PagedList<StudentInfo> paged = (PagedList<StudentInfo>) response.getValue();
                            onStudentLoaded(paged);
                        }
                    } catch (Exception e) {
                    }

                } else if (requestType == 1) {
                    getView().showContentError();
                    try {
                        PagedList<MissionRecord> paged = (PagedList<MissionRecord>) response.getValue();
                        onRecordLoaded(paged);
                    } catch (Exception e) {
                    }
                } else if (requestType == 2) {
                    try {
                        List<Learning> studentList = (List<Learning>) response.getValue();
                        onLearningLoaded(studentList);
                    } catch (Exception e) {
                    }

                }

            }

        }

    }

    /**
     * Serves request 2, while homeworkApi serves requests 41 and 1.
     */
    private InteractionApi missionManager;
    private HomeworkApi homeworkApi;

    private MissionDetail missionDetail;
    private StudentInfo studentInfo;
    private MissionRecord missionRecord;
    /**
     * Holds at most one URL, the first image of the current mission.
     */
    private List<String> imageUrls;
    private List<Learning> learningList;
    private Context context;

    private boolean isDetailMode;
    private String classCode;
    private String subjectCode;

    public HomeworkDetailPresenter(MissionContract.MissionView view, Context context, boolean isDetailMode, String classCode, String subjectCode) {
        super(view);
        imageUrls = new ArrayList<>();
        learningList = new ArrayList<>();
        missionManager = new InteractionApi(apiCenter);
        homeworkApi = new HomeworkApi(apiCenter);
        this.context = context;
        this.isDetailMode = isDetailMode;
        this.classCode = classCode;
        this.subjectCode = subjectCode;
    }

    @Override
    public void createView() {
        // No request starts here; the chain begins only when requestData is called with type 41
        // from outside.
        getView().showLoadedContent();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        imageUrls.clear();
        learningList.clear();
    }

    @Override
    public void requestData(int requestType, String classCode, String subjectCode, boolean isFailureHint, Boolean isInteractionDetail) {
        // The three calls differ only in the API method and the third numeric argument, 1 or 15.
        // When isFailureHint is false, isInteractionDetail is unboxed and so must not be null.
        if (requestType == 41) {    //作业详情
            if (isFailureHint) {
                homeworkApi.getHomeWorks(TAG, classCode, 1, 1, new DetailCallback(requestType));
            } else if (isInteractionDetail) {
                homeworkApi.getUserHomeWorks(TAG, classCode, 1, 15, new DetailCallback(requestType));
            } else {
                homeworkApi.getUserHomeWorks(TAG, classCode, 1, 1, new DetailCallback(requestType));
            }
        } else if (requestType == 1) { //作业记录
            homeworkApi.getStudyTrackList(TAG, classCode, 1, 1, new DetailCallback(requestType));
        } else if (requestType == 2) {
            // Unlike the other types, this request also uses subjectCode and the mobile number
            // stored in preferences.
            missionManager.getWebAppInfoList(TAG, classCode, subjectCode, AccountPreferences.getMobile(context), new DetailCallback(requestType));
        }
    }

    /**
     * The field's contents are replaced, not appended to. A list that StringUtils.isEmpty reports
     * as empty leaves the field cleared.
     */
    private void onLearningLoaded(List<Learning> learningList) {
        this.learningList.clear();
        if (!StringUtils.isEmpty(learningList)) {
            this.learningList.addAll(learningList);
        }
        getView().showLoadedContent();
        // Outside detail mode the chain continues with record request 1; in detail mode it ends
        // with showContentError.
        if (!isDetailMode) {
            requestData(1, classCode, subjectCode, false, false);
        } else {
            getView().showContentError();
        }
    }

    private void onRecordLoaded(PagedList<MissionRecord> recordPGList) {
        // A total of zero is not passed on, so the view keeps whatever record count it had.
        int pageCount = recordPGList.getTotalItemCount();
        if (pageCount != 0) {
            getView().showRecordCount(pageCount);
        }
        List<MissionRecord> records = recordPGList.getList();
        // Only the first record is kept, and only its first study track is shown; a null or empty
        // track list hides the track.
        if (records.size() != 0) {
            getView().showRecordState(true);
            missionRecord = records.get(0);
            List<StudyTrack> studyTrackList = missionRecord.getStudyTrackList();
            if (studyTrackList == null || studyTrackList.size() == 0) {
                getView().showStudyTrack(false, null);
            } else {
                StudyTrack studyTrack = studyTrackList.get(0);
                getView().showStudyTrack(true, studyTrack);
            }
        } else {
            getView().showRecordState(false);
        }
    }

    /**
     * Only the first student is used. Its submit flag is copied onto its MissionDetail, so the
     * detail shown and returned by getMissionDetail carries it. With an empty list the count is
     * still shown, showMissionDetail takes its empty branch, and request 2 still follows.
     */
    private void onStudentLoaded(PagedList<StudentInfo> studentPGList) {
        int count = studentPGList.getTotalItemCount();
        List<MissionDetail> missions = new ArrayList<>();
        List<StudentInfo> studentList = studentPGList.getList();
        if (studentList != null && studentList.size() > 0) {
            studentInfo = studentList.get(0);
            getView().showSubmitState(studentInfo.getIsSubmited());
            missionDetail = studentInfo.getHomeWorkInfo();
            if (missionDetail != null) {
                missionDetail.setIsSubmited(studentInfo.getIsSubmited());
                missions.add(missionDetail);
            }
        }
        getView().showCountState(true, count);
        showMissionDetail(missions);
    }

    private void onDetailLoaded(PagedList<MissionDetail> missionPGList) {
        int count = missionPGList.getTotalItemCount();
        List<MissionDetail> missions = missionPGList.getList();
        getView().showCountState(true, count);
        showMissionDetail(missions);
    }

    /**
     * Only the first mission is rendered. The method always ends by sending request 2, even when
     * the list is null or empty.
     */
    private void showMissionDetail(List<MissionDetail> missions) {
        if (missions == null || missions.size() == 0) {
            getView().showEmptyState(false);
        } else {
            getView().showEmptyState(true);
            missionDetail = missions.get(0);
            String description = missionDetail.getDescription();
            getView().showDescription(description);
            MissionPublishType missionType = AppUtil.getMissionType(missionDetail.getCategory());
            getView().showMissionType(missionType);
            int joinCount = StringUtils.parseInt(missionDetail.getJoinUserCount(), 0);
            getView().showJoinCount(joinCount);
            String createDate = missionDetail.getCreateDate();
            if (!StringUtils.isEmpty(createDate)) {
                // A value containing ':' is treated as a date-time and reduced to yyyy-MM-dd;
                // values without a colon are shown unchanged.
                if (createDate.contains(":")) {
                    createDate = DateUtils.formatDate(DateUtils.parseDate(createDate), "yyyy-MM-dd");
                }
            }
            getView().showCreateDate(createDate);
            int needExplainedCount = StringUtils.parseInt(missionDetail.getNeedExplainedCount(), 0);
            String needExplaineText = "有" + needExplainedCount + "位同学要求在课堂上重点讲解";
            SpannableStringBuilder builder = new SpannableStringBuilder(needExplaineText);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nav_action_color_xiaoxue));
            // The span starts at index 1, just after the leading character, and covers as many
            // characters as the raw count string has. For example, "12" gives the text "有12位…"
            // with the span over indexes 1 to 3, exactly the digits.
            builder.setSpan(span, 1, StringUtils.length(missionDetail.getNeedExplainedCount()) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().showExplainHint(builder.toString());
            String photoUrls = missionDetail.getPhotoUrl();
            if (!StringUtils.isEmpty(photoUrls)) {
                // The pattern splits on a literal '|', and only the first resulting URL is stored
                // and shown.
                missionDetail.setImages(StringUtils.split(photoUrls, "\\|"));
                final List<String> imgUrls = missionDetail.getImages();
                if (imgUrls.size() != 0) {
                    String url = imgUrls.get(0);
                    imageUrls.clear();
                    imageUrls.add(url);
                    getView().showImage(true, url);
                } else {
                    getView().showImage(false, null);
                }
            } else {
                getView().showImage(false, null);
            }
            if (!StringUtils.isEmpty(missionDetail.getVideoUrl())) {
                String url = missionDetail.getVideoUrl();
                StringBuilder builder1 = new StringBuilder();
                // The thumbnail URL replaces everything from the last '.' with ".jpg", so
                // "clip.mp4" becomes "clip.jpg". A URL without a dot yields an empty string, which
                // is still shown with true.
                if (url.contains(".")) {
                    builder1.append(url.substring(0, url.lastIndexOf(".")));
                    builder1.append(".jpg");
                }
                getView().showVideo(true, builder1.toString());
            } else {
                getView().showVideo(false, null);
            }
        }
        requestData(2, classCode, subjectCode, isDetailMode, false);
    }

    /**
     * These getters return the live fields, not copies. Each value stays null or empty until the
     * matching request has loaded.
     */
    public List<Learning> getLearningList() {
        return learningList;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public StudentInfo getStudentInfo() {
        return studentInfo;
    }

    public MissionDetail getMissionDetail() {
        return missionDetail;
    }

    public MissionRecord getMissionRecord() {
        return missionRecord;
    }

}
