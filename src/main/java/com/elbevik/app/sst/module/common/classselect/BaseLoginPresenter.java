/*
 * Adds nothing to LoginPresenter. Both constructors pass their arguments straight through, the
 * second also passing learningUrl and showLearningPage.
 */
package com.elbevik.app.sst.module.common.classselect;

import android.content.Context;

import com.elbevik.app.sst.base.ViewContract;

/**
 * The login flow ({@link LoginPresenter}) under the name the account screens extend.
 */
public abstract class BaseLoginPresenter<V extends ViewContract.MvpView> extends LoginPresenter<V> {

    public BaseLoginPresenter(V view, Context context) {
        super(view, context);
    }

    public BaseLoginPresenter(V view, Context context, String learningUrl, boolean showLearningPage) {
        super(view, context, learningUrl, showLearningPage);
    }
}
