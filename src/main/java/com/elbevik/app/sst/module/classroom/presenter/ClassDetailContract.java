/*
 * Declares both sides of the classroom detail screen. Presenter lists the calls the screen makes
 * (state change, detail, praise, comments). View2 lists the callbacks the presenter makes back to
 * refresh the view or report results. View2 is tied to ClassDetailPresenter through
 * ViewContract.MvpView.
 */
package com.elbevik.app.sst.module.classroom.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.Comment;

import java.util.HashMap;

public interface ClassDetailContract {
    interface Presenter {
        /**
         * The map must carry a "type" entry, which ClassDetailPresenter sends as the new State.
         */
        void saveClassroomState(HashMap<String, String> map);

        void loadDetail();

        /**
         * In ClassDetailPresenter, type 1 adds a praise for the classroom and any other value
         * removes it.
         */
        void loadPublishList(int type);

        void loadCommentList(String questionId, String userId,
                             String schoolCode, int category);

        void addComment(Comment comment, String text);

        void replyComment(String commentId, String schoolId,
                          String publisherUserId, String receiverUserId,
                          String content, String replyType);

        void praiseComment(String tag, String userId, String questionId);


    }

    interface View2 extends ViewContract.MvpView<ClassDetailPresenter> {

        void showClassroomDetail();

        void onRequestComplete();

        void onPraiseSuccess();

        void showMessage(String msg);

        void showError();

        void onDeleteSuccess();

        void refreshComments();

    }
}
