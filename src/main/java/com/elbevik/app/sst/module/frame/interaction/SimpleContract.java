/*
 * Contract whose view is told only when loading has finished.
 */
package com.elbevik.app.sst.module.frame.interaction;

import com.elbevik.app.sst.base.ViewContract;

public interface SimpleContract {
    public interface Listener {
    }

    interface View2 extends ViewContract.MvpView<SimplePresenter> {
        void onLoaded();
    }
}
