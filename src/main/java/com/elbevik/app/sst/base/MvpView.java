package com.elbevik.app.sst.base;

/**
 * The view side of the MVP contract under its short name; it is {@link ViewContract.MvpView}.
 */
public interface MvpView<P extends ViewContract.Presenter> extends ViewContract.MvpView<P> {
}
