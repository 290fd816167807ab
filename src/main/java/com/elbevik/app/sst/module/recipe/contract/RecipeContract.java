/*
 * Declares a single-step Executable action and the view callbacks for removing a recipe, which
 * RecipeRemovePresenter implements.
 */
package com.elbevik.app.sst.module.recipe.contract;

import com.elbevik.app.sst.base.ViewContract;

public class RecipeContract {

    interface Executable {
        void execute();
    }

    public interface RecipeRemoveView extends ViewContract.MvpView<RecipeRemovePresenter> {
        void showProgress();

        void onRemoveSuccess();

        void onRemoveFailed();
    }

}
