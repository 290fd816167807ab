/*
 * Declares the feedback screen contract. The view can toggle its input field and learns when a
 * submission ends. The presenter builds a reminder text, validates content, and submits feedback
 * with or without an attachment path.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.widget.EditText;

import com.elbevik.app.sst.base.MvpView;

/**
 * 意见反馈 Contract
 */

public interface FeedbackContract {
    interface FeedbackView extends MvpView<FeedbackPresenterImpl>{
        public void toggleInput(boolean canInput, EditText feedbackInput);

        public void onSubmitDone();
    }

    interface FeedbackPresenter{
        public String buildNoticeText(String teacherName, String className);

        public boolean validateFeedback(String content);

        public void submitFeedback(String userId, String schoolCode, String familyStudentUserId,String content,String feedbackPhone);

        public void submitFeedbackWithFile(String userId, String schoolCode, String familyStudentUserId, String content,
                                                  String feedbackPhone, String attachmentPath);

    }
}
