/*
 * Lists visitor records through VisitorListPresenter, which is built from the saved user and
 * school codes, the filterMode argument and 15. bindViews builds the adapter from the presenter's
 * getVisitors() list and hooks the swipe layout's refresh and load-more gestures to the
 * presenter's refresh and loadMore. It then loads the cache and starts the refresh indicator. The
 * presenter answers through the ListView2 methods below: stopRefresh ends the indicator,
 * notifyDataChanged redraws and picks content or the empty state, and the two toasts report a
 * failed load or the last page.
 */
package com.elbevik.app.sst.youer.visitor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.visitor.contract.ListContract;
import com.elbevik.app.sst.module.visitor.contract.VisitorListPresenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsDetailsAct;
import com.elbevik.app.sst.youer.visitor.view.adapter.YouErVisitorsAdapter;

/**
 * 访客记录列表. filterMode 0 lists every record of the school, 1 only the visitors of the user.
 * A record opens VisitorsDetailsAct with request code 99, which VisitorsRecordAct answers by
 * calling refresh on the visible list.
 */
public class YouErVisitorsRecordFragment extends PresenterFragment<VisitorListPresenter> implements OnRefreshListener,
        OnLoadMoreListener, ListContract.ListView2 {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;

    private YouErVisitorsAdapter adapter;

    /**
     * The mode travels in the arguments Bundle, which the system restores when it re-creates the
     * fragment. injectDependencies reads it back, so a fragment made with the bare constructor has
     * no arguments and throws there.
     */
    public static YouErVisitorsRecordFragment newInstance(int filterMode) {
        YouErVisitorsRecordFragment fragment = new YouErVisitorsRecordFragment();
        Bundle args = new Bundle();
        args.putInt("filterMode", filterMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public VisitorListPresenter injectDependencies() {
        return new VisitorListPresenter(this, mContext, AccountPreferences.getUserCode(mContext),
                AccountPreferences.getSchoolCode(mContext), getArguments().getInt("filterMode"), 15);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_youer_visitors_record;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // getPresenter() must already be set at this point, since the adapter is built from its
        // getVisitors().
        adapter = new YouErVisitorsAdapter(mContext, ((VisitorListPresenter) getPresenter()).getVisitors(), true);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, Object data) {
                Intent intent = new Intent(getActivity(), VisitorsDetailsAct.class);
                intent.putExtra("visitor", (Visitors) data);
                // Started from the host activity rather than the fragment, so the result with code
                // 99 comes to the activity's onActivityResult and not to this fragment's.
                getActivity().startActivityForResult(intent, 99);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mContext));
        // Both listeners are in place before the refresh below starts, so a refresh or load-more
        // begun by the layout reaches the presenter.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        ((VisitorListPresenter) getPresenter()).loadFromCache();
        // This is the same call refresh() makes, so the first load and a later refresh from the
        // host activity start the same way.
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    public void refresh() {
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    @Override
    public void onRefresh() {
        ((VisitorListPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((VisitorListPresenter) getPresenter()).loadMore();
    }

    @Override
    public void stopRefresh() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showContent() {
        emptyLayout.hideEmptyLayout();
    }

    @Override
    public void notifyDataChanged() {
        // The empty state follows the adapter's count after every change. Zero rows show the
        // no-message text and image, and one or more hide it; for example, a refresh that returns
        // nothing on an empty list leaves the empty layout up.
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @Override
    public boolean isViewActive() {
        // Tells the presenter whether the fragment is still attached; isAdded is false before
        // attach and after removal.
        return isAdded();
    }

    @Override
    public void showLoadError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }
}
