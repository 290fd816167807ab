/*
 * Declares what UploadQueuePresenter can ask of the queue screen: redraw the whole list or one
 * row, switch the empty view, and run a queue action.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;

/**
 * Contract of the upload queue: the list of the user's queued image uploads and its actions.
 */
public interface UploadQueueContract {

    /**
     * Typed to UploadQueuePresenter, so the screen's presenter is that class.
     */
    interface QueueView extends ViewContract.MvpView<UploadQueuePresenter> {

        void refreshList();

        void refreshItem(int position);

        void updateEmptyView();

        /**
         * Runs a queue action (0 load, 1 delete, 2 update) once storage permission is granted.
         */
        void performAction(int action, UploadQueueInfo queueInfo, UploadQueueInfo queueInfoR);
    }
}
