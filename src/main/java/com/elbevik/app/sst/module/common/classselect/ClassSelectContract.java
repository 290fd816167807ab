/*
 * A marker contract: its Presenter adds no methods to ViewContract.Presenter, and no view
 * interface is declared here.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.app.sst.base.ViewContract;

/**
 * Contract of the presenters that switch the current class (account) of the logged-in user.
 */
public interface ClassSelectContract {

    interface Presenter extends ViewContract.Presenter {
    }
}
