/*
 * Pairs a view and a presenter for changing an open class's state; the same key-value map goes
 * into the request and back to the view.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import com.elbevik.app.sst.base.ViewContract;

import java.util.HashMap;

public interface OpenClassStateContract {

    interface View extends ViewContract.MvpView<OpenClassStatePresenter> {
        void onStateUpdated(HashMap<String, String> state);
    }

    interface Presenter {
        void updateState(HashMap<String, String> state);
    }
}
