/*
 * Adds nothing to class selection except telling its view that loading has finished after the
 * configuration is applied.
 */
package com.elbevik.app.sst.module.frame.interaction;

import android.content.Context;

import com.elbevik.app.sst.module.common.classselect.ClassSelectPresenter;

public class SimplePresenter extends ClassSelectPresenter<SimpleContract.View2> implements SimpleContract {

    public SimplePresenter(SimpleContract.View2 view, Context context) {
        super(view, context);
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    /**
     * Calls the parent first so its configuration handling is complete before onLoaded reaches the
     * view.
     */
    @Override
    public void onConfigApplied() {
        super.onConfigApplied();

        getView().onLoaded();
    }
}
