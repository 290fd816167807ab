/*
 * Lists campus activities in a pull-to-refresh list and opens the publish and detail screens from
 * it. Pull-to-refresh and load-more are both forwarded to the presenter's setRefresh, with true
 * and false respectively. The presenter answers through the contract callbacks: showContent
 * redraws the rows, finishLoad stops the indicator and stopLoadMore toggles the empty state. The
 * adapter is built on the presenter's getActivities() list, and results from the detail screen are
 * written back into that list by the index of the tapped row.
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
import com.elbevik.app.sst.module.news.mvp.ActivitiesContract;
import com.elbevik.app.sst.module.news.mvp.ActivitiesPresenter;
import com.elbevik.app.sst.module.news.model.Activitis;
import com.elbevik.app.sst.module.news.view.adapter.ActivitiesAdapter;

import java.io.Serializable;

/**
 * Description:校园活动
 */
public class ActivitiesHomeAct extends BaseAppMVPActivity<ActivitiesPresenter> implements OnLoadMoreListener,
        OnRefreshListener, ActivitiesContract.View2 {

    private TextView titleText;
    private ImageButton backButton;
    private Button rightButton;
    private View headLayout;

    private RecyclerView recyclerView;
    private SwipeToLoadLayout refreshLayout;
    private EmptyLayout emptyLayout;
    private ActivitiesAdapter adapter;

    final int defaultState = 1;

    private String userType;
    private String userId;

    /**
     * Index of the row last tapped; onActivityResult uses it to replace or remove that row when
     * the detail screen returns.
     */
    private int selectedPosition;
    private int emptyImageRes;

    @Override
    public ActivitiesPresenter injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ActivitiesHomeAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        // Also picks the empty-state image to match the layout, so this must run before
        // stopLoadMore; kindergarten accounts get the youer layout, the rest the xiaoxue one.
        if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            emptyImageRes = R.drawable.img_empty;
            return R.layout.layout_pull_refreshistview_youer;
        } else {
            emptyImageRes = R.drawable.icon_empty;
            return R.layout.layout_pull_refreshistview_xiaoxue;
        }
    }

    /**
     * Reads the school code and user code from the account preferences and hands them, with the
     * fixed "1", to the presenter.
     */
    public ActivitiesPresenter createPresenter() {
        userId = AccountPreferences.getSchoolCode(mAppContext);
        userType = AccountPreferences.getUserCode(mAppContext);
        return new ActivitiesPresenter(this, mAppContext, userId, userType, "1");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleText = (TextView) findViewById(R.id.tv_head_center_title);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        headLayout = findViewById(R.id.layout_head);
        // The button is first made visible with its label, then hidden again below when AppConfig
        // reports publishing disabled, so the config check has the final say.
        rightButton.setText("发布");
        rightButton.setVisibility(View.VISIBLE);
        titleText.setText("活动");
        if (AppConfig.isPublishDisabled(mAppContext)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        refreshLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // The adapter must hold the same list that getActivities() returns, because
        // onActivityResult edits rows through getActivities() and only calls notifyDataSetChanged.
        adapter = new ActivitiesAdapter(mAppContext, ((ActivitiesPresenter) getPresenter()).getActivities());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Shows the refresh indicator on open; finishLoad is what hides it.
        ViewUtils.startRefreshing(refreshLayout);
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
                if (!ViewUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(ActivitiesHomeAct.this, ActivitiesPublishAct.class);
                    // Request code 35 marks the publish screen; a RESULT_OK from it triggers a
                    // full refresh in onActivityResult.
                    startActivityForResult(intent, 35);
                }
            }
        });
        adapter.setOnActivityClickListener(new ActivitiesAdapter.OnActivityClickListener() {
            @Override
            public void onActivityClick(Activitis data, int position) {
                selectedPosition = position;
                Intent intent = new Intent(ActivitiesHomeAct.this, ActivitiesDetailAct.class);
                // The item is taken from the presenter's list by position rather than from the
                // data argument, so the list and the adapter's rows must stay in the same order.
                intent.putExtra("activity", (Serializable) ((ActivitiesPresenter) getPresenter()).getActivities().get(position));
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code that started the child screen: 35 for publish and 1 for
        // detail.
        switch (requestCode) {
            case 35:
                if (resultCode == RESULT_OK) {
                    ((ActivitiesPresenter) getPresenter()).setRefresh(true);
                }
                break;
            // From the detail screen, RESULT_OK with an "activity" extra replaces the row at
            // selectedPosition with the returned object, while result code 36 removes that row
            // instead.
            case 1:
                if (resultCode == RESULT_OK&&data!=null) {
                    Activitis activity = (Activitis) data.getSerializableExtra("activity");
                    ((ActivitiesPresenter) getPresenter()).getActivities().set(selectedPosition,activity);
                    adapter.notifyDataSetChanged();
                }else if(resultCode== 36){
                    ((ActivitiesPresenter) getPresenter()).getActivities().remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void finishLoad() {
        ViewUtils.stopRefreshing(refreshLayout);
    }

    @Override
    public void showContent() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Load-more asks the presenter for the next page, which is the false case of setRefresh.
     */
    @Override
    public void onLoadMore() {
        ((ActivitiesPresenter) getPresenter()).setRefresh(false);
    }

    /**
     * Pull-to-refresh and a successful publish both reload from the start through
     * setRefresh(true).
     */
    @Override
    public void onRefresh() {
        ((ActivitiesPresenter) getPresenter()).setRefresh(true);
    }

    @Override
    public void stopLoadMore() {
        // The empty state is decided from the adapter's item count after each load, so a zero-row
        // result shows the message with the image chosen in getLayoutResId.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageRes);
        }
    }
}
