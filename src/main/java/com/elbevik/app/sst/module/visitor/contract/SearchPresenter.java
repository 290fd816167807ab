/*
 * Runs a visitor search for one school and user. onSearch checks connectivity and non-empty text,
 * then requests the first page of up to 30 matches. The nested callback shows and hides loading,
 * merges the returned page into the shared visitors list through the base presenter's
 * onDataResponse, and asks the view to show results when that list is non-empty. It then signals
 * that the search finished. The list is cleared when the view is destroyed.
 */
package com.elbevik.app.sst.module.visitor.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.visitor.data.VisitorApi;
import com.elbevik.app.sst.module.visitor.model.Visitors;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchListener {
    private Context context;
    private String schoolCode;
    private String userCode;
    private VisitorApi visitorApi;

    /**
     * Accumulated search results, exposed by getVisitors so the view binds to the same list
     * instance the callback fills.
     */
    private List<Visitors> visitors = new ArrayList<>();

    public SearchPresenter(SearchContract.SearchView listView, Context context, String schoolCode, String userCode) {
        super(listView);

        this.context = context;
        this.schoolCode = schoolCode;
        this.userCode = userCode;

        visitorApi = new VisitorApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    public List<Visitors> getVisitors() {
        return visitors;
    }

    @Override
    public void onSearch(String text) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.network_not_connected));
        } else {
            if (StringUtils.isEmpty(text)) {
                getView().showToast(R.drawable.bg_prompt_tip,"请输入搜索条件");
                return;
            }
            currentPage = 1;
            // The empty third argument leaves getme unset, and the page index and size are fixed
            // at 1 and 30 whatever currentPage holds.
            visitorApi.getSchoolVisitSignUserList(TAG, schoolCode, userCode, "", text, 1, 30, new SearchResultCallback(41));
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        visitors.clear();
    }

    class SearchResultCallback<T> extends BaseRequestCallback<ApiResponse<T>> {
        private int requestCode;

        public SearchResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String errorMessage, String originalResponse) {
            getView().showLoading(context.getString(R.string.load_data_failure));
            getView().hideLoading();
            // On failure onDataEmpty is reported only when nothing from an earlier search is held,
            // so earlier results stay listed.
            if (visitors == null || visitors.size() <= 0) {
                getView().onDataEmpty();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().hideLoading();
            // Replies are processed only for the code this presenter passes in; any other code
            // just hides loading.
            if (requestCode == 41) {
                PagedList<Visitors> list = null;
                try {
                    // The cast sits in a try so a value of another type leaves list null and skips
                    // the merge.
                    list = (PagedList<Visitors>) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (list != null) {
                    onDataResponse(visitors, list, null);
                }

                if (visitors == null || visitors.size() <= 0) {
                } else {
                    getView().showResults();
                }

                // Called whether or not any result arrived, so the view can end its search state
                // in both cases.
                getView().onSearchFinished();
            }
        }
    }
}
