/*
 * Builds JSON parameters for three recipe endpoints and sends each through the shared AppApiCenter
 * with a Gson TypeToken describing the expected response. loadRecipes requests pages of 15,
 * removeRecipe sends only the id, and addRecipe sends the publish fields.
 */
package com.elbevik.app.sst.module.recipe.data;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.recipe.model.Recipe;

public class RecipeApi extends ApiHolder {

    public RecipeApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    public void loadRecipes(String tag, String schoolId, String userId, int pageIndex, int userType, BaseRequestCallback<ApiResponse<PagedList<Recipe>>> callback) {
        // Endpoint names are handed to apiCenter as the url argument.
        final String url = "GetFoodList";
        JSONObject params = new JSONObject();
        params.put("school", schoolId);
        params.put("userid", userId);
        params.put("usertype", userType);
        // The page size is fixed at 15, and only the page index varies between calls.
        params.put("pagesize", 15);
        params.put("pageindex", pageIndex);
        // The anonymous subclass keeps the full generic type at runtime so Gson can parse the
        // nested response.
        TypeToken<ApiResponse<PagedList<Recipe>>> token = new TypeToken<ApiResponse<PagedList<Recipe>>>() {
        };
        apiCenter.request(tag, url, params, token, callback);
    }

    public void removeRecipe(String tag, String recipeId, BaseRequestCallback<ApiResponse<String>> callback) {
        final String url = "RemoveFood";
        JSONObject params = new JSONObject();
        // The id value is sent exactly as given.
        params.put("id", recipeId);
        TypeToken<ApiResponse<String>> token = new TypeToken<ApiResponse<String>>() {
        };
        apiCenter.request(tag, url, params, token, callback);
    }

    public void addRecipe(String tag, String schoolId, String userId, String userName, String title, String content, String fileUrl, String unixTime, String msgSwitch, BaseRequestCallback<ApiResponse<String>> callback) {
        final String url = "AddFood";
        JSONObject params = new JSONObject();
        params.put("school", schoolId);
        params.put("userid", userId);
        params.put("truename", userName);
        params.put("title", title);
        params.put("content", content);
        // Receives the urls string passed into RecipePublishPresenter.publish.
        params.put("fileurl", fileUrl);
        params.put("unixTime", unixTime);
        // msgSwitch is sent unchanged under the key issms.
        params.put("issms", msgSwitch);
        TypeToken<ApiResponse<String>> token = new TypeToken<ApiResponse<String>>() {
        };
        apiCenter.request(tag, url, params, token, callback);
    }

}
