/*
 * Loads one mission's detail and pushes every part of it into the view. For a teacher the response
 * is the mission itself; for a student it wraps the mission and the student's own submission. All
 * requests share the DetailCallback class, whose numeric requestType selects the loading text, the
 * error toast and the success handling. A successful detail load stores missionDetail, studentInfo
 * and missionCompleted in fields, which bindDetail and bindCompleted then render. Later calls such
 * as praise read those fields, so a detail load must finish first.
 */
package com.elbevik.app.sst.module.homework.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.homework.api.HomeworkApi;
import com.elbevik.app.sst.module.homework.model.MissionCompleted;
import com.elbevik.app.sst.module.homework.model.MissionDetail;
import com.elbevik.app.sst.module.homework.model.StudentInfo;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;

import java.util.ArrayList;
import java.util.List;

public class MissionDetailPresenter extends BasePresenter<MissionDetailContract.View2> implements MissionDetailContract.Presenter {
    private Context context;
    /**
     * Fixed at construction; it decides both how a detail response is cast and whether teacher or
     * student actions are shown.
     */
    private boolean isTeacherView;
    private CommonApi commonModel;
    private HomeworkApi missionModel;
    private MissionDetail missionDetail;
    private StudentInfo studentInfo;
    private MissionCompleted missionCompleted;
    private String submitResult;
    /**
     * Holds the last explain operation, so the success toast can choose between its two messages.
     */
    private boolean explainFlag;
    /**
     * Split photo URLs of the mission; cleared and refilled on each bind, and handed out by
     * getImages.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Derived from the mission category in bindDetail; it stays null until a detail has been
     * bound.
     */
    private MissionPublishType missionType;

    public MissionDetailPresenter(MissionDetailContract.View2 view, Context context, boolean isTeacherView) {
        super(view);
        this.context = context;
        this.isTeacherView = isTeacherView;
        this.commonModel = CommonApi.getInstance(apiCenter);
        this.missionModel = new HomeworkApi(apiCenter);
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        imageList.clear();
    }

    @Override
    public void loadMissionDetail(String missionId, String userId) {
        // 40 routes the reply to the detail-binding branch of DetailCallback.
        this.missionModel.getHomeWorkDetail(TAG, missionId, userId, new DetailCallback(40));
    }

    @Override
    public void loadUserMissionDetail(String id, String missionId, String userId, String type) {
        // Reuses request type 40, so the reply goes through the same binding as loadMissionDetail.
        this.missionModel.getUserHomeWorkDetail(TAG, id, missionId, userId, type, new DetailCallback(40));
    }

    @Override
    public void updateExplain(String missionId, String userId, boolean operation) {
        // Stored before the request so that handleResult can read it when the reply arrives; a
        // second call made before the first reply overwrites it.
        explainFlag = operation;
        this.missionModel.addWorkExplained(TAG, missionId, userId, operation, new DetailCallback(5));
    }

    /**
     * One instance per request; requestType picks the branch in onStart, onError and handleResult.
     * The comment, delete and praise codes show no loading dialog.
     */
    class DetailCallback<T> extends BaseRequestCallback {
        // 40 load detail, 5 explain, 32 add comment, 33 remove comment, 34 praise
        private int requestType;

