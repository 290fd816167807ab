/*
 * View and action interfaces for the feedback form. validateFeedback checks the text,
 * submitFeedback sends it, and the view hears onFeedbackSubmitted once the send succeeds.
 */
package com.elbevik.app.sst.youer.account.presenter;

import android.widget.EditText;

import com.elbevik.app.sst.base.ViewContract;

public interface FeedbackContract {

    interface FeedbackView extends ViewContract.MvpView<FeedbackPresenter> {

        public void onFeedbackSubmitted();

        void setFieldError(boolean isValid,EditText editText);
    }

    interface FeedbackActions {

        void submitFeedback(String userId, String schoolId, String gradeId, String classId, String account, String message);

        boolean validateFeedback(String message);
    }
}
