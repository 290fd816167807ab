/*
 * Pages through the users linked to the current user and cancels links through AccountApi, with
 * request codes 41 (list page) and 36 (cancel) sharing one callback. The page position is held in
 * currentPage, which loadWhoLinkMe resets to 1 on refresh. Each returned page is handed to
 * onDataResponse together with linkedMembers and cacheListener. The view reads linkedMembers
 * through getLinkedMembers and is asked to refreshList after list results, list errors and
 * successful cancellations.
 */
package com.elbevik.app.sst.youer.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.youer.account.api.AccountApi;
import com.elbevik.app.sst.youer.account.model.WhoLinkMe;

import java.util.ArrayList;
import java.util.List;

public class WhoLinkMePresenter extends BasePresenter<WhoLinkMeContract.WhoLinkMeView> implements WhoLinkMeContract.WhoLinkMeActions {

    private AccountApi accountApi;

    private Context context;

    /**
     * This list is passed to onDataResponse with each page and cleared in destroyView.
     */
    private List<WhoLinkMe> linkedMembers = new ArrayList<>();

    public WhoLinkMePresenter(WhoLinkMeContract.WhoLinkMeView view, Context context) {
        super(view);
        this.context = context;
        accountApi = new AccountApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        linkedMembers.clear();
    }

    private class WhoLinkMeCallback<T> extends BaseRequestCallback {

        // 41: linked member list, 36: cancel link
        private int requestCode;

        public WhoLinkMeCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only the first page of a list load shows the loading dialog. Later pages and
            // cancellations do not, though hideLoading runs for every request.
            if (requestCode == 41 && currentPage == 1) {
                getView().showLoading(context.getResources().getString(R.string.load_data_start));
            }
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<T> result = (ApiResponse<T>) response;
            handleResult(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String detailMessage) {
            getView().hideLoading();
            // A list error still calls stopRefreshing and refreshList, so the view redraws with
            // what it already holds.
            if (requestCode == 41) {
                getView().stopRefreshing();
                getView().refreshList();
            } else if (requestCode == 36) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.del_data_failure));
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @SuppressWarnings("unchecked")
        public void handleResult(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 41) {
                PagedList<WhoLinkMe> pagedList = null;
                try {
                    // A value of another type is caught here and leaves pagedList null.
                    // linkedMembers is then untouched and only stopRefreshing runs.
                    pagedList = ((PagedList<WhoLinkMe>) response.getValue());
                } catch (Exception ex) {
                }
                if (pagedList != null) {
                    onDataResponse(linkedMembers, pagedList, cacheListener);
                    getView().refreshList();
                }
                getView().stopRefreshing();
            } else if (requestCode == 36) {
                // Any response counts as success. linkedMembers is not changed here before the
                // view redraws.
                getView().showToast("取消关联成功", true);
                getView().refreshList();
            }
        }
    }

    /**
     * cache returns false for every input because isCacheValid always returns false, and
     * onComplete asks the view to redraw.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object object, String requestKey) {
            return isCacheValid((List<WhoLinkMe>) object, requestKey);
        }

        private boolean isCacheValid(List<WhoLinkMe> object, String requestKey) {
            return false;
        }

        @Override
        public void onComplete(boolean loadFromCache) {
            getView().refreshList();
        }
    };


    @Override
    public void loadWhoLinkMe(boolean refresh, String userid, int userType) {
        // This method never increments currentPage. With refresh false it requests whatever page
        // currentPage already holds.
        currentPage = refresh?1:currentPage;
        // Each request asks for 15 items per page.
        accountApi.getRelationUser4MeList(TAG,userid,15,currentPage,userType,new WhoLinkMeCallback(41));
    }

    @Override
    public void cancelLink(String userid, String relationid) {
        accountApi.removeRelationUser(TAG,userid,relationid,new WhoLinkMeCallback(36));
    }

    public List<WhoLinkMe> getLinkedMembers() {
        return linkedMembers;
    }
}