        public DetailCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 40) {
                getView().showLoading(context.getString(R.string.load_data_start));
            } else if (requestType == 5) {
                getView().showLoading("请求中...");
            }
        }

        @Override
        public void onResponse(Object object) {
            ApiResponse<T> response = (ApiResponse<T>) object;
            handleResult(response);
        }

        @Override
        public void onError(int errorCode, String throwable, String message) {
            getView().hideLoading();
            // A failed detail load also hides the comments and attachments, besides showing the
            // failure toast.
            if (requestType == 40) {
                getView().hideComments();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                getView().hideAttachments();
            } else if (requestType == 5) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
            } else if (requestType == 32) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
            } else if (requestType == 34) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
            } else if (requestType == 33) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleResult(ApiResponse<T> response) {
            if (requestType == 40) {
                getView().hideLoading();
                getView().hideComments();
                // A failed cast or a null value is printed and swallowed. bindDetail still runs,
                // and it shows the failure toast when missionDetail is still null.
                try {
                    if (isTeacherView) {
                        missionDetail = (MissionDetail) response.getValue();
                    } else {
                        studentInfo = (StudentInfo) response.getValue();
                        if (studentInfo != null) {
                            missionDetail = studentInfo.getHomeWorkInfo();
                            missionCompleted = studentInfo.getSubmitHomeWorkInfo();
                            getView().onStudentInfoLoaded();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bindDetail();
            } else if (requestType == 5) {
                getView().hideLoading();
                String feedback = "取消讲解成功";
                if (explainFlag) {
                    feedback = "要求讲解成功";
                }
                getView().showToast(feedback, true);
            } else if (requestType == 32) {
                // Comment replies (32) are read as a String and passed straight to the view.
                submitResult = (String) response.getValue();
                getView().showSubmitResult(submitResult);
            } else if (requestType == 34) {
                getView().onPraiseSuccess();
            } else if (requestType == 33) {
                getView().onCommentSuccess();
            }
        }
    }

    /**
     * Renders the cached missionDetail field by field; a null detail produces only the
     * load-failure toast. Photos come from a "|"-separated URL string, and the video thumbnail is
     * the video URL with its extension replaced by ".jpg". The mission category decides between
     * the media layout with role-specific actions and the word layout with its comments.
     */
    private void bindDetail() {
        if (missionDetail != null) {
            if (!StringUtils.isEmpty(missionDetail.getPhotoUrl())) {
                String photo = missionDetail.getPhotoUrl();
                // The pipe is escaped because split takes a regex; "a.jpg|b.jpg" gives two images.
                List<String> items = StringUtils.split(photo, "\\|");
                missionDetail.setImages(items);
                imageList.clear();
                imageList.addAll(missionDetail.getImages());
                // showDetailLoaded fires only when the split produced at least one URL.
                if (imageList == null || imageList.size() <= 0) {
                } else {
                    getView().showDetailLoaded();
                }
            } else {
                getView().showNoImage();
            }
            if (!StringUtils.isEmpty(missionDetail.getSoundUrl())) {
                getView().setSoundVisible(true);
            }

            if (!StringUtils.isEmpty(missionDetail.getVideoUrl())) {
                String video = missionDetail.getVideoUrl();
                StringBuilder builder = new StringBuilder();
                // "v/1.mp4" becomes "v/1.jpg"; a URL with no dot produces an empty thumbnail
                // string.
                if (video.contains(".")) {
                    String common = video.substring(0, video.lastIndexOf("."));
                    builder.append(common);
                    builder.append(".jpg");
                }
                getView().showVideoThumb(true, builder.toString());
            }
            getView().showTeacherName(missionDetail.getTrueName());
            String description = missionDetail.getDescription();
            if (!StringUtils.isEmpty(description)) {
                getView().showDescription(true, description);
            } else {
                getView().showDescription(false, null);
            }
            String date = missionDetail.getCreateDate();
            String formatted = date;
            // Only dates containing a colon, meaning they carry a time part, are reparsed into
            // "yyyy-MM-dd". Other dates, including empty ones, are shown unchanged.
            if (!StringUtils.isEmpty(date)) {
                if (date.contains(":")) {
                    formatted = DateUtils.format(DateUtils.parse(date), "yyyy-MM-dd");
                }
            }
            getView().showCreateDate(formatted);

            // A missing or unparseable count falls back to 0.
            int count = StringUtils.toInt(missionDetail.getNeedExplainedCount(), 0);
            SpannableStringBuilder builder = new SpannableStringBuilder("有"+count+"位同学要求在课堂上重点讲解");
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nav_action_color_xiaoxue));
            // The colour span starts after the first character and covers as many characters as
            // the raw count string. For "12", end is 3, so characters 1 and 2 (the digits) are
            // coloured.
            int end = StringUtils.length(missionDetail.getNeedExplainedCount()) + 1;
            builder.setSpan(span, 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().showExplainTip(builder.toString());
            getView().setExplainChecked(missionDetail.isIsAddWorkExplained());

            missionType = AppUtil.getMissionType(missionDetail.getCategory());
            getView().showMissionType(missionType);
            // Every type other than WORD uses the media section.
            if (missionType != MissionPublishType.WORD) {
                getView().showMediaSection();
                if (isTeacherView) {
                    getView().showTeacherActions();
                } else {
                    // Students with no submission get the student actions hidden.
                    if (missionCompleted != null) {
                        getView().showStudentActions();
                        bindCompleted();
                    } else {
                        getView().hideStudentActions();
                    }
                }
            } else {
                getView().showWordLayout();
                List<Comment> comments = missionDetail.getCommentList();
                showWordCommentList(comments);
                getView().showPhotoComments(comments);
            }
        } else {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
        }
    }

    /**
     * Renders the student's submission. bindDetail calls it only in student view with
     * missionCompleted non-null, and that field is set together with studentInfo. Which media
     * block is shown depends on both the mission type and whether the submission holds a URL for
     * that type. Any mismatch falls to the last branch, which hides the video, photo thumbnail and
     * photos.
     */
    private void bindCompleted() {
        getView().showCompletedLayout();
        showZanState(missionCompleted.getIsZan());
        int number = StringUtils.toInt(studentInfo.getSubmitCount(), 0);
        // "3" from the server is shown as 2, and a missing count is shown as -1.
        getView().showSubmitCount(number - 1);
        if (missionType == MissionPublishType.PHOTO && !StringUtils.isEmpty(missionCompleted.getPhotoUrl())) {
            getView().setPhotoVisible(true);
            String url = missionCompleted.getPhotoUrl();
            if (!StringUtils.isEmpty(url)) {
                // This local list shadows the imageList field, so the mission's own images stay
                // untouched.
                List<String> imageList = StringUtils.split(url, "\\|");
                missionCompleted.setImages(imageList);
            }
            List<String> list = missionCompleted.getImages();
            if (!StringUtils.isEmpty(list)) {
                missionCompleted.setImages(list);
                // A single image gets the single-image layout; two or more get a grid.
                if (list.size() == 1) {
                    getView().showSingleImage(list);
                } else {
                    getView().showImageGrid(list);
                }
            }
        } else if (missionType == MissionPublishType.AUDIO && !StringUtils.isEmpty(missionCompleted.getSoundUrl())) {
            getView().setVideoVisible(true);
        } else if (missionType == MissionPublishType.VIDEO && !StringUtils.isEmpty(missionCompleted.getVideoUrl())) {
            String url = missionCompleted.getVideoUrl();
            // "v/1.mp4" gives the thumbnail "v/1.jpg".
            String thumb = url.substring(0, url.lastIndexOf(".")) + ".jpg";
            getView().showPhotoThumb(true, thumb);
        } else {
            getView().setVideoVisible(false);
            getView().showPhotoThumb(false, null);
            getView().setPhotoVisible(false);
        }
        List<Comment> comments = missionCompleted.getCommentList();
        List<GrowPathLike> likes = missionCompleted.getZanList();
        showComments(comments);
        getView().showCommentsAndZans(comments, likes);
    }

    private void showComments(List<Comment> comments) {
        getView().showSubmitComments(comments);
    }

    @Override
    public void addComment(String recordId, String userId, String missionId, String pid, String text, String uploadUrls) {
        // The comment category is sent as the decimal text of CategoryEnum.USER_HOMEWORK's value.
        this.commonModel.addComment(TAG, recordId, userId, missionId, pid, text,
                CategoryEnum.USER_HOMEWORK.getValue() + "", new DetailCallback(32));
    }

    @Override
    public void praise(String missionId, String userId, String classId, int state) {
        // The praised item is the cached submission's id. A student detail load that returned a
        // submission must come first; otherwise missionCompleted is null and this call throws.
        this.commonModel.addPraisedSimple(TAG, missionId, userId, missionCompleted.getId(),
                PublishCategory.USER_HOMEWORK.getValue(), new DetailCallback(34));
    }

    @Override
    public void deleteComment(String courseId, String userId, String commentId) {
        this.commonModel.removeComment(TAG, "", userId, "", new DetailCallback(33));
    }

    /**
     * Only the exact string "1" means liked; null or any other value means not liked.
     */
    private void showZanState(String state) {
        if ("1".equals(state)) {
            getView().setZanState(true);
        } else {
            getView().setZanState(false);
        }
    }

    private void showWordCommentList(List<Comment> commentList) {
        getView().showWordComments(commentList);
    }

    /**
     * This getter and the three below return the cached results of the last detail load; each is
     * null until a load sets it.
     */
    public MissionDetail getMissionDetail() {
        return missionDetail;
    }

    public StudentInfo getUserMission() {
        return studentInfo;
    }

    public MissionCompleted getUserWork() {
        return missionCompleted;
    }

    public MissionPublishType getMissionType() {
        return missionType;
    }

    public List<String> getImages() {
        return imageList;
    }
}
