/*
 * Removes one recipe identified by recipeId. execute sends removeRecipe, and RemoveCallback shows
 * progress at start. On a response it hides loading, deletes the stored row through RecipeDao,
 * then reports success, and on an error it hides loading and reports failure. The local row is
 * deleted only after the server responds.
 */
package com.elbevik.app.sst.module.recipe.contract;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.recipe.contract.RecipeContract.Executable;
import com.elbevik.app.sst.module.recipe.contract.RecipeContract.RecipeRemoveView;
import com.elbevik.app.sst.module.recipe.data.RecipeApi;
import com.elbevik.app.sst.module.recipe.data.RecipeDao;

public class RecipeRemovePresenter extends BasePresenter<RecipeRemoveView> implements Executable {

    private RecipeApi recipeApi;
    private RecipeDao recipeDao;

    /**
     * The same id is used for the remote request and for the local delete on the _id column.
     */
    private String recipeId;

    public RecipeRemovePresenter(RecipeRemoveView view, String recipeId) {
        super(view);
        this.recipeId = recipeId;
        recipeApi = new RecipeApi(apiCenter);
        recipeDao = new RecipeDao();
    }

    @Override
    public void createView() {

    }

    @Override
    public void execute() {
        // Each call starts a new request with its own callback.
        recipeApi.removeRecipe(TAG, recipeId, new RemoveCallback());
    }

    class RemoveCallback<T> extends BaseRequestCallback {

        @Override
        public void onStart() {
            getView().showProgress();
        }

        @Override
        public void onResponse(Object object) {
            onRemoved((ApiResponse<T>) object);
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            getView().hideLoading();
            getView().onRemoveFailed();
        }

        public void onRemoved(ApiResponse<T> response) {
            getView().hideLoading();
            // Runs before onRemoveSuccess, so the view finds the stored data already updated when
            // it is notified.
            recipeDao.deleteRecipe(recipeId);
            getView().onRemoveSuccess();
        }

    }
}
