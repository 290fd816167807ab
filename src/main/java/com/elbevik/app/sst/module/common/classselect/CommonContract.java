/*
 * Declares a callback for API text and code results keyed by api tag and request type, and a view
 * with reset, hide and show hooks bound to PhotoViewPresenter.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.app.sst.base.ViewContract;

public interface CommonContract {

    interface CommonCallback {

        void onCodeResult(String apiTag, int requestType, String errMsg);

        void onTextResult(String apiTag, int requestType, String result);
    }

    interface CommonView extends ViewContract.MvpView<PhotoViewPresenter> {

        void onReset();

        void onHide();

        void onShow();
    }
}
