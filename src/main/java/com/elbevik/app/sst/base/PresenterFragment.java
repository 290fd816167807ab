/*
 * Fragment base for MVP screens: it builds its presenter from injectDependencies while views are
 * bound, and ties the presenter's createView and destroyView to the fragment lifecycle.
 */
package com.elbevik.app.sst.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * @param <P> Mvp的presenter层
 */

public abstract class PresenterFragment<P extends ViewContract.Presenter> extends BaseFragment implements ViewContract.MvpView<P> {

    private P presenter;

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // Created after ButterKnife binding and before initView and initEvent, so both can use
        // bound views and the presenter; a null presenter throws here.
        presenter = injectDependencies();
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
        initView(rootView);
        initEvent();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.createView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroyView();
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onDataNoMore() {

    }

}
