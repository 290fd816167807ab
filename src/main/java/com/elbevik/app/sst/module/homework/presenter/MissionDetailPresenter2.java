/*
 * Runs the homework detail screen. Each public call fires one request through HomeworkApi or
 * CommonApi with a MissionDetailCallback tagged by a request-type code, and the callback routes
 * success and failure to the matching view methods. A successful detail load stores the
 * MissionCompleted in mission, then renderMission turns it into view calls for the date, images,
 * video, sound, comments and likes.
 */
package com.elbevik.app.sst.module.homework.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.homework.api.HomeworkApi;
import com.elbevik.app.sst.module.homework.model.MissionCompleted;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情Presenter
 */
public class MissionDetailPresenter2 extends BasePresenter<MissionDetailContract2.View2> implements MissionDetailContract2.Presenter {
    private Context context;
    private HomeworkApi homeworkApi;
    private CommonApi commonApi;
    /**
     * Reused across loads: renderMission clears and refills it when PhotoUrl is present, and the
     * same instance is handed to the view. destroyView empties it.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Null until the first successful detail load; getMission exposes it to the view.
     */
    private MissionCompleted mission;

    public MissionDetailPresenter2(MissionDetailContract2.View2 view, Context context) {
        super(view);
        this.context = context;
        homeworkApi = new HomeworkApi(apiCenter);
        commonApi = CommonApi.getInstance(apiCenter);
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
    public void loadMission(String missionId, String trueName) {
        // Code 40 makes the callback show a loading message on start and render the mission on
        // success.
        homeworkApi.getSubmitHomeWorkDetail(TAG, missionId, trueName, new MissionDetailCallback(40));
    }

    @Override
    public void updateRecommend(String submitId, boolean recommend) {
        homeworkApi.setSubmitRecommended(TAG, submitId, recommend, new MissionDetailCallback(37));
    }

    @Override
    public void publishComment(String userId, String missionId, String curUserName, String curUserUrl, String content, String classCode) {
        // Code 32 passes the response value, the new comment's id, to onCommentPublished.
        commonApi.addComment(TAG, userId, missionId, curUserName, "", content, classCode, new MissionDetailCallback(32));
    }

    @Override
    public void deleteComment(String userId, String commentId, String classCode) {
        // Code 33 maps success to onCommentDeleted and failure to a delete-failed toast.
        commonApi.removeComment(TAG, "", commentId, "", new MissionDetailCallback(33));
    }

    /**
     * One instance is created per request. requestType picks the branch in onStart, onError and
     * handleResponse; codes other than 40, 37, 32 and 33 do nothing.
     */
    class MissionDetailCallback<T> extends BaseRequestCallback {
        //请求类型：40 加载详情，37 设置推荐，32 发表评论，33 删除评论
        private int requestType;

        public MissionDetailCallback(int requestType) {
            super();
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 40) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onResponse(Object object) {
            // Unchecked cast: a value of the wrong type only surfaces later, in the branch that
            // reads it.
            handleResponse((ApiResponse<T>) object);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String type) {
            if (requestType == 40) {
                getView().stopRefreshing();
                getView().hideLoading();
                getView().showLoadError();
            } else if (requestType == 37) {
                getView().onRecommendFailed();
            } else if (requestType == 32) {
                getView().showCommentError();
            } else if (requestType == 33) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleResponse(ApiResponse<T> response) {
            if (requestType == 40) {
                getView().stopRefreshing();
                getView().hideLoading();
                // If the value is not a MissionCompleted, the cast throws, the stack trace is
                // printed and mission keeps its earlier value. renderMission then shows that value
                // or, if it is still null, reports a load failure.
                try {
                    mission = (MissionCompleted) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                renderMission();
            } else if (requestType == 37) {
                getView().onRecommendUpdated();
            } else if (requestType == 32) {
                getView().onCommentPublished((String) response.getValue());
            } else if (requestType == 33) {
                getView().onCommentDeleted();
            }
        }
    }

    /**
     * Turns the stored mission into view calls. clearDetailViews runs first so the views left from
     * a previous render are reset before new content is shown.
     */
    private void renderMission() {
        if (mission != null) {
            getView().clearDetailViews();
            String createDate = mission.getCreateDate();
            //时间格式化
            if (createDate.contains(":")) {
                String date = DateUtils.format(DateUtils.parse(createDate, "yyyy-MM-dd HH:mm:SS"), "yyyy-MM-dd");
                createDate = date;
            }
            getView().showCreateDate(DateUtils.formatDisplayDate(createDate));
            getView().showDetailContent();
            //展示照片、视频、语音
            String photoUrl = mission.getPhotoUrl();
            if (!StringUtils.isEmpty(photoUrl)) {
                // Splits PhotoUrl at each '|'. For example, 'a.jpg|b.jpg' gives two entries and
                // selects showMultipleImages, while 'a.jpg' gives one and selects showSingleImage.
                mission.setImages(StringUtils.splitToList(photoUrl, "\\|"));
                imageList.clear();
                imageList.addAll(mission.getImages());
                if (imageList == null || imageList.size() == 0) {
                    getView().showNoImages(imageList);
                } else if (imageList.size() == 1) {
                    getView().showSingleImage(imageList);
                } else {
                    getView().showMultipleImages(imageList);
                }
            } else {
                getView().showNoImages(imageList);
            }
            if (!StringUtils.isEmpty(mission.getVideoUrl())) {
                String videoUrl = mission.getVideoUrl();
                // The cover is the video address with its extension swapped: 'v/clip.mp4' becomes
                // 'v/clip.jpg'. Using lastIndexOf leaves any earlier dots in the path untouched.
                String coverImg = videoUrl.substring(0, videoUrl.lastIndexOf(".")) + ".jpg";
                getView().showVideo(true, coverImg);
            } else {
                getView().showVideo(false, null);
            }
            if (!StringUtils.isEmpty(mission.getSoundUrl())) {
                getView().toggleSound(true);
            } else {
                getView().toggleSound(false);
            }
            List<Comment> commentList = mission.getCommentList();
            List<GrowPathLike> zanList = mission.getZanList();
            getView().showComments(commentList);
            getView().showCommentsAndZan(commentList, zanList);
        } else {
            // A null mission, from a failed or mismatched response, gets a failure toast and the
            // load-error state.
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            getView().showLoadError();
        }
    }

    public MissionCompleted getMission() {
        return mission;
    }
}
