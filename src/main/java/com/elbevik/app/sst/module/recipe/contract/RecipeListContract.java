/*
 * Declares the recipe list view callbacks and the loader that RecipeListPresenter implements to
 * read cached data or fetch a page.
 */
package com.elbevik.app.sst.module.recipe.contract;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.recipe.model.Recipe;

import java.util.List;

public interface RecipeListContract {

    interface RecipeListView extends ViewContract.MvpView<RecipeListPresenter> {
        /**
         * loadCache passes 1 as direction when it shows stored recipes.
         */
        void showRecipes(int direction, List<Recipe> recipes);

        void stopRefresh();

        void stopLoadMore();

        void showContent();

        void showLoading8();

        void showNoMoreData();
    }

    interface RecipeListLoader {
        void loadCache();

        /**
         * true restarts from page 1, and false reuses the presenter's current page.
         */
        void loadPage(boolean isNext);
    }

}
