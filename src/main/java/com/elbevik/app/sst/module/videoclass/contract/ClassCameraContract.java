/*
 * Pairs a camera-picker view, which redraws and ends refreshing, with a presenter that loads
 * cameras and toggles one by index.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import com.elbevik.app.sst.base.ViewContract;

public interface ClassCameraContract {
    interface View extends ViewContract.MvpView<ClassCameraPresenter> {
        void refreshList();

        void stopRefresh();
    }

    interface Presenter {
        void loadCameras();

        void onCameraToggled(int index);
    }
}
