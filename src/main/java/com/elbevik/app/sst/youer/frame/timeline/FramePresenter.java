/*
 * FrameView presenter with no behaviour of its own: createView is empty, and destroyView only
 * defers to BasePresenter.
 */
package com.elbevik.app.sst.youer.frame.timeline;

import com.elbevik.app.sst.base.BasePresenter;

public class FramePresenter extends BasePresenter<FrameContract.FrameView> {

    public FramePresenter(FrameContract.FrameView view) {
        super(view);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

}
