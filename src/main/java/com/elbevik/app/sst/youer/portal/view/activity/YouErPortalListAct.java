/*
 * Lists portal entries for one module in a vertical RecyclerView backed by NewsListPresenter's
 * item list. Swipe refresh, swipe load-more and reaching the bottom of the list all go to the
 * presenter. The presenter reports back through finishRefresh, refreshList, onDataEmpty and
 * onDataNoMore. Non-parent accounts get a publish button that opens PortalPublishAct under request
 * code 35, and a RESULT_OK reply refreshes the list. Tapping an entry opens PortalDetailAct with
 * that entry's fields.
 */
package com.elbevik.app.sst.youer.portal.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.portal.mvp.ListContract;
import com.elbevik.app.sst.module.portal.mvp.NewsListPresenter;
import com.elbevik.app.sst.module.portal.model.PortalInform;
import com.elbevik.app.sst.module.portal.view.activity.PortalDetailAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalPublishAct;
import com.elbevik.app.sst.youer.portal.view.adapter.PortalInformAdapter;

public class YouErPortalListAct extends BaseAppMVPActivity<NewsListPresenter>
        implements OnLoadMoreListener, OnRefreshListener, ListContract.ListView {

    private SwipeToLoadLayout swipeLayout;
    private View headLayout;
    private TextView titleView;
    private ImageButton backButton;
    private Button rightButton;

    private String userId, dataId, moduleType;

    private EmptyLayout emptyLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PortalInformAdapter adapter;

    /**
     * Set only inside getLayoutResId and read by onDataEmpty, so the empty picture follows the
     * same school-type choice as the layout.
     */
    private int emptyImageResId;

    @Override
    public NewsListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Chooses the list layout from the school-type preference and records the matching empty-state
     * drawable in the same branch, so the two always agree.
     */
    @Override
    protected int getLayoutResId() {
        if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            emptyImageResId = R.drawable.img_empty;
            return R.layout.layout_pull_refreshistview_youer;
        }
        else {
            emptyImageResId = R.drawable.icon_empty;
            return R.layout.layout_pull_refreshistview_xiaoxue;
        }
    }

    /**
     * moduleType is kept only for the adapter's display mode; the presenter itself receives userId
     * and dataId.
     */
    public NewsListPresenter createPresenter() {
        userId = AccountPreferences.getSchoolServer(mAppContext);
        dataId = this.getIntent().getStringExtra("DataId");
        moduleType = this.getIntent().getStringExtra("ModuleType");
        return new NewsListPresenter(this, mAppContext, userId, dataId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        headLayout = findViewById(R.id.layout_head);
        rightButton.setText("发布");
        // This VISIBLE is provisional: the account check further down sets the final visibility.
        rightButton.setVisibility(View.VISIBLE);
        // The title comes straight from the "ModuleName" extra with no fallback, so a missing
        // extra leaves it empty.
        titleView.setText(this.getIntent().getStringExtra("ModuleName"));
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        layoutManager = new LinearLayoutManager(mAppContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext ));

        // The adapter shares the presenter's item list, and refreshList only notifies it of
        // changes. The module type is given both in the constructor and through setDisplayType.
        adapter = new PortalInformAdapter(this, ((NewsListPresenter) getPresenter()).getItems(), moduleType);
        recyclerView.setAdapter(adapter);
        adapter.setDisplayType(moduleType);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // Parent accounts cannot publish, so the button is hidden for them and shown for every
        // other account type.
        if (AppConfig.isParentAccount(mAppContext)) {
            rightButton.setVisibility(View.GONE);
        }
        else {
            rightButton.setVisibility(View.VISIBLE);
        }

        ViewUtils.initSwipeLayout(swipeLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish screen receives the same three extras this activity was started
                // with. Request code 35 has to match the case in onActivityResult so that the list
                // reloads after a publish.
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(YouErPortalListAct.this, PortalPublishAct.class);
                    intent.putExtra("ModuleType", YouErPortalListAct.this.getIntent().getStringExtra("ModuleType"));
                    intent.putExtra("ModuleName", YouErPortalListAct.this.getIntent().getStringExtra("ModuleName"));
                    intent.putExtra("DataId", YouErPortalListAct.this.getIntent().getStringExtra("DataId"));
                    startActivityForResult(intent, 35);
                }
            }
        });

        adapter.setOnItemClickListener(new PortalInformAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position from the adapter indexes the presenter's list directly, so the
                // adapter must list items in the same order. Each item is cast to PortalInform.
                PortalInform portalInform = (PortalInform) ((NewsListPresenter) getPresenter()).getItems().get(position);
                Intent intent = new Intent(YouErPortalListAct.this, PortalDetailAct.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", portalInform.getTitle());

                // "TrueName" is added only when an author exists; the other extras are always
                // sent, even when their values are null.
                if (portalInform.getAuthor() != null) {
                    intent.putExtra("TrueName", portalInform.getAuthor());
                }

                intent.putExtra("DataId", portalInform.getId());
                intent.putExtra("CreateDateString", portalInform.getListDateStr());
                intent.putExtra("Content", portalInform.getContent());
                startActivity(intent);
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only once scrolling has stopped. A direction of 1 asks whether
                // the view can still move down, so false means the last row is in view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    boolean scrolledToBottom = !ViewCompat.canScrollVertically(recyclerView, 1);
                    if (scrolledToBottom) {
                        // Puts the swipe layout into its load-more state without the user having
                        // to pull up at the end of the list.
                        swipeLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 35:
                // Only a successful publish reloads the list, and the returned intent is not read.
                // Any other result code leaves the list as it is.
                if (resultCode == RESULT_OK) {
                    ((NewsListPresenter) getPresenter()).onRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the presenter when a load ends, to stop the refresh or load-more animation.
     */
    @Override
    public void finishRefresh() {
        ViewUtils.stopRefresh(swipeLayout);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        ((NewsListPresenter) getPresenter()).onLoadMore();
    }

    /**
     * The swipe refresh gesture goes to the presenter's onRetry rather than its onRefresh.
     */
    @Override
    public void onRefresh() {
        ((NewsListPresenter) getPresenter()).onRetry();
    }

    /**
     * Shows the empty layout with the school-type drawable only when the adapter has no rows. It
     * hides it when rows remain, for instance when a later page comes back empty.
     */
    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        }
        else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageResId);
        }
    }

    /**
     * Called when no further pages exist; a toast tells the user that nothing more will load.
     */
    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }


}
