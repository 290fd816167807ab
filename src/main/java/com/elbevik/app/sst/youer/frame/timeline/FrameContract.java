/*
 * Frame view contract: an MvpView bound to FramePresenter, with no methods of its own.
 */
package com.elbevik.app.sst.youer.frame.timeline;

import com.elbevik.app.sst.base.ViewContract;

public interface FrameContract {
    interface FrameView extends ViewContract.MvpView<FramePresenter> {

    }
}
