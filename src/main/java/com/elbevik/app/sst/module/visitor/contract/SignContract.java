/*
 * Pairs a listener that submits a sign decision of a given type with a view that displays one
 * visitor and hears when signing ends.
 */
package com.elbevik.app.sst.module.visitor.contract;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.visitor.model.Visitors;

public interface SignContract {

    interface SignListener {
        void sign(int type);
    }

    interface SignView extends ViewContract.MvpView<SignPresenter> {
        void onSignFinished();

        void showVisitor(Visitors visitor);

    }
}
