/*
 * Feeds a recipe list screen from two sources. loadCache shows rows stored for the user, and
 * loadPage fetches a page from RecipeApi using the inherited currentPage. PageLoadCallback, tagged
 * with request code 41, hands the returned PagedList and the shared recipes list to
 * BasePresenter.onDataResponse along with a cache listener that writes the page through RecipeDao.
 * The view is then told to show content and stop both refresh and load-more indicators, and
 * destroyView empties the list.
 */
package com.elbevik.app.sst.module.recipe.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.recipe.contract.RecipeListContract.RecipeListLoader;
import com.elbevik.app.sst.module.recipe.contract.RecipeListContract.RecipeListView;
import com.elbevik.app.sst.module.recipe.data.RecipeApi;
import com.elbevik.app.sst.module.recipe.data.RecipeDao;
import com.elbevik.app.sst.module.recipe.model.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipeListPresenter extends BasePresenter<RecipeListView> implements RecipeListLoader {

    /**
     * The same list is passed to onDataResponse and returned by getRecipes.
     */
    private List<Recipe> recipes = new ArrayList<>();
    private RecipeApi recipeApi;
    private RecipeDao recipeDao;

    private Context context;
    private String schoolId;
    private String userId;

    public RecipeListPresenter(Context context, RecipeListView view, String schoolId, String userId) {
        super(view);
        this.context = context;
        this.schoolId = schoolId;
        this.userId = userId;
        recipeApi = new RecipeApi(apiCenter);
        recipeDao = new RecipeDao();
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    @Override
    public void createView() {
        // Shows content right away, before any cache or network result arrives.
        getView().showContent();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        recipes.clear();
    }

    @Override
    public void loadCache() {
        // Always returns a list, which is empty when the database is unavailable or has no rows
        // for this user.
        List<Recipe> list = recipeDao.queryRecipes(userId);
        if (list != null && list.size() > 0) {
            getView().showRecipes(1, list);
            getView().showContent();
        }
    }

    @Override
    public void loadPage(boolean isNext) {
        if (isNext) {
            // When isNext is false, currentPage keeps whatever value it already had.
            currentPage = 1;
        }
        // The user type is read from preferences on every request.
        recipeApi.loadRecipes(TAG, schoolId, userId, currentPage, AccountPreferences.getUserType(context), new PageLoadCallback(41));
    }

    /**
     * Shares one class for all requests, and requestCode selects the handling. Only 41 is used
     * here.
     */
    class PageLoadCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public PageLoadCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only request 41 shows the loading indicator.
            if (requestCode == 41) {
                getView().showLoading8();
            }
        }

        @Override
        public void onResponse(Object object) {
            onRecipesLoaded((ApiResponse<T>) object);
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            // Loading is always hidden, and both list indicators are stopped only for request 41.
            getView().hideLoading();
            if (requestCode == 41) {
                getView().stopLoadMore();
                getView().stopRefresh();
            }
        }

        public void onRecipesLoaded(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 41) {
                try {
                    // If this cast or onDataResponse throws, the showContent and stop calls below
                    // are skipped.
                    PagedList<Recipe> data = (PagedList<Recipe>) response.getValue();
                    onDataResponse(recipes, data, new OnDataCacheListener() {
                        @Override
                        public boolean cache(Object object, String userId) {
                            return saveToCache((List) object, userId);
                        }

                        public boolean saveToCache(List<Recipe> list, String userId) {
                            // On page 1, deleteWeekPlans runs for the presenter's userId before
                            // the new page is saved.
                            if (currentPage == 1) {
                                recipeDao.deleteWeekPlans(RecipeListPresenter.this.userId);
                            }
                            // Rows are saved under the presenter's userId, not the listener's
                            // userId argument.
                            return recipeDao.saveRecipes(list, RecipeListPresenter.this.userId);
                        }

                        @Override
                        public void onComplete(boolean hasCache) {
                        }
                    });
                    // Runs after onDataResponse has merged the page, so the view redraws from the
                    // updated list.
                    getView().showContent();
                    getView().stopLoadMore();
                    getView().stopRefresh();
                } catch (Exception e) {
                }
            }
        }

    }
}
