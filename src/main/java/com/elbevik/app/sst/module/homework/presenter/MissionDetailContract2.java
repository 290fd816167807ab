/*
 * Pairs the view and presenter sides of the homework detail screen. The presenter loads a
 * submission, toggles its recommend flag, and adds or removes comments, then drives the view
 * through these callbacks.
 */
package com.elbevik.app.sst.module.homework.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;

import java.util.List;

/**
 * 任务详情contract
 */
public interface MissionDetailContract2 {
    /**
     * The view is told which image layout to use based on the image count and whether sound and
     * video are present. It also gets separate success and failure callbacks for each kind of
     * request.
     */
    interface View2 extends ViewContract.MvpView<MissionDetailPresenter2> {
        void stopRefreshing();

        void showLoadError();

        void showCreateDate(String date);

        void toggleSound(boolean isShow);

        void showVideo(boolean isShow, String coverImg);

        void showNoImages(List<String> images);

        void showSingleImage(List<String> images);

        void showMultipleImages(List<String> images);

        void showComments(List<Comment> comments);

        void onRecommendFailed();

        void onRecommendUpdated();

        void showCommentsAndZan(List<Comment> comments, List<GrowPathLike> likes);

        void showCommentError();

        void onCommentPublished(String id);

        void onCommentDeleted();

        void showDetailContent();

        void clearDetailViews();
    }

    /**
     * Each call starts one request, and its outcome arrives through View2.
     */
    interface Presenter {
        void loadMission(String userId, String workId);

        void updateRecommend(String submitId, boolean isRecommend);

        void publishComment(String missionId, String content, String touserId, String tousername, String toimg, String classCode);

        void deleteComment(String userId, String commentId, String classCode);
    }
}
