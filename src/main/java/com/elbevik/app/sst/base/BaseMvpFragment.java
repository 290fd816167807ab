package com.elbevik.app.sst.base;

/**
 * The presenter fragment under the name some screens extend; it is {@link PresenterFragment}.
 */
public abstract class BaseMvpFragment<P extends ViewContract.Presenter> extends PresenterFragment<P> {
}
