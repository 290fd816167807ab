/*
 * Pairs a form view for creating an open class with a presenter that submits its fields, after
 * which the view closes itself.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import com.elbevik.app.sst.base.ViewContract;

public interface OpenClassEditContract {
    interface View extends ViewContract.MvpView<OpenClassEditPresenter> {
        void finishPage();
    }

    interface Presenter {
        void submitOpenClass(String cls, String className, String startTime, String endTime, int ifAudio, int ifRecord, int ifPublic, String cameraIds);
    }
}
