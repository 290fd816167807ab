package com.elbevik.app.sst.base;

/**
 * The MVP contract under another name: BaseContract.Presenter and BaseContract.MvpView are the
 * types declared in {@link ViewContract}.
 */
public interface BaseContract extends ViewContract {
}
