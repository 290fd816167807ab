/*
 * Lists news items in a RecyclerView inside a SwipeToLoadLayout, and the adapter shares the
 * presenter's list. Tapping an item records its position and opens NewsDetailAct for a result; the
 * publish button opens NewsPublishAct with request code 35. Results change the shared list in
 * place: a returned item replaces the entry at the recorded position, result 36 removes it, and a
 * successful publish sets the presenter's refresh flag. The swipe callbacks only set that flag.
 * The presenter answers through showContent, finishLoad and stopLoadMore, and stopLoadMore
 * switches the empty view by item count.
 */
package com.elbevik.app.sst.module.news.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.elbevik.app.sst.module.news.model.Activitis;
import com.elbevik.app.sst.module.news.mvp.ActivitiesContract;
import com.elbevik.app.sst.module.news.mvp.ActivitiesPresenter;
import com.elbevik.app.sst.module.news.view.adapter.JournalAdapter;

public class NewsHomeAct extends BaseAppMVPActivity<ActivitiesPresenter> implements OnLoadMoreListener,
        OnRefreshListener, ActivitiesContract.View2 {

    /**
     * Holds the school code from preferences, not a user code.
     */
    private String userId;
    private String accountToken;
    /**
     * Assigned only in getLayoutResId; stopLoadMore uses it for the empty view.
     */
    private int emptyImageRes;

    private TextView titleView;
    private ImageButton backButton;
    private Button rightButton;
    private View headLayout;
    private RecyclerView recyclerView;

    private SwipeToLoadLayout swipeToLoadLayout;
    private EmptyLayout emptyLayout;
    private JournalAdapter newsAdapter;
    /**
     * Index recorded at click time; onActivityResult uses it to set or remove, so the list must
     * still hold the item at that index.
     */
    private int clickedPosition;
    /**
     * A final int with a constant initializer is a compile-time constant, so it can serve as a
     * switch case label.
     */
    final int defaultRequestCode = 1;

    public static void launch(final Activity activity) {
        Intent intent = new Intent(activity, NewsHomeAct.class);
        activity.startActivity(intent);
    }

    @Override
    public ActivitiesPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // The layout and the empty-view image are chosen together from the school type.
        if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            emptyImageRes = R.drawable.img_empty;
            return R.layout.layout_pull_refreshistview_youer;
        } else {
            emptyImageRes = R.drawable.icon_empty;
            return R.layout.layout_pull_refreshistview_xiaoxue;
        }
    }

    public ActivitiesPresenter createPresenter() {
        userId = AccountPreferences.getSchoolCode(mAppContext);
        accountToken = AccountPreferences.getUserCode(mAppContext);
        return new ActivitiesPresenter(this, mAppContext, userId,
                accountToken, "0");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        titleView.setText("新闻");
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        rightButton.setText("发布");
        // Overridden right below by the read-only check.
        rightButton.setVisibility(View.VISIBLE);
        headLayout = findViewById(R.id.layout_head);
        if (AppConfig.isReadOnly(mAppContext)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        // The adapter shares the presenter's list. onActivityResult edits that list in place and
        // then calls notifyDataSetChanged() on the adapter.
        newsAdapter = new JournalAdapter(mAppContext, ((ActivitiesPresenter) getPresenter()).getActivities());

        recyclerView.setAdapter(newsAdapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ViewUtils.autoRefresh(swipeToLoadLayout);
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
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(NewsHomeAct.this, NewsPublishAct.class);
                    // 35 is matched in onActivityResult; on RESULT_OK the presenter's refresh flag
                    // is set.
                    startActivityForResult(intent, 35);
                }
            }
        });

        newsAdapter.setOnJournalClickListener(new JournalAdapter.OnJournalClickListener() {
            @Override
            public void onJournalClick(Activitis activities, int position) {
                clickedPosition = position;
                // Reads the item from the presenter's list at the position instead of using the
                // activities argument.
                Activitis selectedJournalism = ((ActivitiesPresenter) getPresenter()).getActivities().get(clickedPosition);
                Intent intent = new Intent(NewsHomeAct.this, NewsDetailAct.class);
                intent.putExtra("journalism", selectedJournalism);
                startActivityForResult(intent, defaultRequestCode);
            }
        });
    }

    @Override
    public void finishLoad() {
        ViewUtils.stopLoading(swipeToLoadLayout);
    }

    @Override
    public void showContent() {
        newsAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 35:
                if (resultCode == RESULT_OK) {
                    ((ActivitiesPresenter) getPresenter()).setRefresh(true);
                }
                break;
            case defaultRequestCode:
                // A returned item replaces the old one in place; for example, a click at position
                // 2 leads to set(2, item).
                if (resultCode == RESULT_OK && data != null) {
                    Activitis selectedJournalism = (Activitis) data.getSerializableExtra("journalism");
                    ((ActivitiesPresenter) getPresenter()).getActivities().set(clickedPosition, selectedJournalism);
                    newsAdapter.notifyDataSetChanged();
                } else if (resultCode == 36) {
                    ((ActivitiesPresenter) getPresenter()).getActivities().remove(clickedPosition);
                    newsAdapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    public void onLoadMore() {
        ((ActivitiesPresenter) getPresenter()).setRefresh(false);
    }

    @Override
    public void onRefresh() {
        ((ActivitiesPresenter) getPresenter()).setRefresh(true);
    }

    @Override
    public void stopLoadMore() {
        // getItemCount reflects the shared list, so an empty list shows the no-message view with
        // the image chosen in getLayoutResId.
        if (newsAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageRes);
        }
    }

}
