/*
 * Shows the babies of one class as a pull-to-refresh list, and opens a video player for the
 * machine of the tapped row. The presenter is built from values stored in AccountPreferences and
 * owns both the baby list and the class list. This activity turns the presenter's results into
 * adapter refreshes, the empty layout and a time label. When no class is stored, the title becomes
 * a class picker. A pick stores the new classId and reloads babies for it, and every later
 * pull-to-refresh uses that classId.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.BabyOnlineVideoPlayerAct;
import com.elbevik.app.sst.module.videoclass.contract.BabyOnlineContract;
import com.elbevik.app.sst.module.videoclass.contract.BabyOnlinePresenter;
import com.elbevik.app.sst.module.videoclass.model.BabyOnline;
import com.elbevik.app.sst.module.videoclass.view.adapter.BabyOnlineAdapter;

public class BabyOnlineHomeAct extends BaseAppMVPActivity<BabyOnlinePresenter> implements OnRefreshListener, BabyOnlineContract.View {

    private TextView titleView;
    private ImageButton backButton;
    private ImageView arrowView;
    private RelativeLayout titleLayout;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private BabyOnlineAdapter adapter;

    private String className = "";// 选择班级className
    private String schoolName;
    /**
     * Class whose babies are loaded. It starts as the stored class code, is replaced by each
     * dialog pick, and is the value onRefresh reloads with.
     */
    private String classId;
    private String userId;
    private int roleType;
    private String userName;
    private TextView dateView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BabyOnlineHomeAct.class);
        activity.startActivity(intent);
    }

    @Override
    public BabyOnlinePresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_baby_online;
    }

    /**
     * Fills the account fields before it builds the presenter, so classId and schoolName are
     * already set when initView chooses the title. injectDependencies returns the result of this
     * same call.
     */
    public BabyOnlinePresenter createPresenter() {
        schoolName = AccountPreferences.getClassName(mAppContext);
        classId = AccountPreferences.getClassCode(mAppContext);
        userId = AccountPreferences.getSchoolCode(mAppContext);
        roleType = AccountPreferences.getUserType(mAppContext);
        userName = AccountPreferences.getUserCode(mAppContext);
        BabyOnlinePresenter presenter = new BabyOnlinePresenter(this, mAppContext, userId, userName, roleType, classId);
        return presenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        arrowView = (ImageView) findViewById(R.id.iv_action_arrow);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title_center);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        // The adapter is given the list that getBabies returns at this moment. refreshAdapter only
        // calls notifyDataSetChanged, so the rows show whatever that list holds.
        adapter = new BabyOnlineAdapter(this, ((BabyOnlinePresenter) getPresenter()).getBabies());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));

        swipeLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used here; loading more at the bottom is turned off.
        swipeLayout.setLoadMoreEnabled(false);

        dateView = (TextView) findViewById(R.id.tvDate);

        // With no stored class, the title shows the default text and an arrow and stays tappable
        // to pick a class. With a class, the arrow is hidden, the title shows schoolName (or the
        // default text when schoolName is empty), and taps are disabled.
        if (StringUtils.isEmpty(classId)) {
            titleView.setText("宝宝在线");
            arrowView.setVisibility(View.VISIBLE);
            titleLayout.setEnabled(true);
        } else {
            arrowView.setVisibility(View.GONE);
            if (StringUtils.isEmpty(schoolName)) {
                titleView.setText("宝宝在线");
            } else {
                titleView.setText(schoolName);
            }
            titleLayout.setEnabled(false);
        }

        // Runs before any load has returned, so the empty layout shows until rows arrive.
        updateEmptyState();
    }

    @Override
    protected void initEvent() {
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If classes are already held, the dialog opens. Otherwise this tap loads the class
                // list, and the dialog opens once it arrives.
                if (((BabyOnlinePresenter) getPresenter()).getClasses().size() > 0) {
                    showClassSelectDialog();
                } else {
                    ((BabyOnlinePresenter) getPresenter()).loadClassList();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new BabyOnlineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap is dropped when the baby list is empty or when ViewUtils.isFastClick flags
                // a quick repeat. Otherwise the machineId at that position is passed to the player
                // screen.
                if (((BabyOnlinePresenter) getPresenter()).getBabies().size() == 0 || ViewUtils.isFastClick()) {
                    return;
                } else {
                    String machineId = ((BabyOnline) ((BabyOnlinePresenter) getPresenter()).getBabies().get(position)).getMachineId();
                    BabyOnlineVideoPlayerAct.start(BabyOnlineHomeAct.this, machineId);
                }
            }
        });
    }

    /**
     * View-contract callback for a loaded class list. It opens the same dialog that a title tap
     * opens when classes are already held.
     */
    @Override
    public void showClassList() {
        showClassSelectDialog();
    }

    public void showClassSelectDialog() {
        // The dialog receives the held classes, the current className and classId, and false. On a
        // pick, classCode and classNames replace the fields, the title shows the third value, and
        // babies are reloaded for the new class.
        new SelecteClassTopDialog(BabyOnlineHomeAct.this, ((BabyOnlinePresenter) getPresenter())
                .getClasses(), className, classId, false, new OnClassASListener() {
            @Override
            public void onClick(String classCode, String classNames, String temp2, String classIds) {
                classId = classCode;
                className = classNames;
                titleView.setText(temp2);

                ((BabyOnlinePresenter) getPresenter()).loadBabyOnlines(classId);
            }
        });
    }

    @Override
    public void stopRefresh() {
        ViewUtils.stopRefresh(swipeLayout);
    }

    /**
     * Does the same as stopRefresh: it ends the swipe layout's refresh animation.
     */
    @Override
    public void hideRefresh() {
        stopRefresh();
    }

    /**
     * A non-empty result stamps the date label with the current time, and an empty one hides the
     * label. Both first notify the adapter, because updateEmptyState reads the adapter's item
     * count.
     */
    @Override
    public void showBabyList() {
        refreshAdapter();
        updateEmptyState();
        showTodayDate();
    }

    @Override
    public void showEmptyView() {
        refreshAdapter();
        updateEmptyState();
        hideTodayDate();
    }

    /**
     * An error only hides the date label. The rows and the empty layout keep their previous state.
     */
    @Override
    public void showError() {
        hideTodayDate();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The label shows the device time when the list was displayed, not a time taken from the data:
     * for example the fixed prefix, two spaces, then 14:05:09.
     */
    public void showTodayDate() {
        dateView.setVisibility(View.VISIBLE);
        dateView.setText("今天  " + DateUtils.getCurrentTime("HH:mm:ss"));
    }

    public void hideTodayDate() {
        dateView.setVisibility(View.GONE);
    }

    /**
     * Reloads with the current classId, so after a dialog pick a refresh stays on the chosen
     * class.
     */
    @Override
    public void onRefresh() {
        ((BabyOnlinePresenter) getPresenter()).loadBabyOnlines(classId);
    }

    /**
     * Decides by the adapter's item count, so it reflects new data only when it is called after
     * refreshAdapter.
     */
    public void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }
}
