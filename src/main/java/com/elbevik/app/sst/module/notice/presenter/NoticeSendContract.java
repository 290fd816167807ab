/*
 * Connects the notice composing screen to NoticeSendPresenter. The view can clear its form,
 * receive the sent notice, take a picked attachment intent and show a send error. The presenter
 * exposes a single sendNotice operation that takes the attachments, recipients, schedule and SMS
 * flag.
 */
package com.elbevik.app.sst.module.notice.presenter;

import android.content.Intent;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.notice.model.Notice;

import java.util.ArrayList;

public interface NoticeSendContract {

    interface NoticeSendView extends ViewContract.MvpView<NoticeSendPresenter> {

        void clearForm();

        void onNoticeSent(Notice note);

        void onAttachmentPicked(Intent intentSelectPicture);

        void showSendError(String error);

    }

    interface NoticeSendPresenterOps {

        void sendNotice(ArrayList<ImageItem> attachments, String userId, String schoolCode, String title,
                        String context, String rangeType, String classIds, String groupIds, String tids,
                        String stuIds, String timingTiem, boolean smsSend);

    }

}
