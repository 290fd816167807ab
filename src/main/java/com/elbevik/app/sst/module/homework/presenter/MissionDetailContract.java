/*
 * Declares both sides of the mission detail screen. View2 lists the display operations
 * MissionDetailPresenter calls to render a mission, a student's submission, comments, likes and
 * the explain state. Presenter lists the requests the view can start. View2 is tied to
 * MissionDetailPresenter through the MvpView type parameter.
 */
package com.elbevik.app.sst.module.homework.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;

import java.util.List;

public interface MissionDetailContract {
    /**
     * The presenter calls these from its request callbacks, mostly in the order it binds a loaded
     * detail: images and media first, then texts, then the role-specific actions.
     */
    interface View2 extends ViewContract.MvpView<MissionDetailPresenter> {
        void showDetailLoaded();

        void onStudentInfoLoaded();

        void showNoImage();

        void showSingleImage(List<String> imageList);

        void showImageGrid(List<String> images);

        void hideComments();

        void showCreateDate(String createDate);

        void showPhotoThumb(boolean photoVisible, String url);

        void setVideoVisible(boolean videoVisible);

        void setPhotoVisible(boolean photoVisible);

        void setSoundVisible(boolean soundVisible);

        void hideAttachments();

        void showMediaSection();

        void showStudentActions();

        void showVideoThumb(boolean actionVisible, String url);

        void showTeacherActions();

        void hideStudentActions();

        /**
         * The presenter passes true only when the submission's zan state is exactly the string
         * "1".
         */
        void setZanState(boolean isZan);

        /**
         * Receives the server's submit count minus one, so "3" arrives as 2 and a missing count
         * arrives as -1.
         */
        void showSubmitCount(int count);

        void showCompletedLayout();

        void showWordLayout();

        void showTeacherName(String teacher);

        void showPhotoComments(List<Comment> commentList);

        void showWordComments(List<Comment> commentList);

        /**
         * Receives the String value returned by a comment request, unchanged.
         */
        void showSubmitResult(String result);

        void showDescription(boolean visible, String description);

        void onCommentSuccess();

        void onDeleteSuccess();

        void onPraiseSuccess();

        void showMissionType(MissionPublishType missionType);

        /**
         * Receives the explain-count sentence as a plain String.
         */
        void showExplainTip(String explainTip);

        void setExplainChecked(boolean explained);

        void showMultiImages(List<String> images);

        void showSubmitComments(List<Comment> comments);

        /**
         * Called with the same comment list that showSubmitComments has just received, together
         * with the submission's likes.
         */
        void showCommentsAndZans(List<Comment> comments, List<GrowPathLike> zans);
    }

    interface Presenter {
        void loadMissionDetail(String missionId, String userId);

        void updateExplain(String missionId, String userId, boolean isExplained);

        void deleteComment(String userId, String missionId, String commentId);

        void addComment(String missionId, String userId, String classId, String submitId, String result, String voice);

        void praise(String missionId, String userId, String classId, int state);

        void loadUserMissionDetail(String missionId, String userId, String studentId, String classId);
    }
}
