/*
 * Contract for the push and notification screen. It extends class selection with handlers for
 * push, notify, token, intent and online-status events, plus onClose, and its view shows messages
 * and counts.
 */
package com.elbevik.app.sst.module.frame.interaction;

import android.content.Intent;
import android.os.Bundle;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.classselect.ClassSelectContract;
import com.elbevik.app.sst.module.common.model.PushMessage;

public interface PushContract extends ClassSelectContract {
    public interface Presenter extends ClassSelectContract.Presenter {
        void handlePush(String action, Bundle data);

        void handleNotify(String action, Bundle data);

        void handleToken(String token);

        void handleIntent(Intent intent);

        void handleOnlineStatus(String action, Bundle data);

        void onClose();
    }

    /**
     * The view is bound to FramePresenter, so that presenter is the one expected to implement
     * these handlers.
     */
    interface View2 extends ViewContract.MvpView<FramePresenter> {
        void onReady();

        void onStatus(int status);

        void updateCount(int requestCode, int count);

        void showPush(PushMessage message);

        void showPushWithTag(PushMessage message, String userCode);

        void onEmpty();

        void onError(int requestCode);

        void onRefresh();
    }
}
