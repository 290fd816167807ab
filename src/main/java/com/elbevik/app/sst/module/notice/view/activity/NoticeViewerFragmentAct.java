/*
 * Shows who has viewed or signed one notice as three pages in a ViewPager, kept in step with a
 * three-button segmented tab. During initView the activity reads a Notice from the launching
 * intent and finishes if the notice or its ids are missing. Otherwise it builds three
 * NoticeViewFragment pages (unread, read, not installed) for the same notice and group. The tab
 * listener moves the pager, and the page listener checks the matching button, so either control
 * drives the other. When userMustSign is 1 or 2 the labels use signing wording and the pager opens
 * on the centre page; otherwise it opens on the left page.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.view.adapter.FragmentPagerListAdapter;
import com.elbevik.app.sst.module.notice.presenter.NoticeReceiverPresenter;
import com.elbevik.app.sst.module.notice.presenter.NoticeStatusContract;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.view.fragment.NoticeViewFragment;

import java.util.ArrayList;

/******************************************************************************
 * Summary 公告浏览
 ******************************************************************************/
public class NoticeViewerFragmentAct extends BaseAppMVPActivity<NoticeReceiverPresenter> implements NoticeStatusContract.NoticeStatusView {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.rg_tab)
    SegmentedGroup rgTab;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_center)
    RadioButton rbCenter;
    @BindView(R.id.rb_right)
    RadioButton rbRight;

    @BindView(R.id.vp_noticeviewer_container)
    ViewPager vpContainer;

    /**
     * Pages in tab order: index 0 unread, 1 read, 2 not installed. Both listeners in initEvent and
     * the page chosen in showEmptyView depend on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String noticeId;
    private String groupId;
    private NoticeViewFragment unreadFragment;
    private NoticeViewFragment readFragment;
    private NoticeViewFragment uninstallFragment;
    private Account account;
    private Notice notice;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_viewer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // showEmptyView does the real setup here. It validates the intent extra and builds the
        // pages, and it may finish the activity before any page exists.
        showEmptyView();
    }

    @Override
    protected void initEvent() {
        // Maps each tab button to a fixed pager position, 0 to 2; any other id is ignored.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        break;
                    case R.id.rb_center:
                        vpContainer.setCurrentItem(1);
                        break;
                    case R.id.rb_right:
                        vpContainer.setCurrentItem(2);
                        break;
                }
            }
        });

        // Reverse mapping of the tab listener: the selected page checks its button. The two
        // listeners call each other, so both must use the same three positions.
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rbLeft.setChecked(true);
                        break;
                    case 1:
                        rbCenter.setChecked(true);
                        break;
                    case 2:
                        rbRight.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the two-argument persistable overload is overridden here; the one-argument
     * onSaveInstanceState is left as inherited.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Intentionally saves no state
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list is dropped after super.onDestroy, so initFragments must not run after this
        // point.
        fragments.clear();
        fragments = null;
    }

    @Override
    public NoticeReceiverPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Always reports active, unlike the fragment pages, which tie this to being attached.
     */
    @Override
    public boolean isViewActive() {
        return true;
    }

    @Override
    public void showEmptyView() {
        headTitle.setText("浏览详情");
        headRight.setVisibility(View.GONE);
        // Reads the key written by start(). A missing extra ends the activity with a toast instead
        // of building pages.
        notice = (Notice) getIntent().getSerializableExtra("notice");
        if (null == notice) {
            showToast("参数必传");
            finish();
            return;
        }
        noticeId = notice.getNewNoteId();
        groupId = notice.getGroupId();
        // Both ids are required because every page passes them to the presenter's status loads.
        if (StringUtils.isEmpty(groupId) || StringUtils.isEmpty(noticeId)) {
            showToast("参数错误");
            finish();
            return;
        }
        // Pages are built before the labels and selection are set, so that setCurrentItem has an
        // adapter to act on.
        initFragments();

        // Values 1 and 2 both mean signing is required, which is the same test as isSignRequired
        // in the fragment.
        if (notice.getUserMustSign() == 1 || notice.getUserMustSign() == 2) {
            headTitle.setText("签收详情");
            rbLeft.setText("未签收");
            rbCenter.setText("已签收");
            rbRight.setText("未安装");
            // Checking the button already fires the tab listener; the explicit setCurrentItem sets
            // the same page directly.
            rbCenter.setChecked(true);
            vpContainer.setCurrentItem(1);
        } else {
            rbLeft.setText("未浏览");
            rbCenter.setText("已浏览");
            rbRight.setText("未安装");
            rbLeft.setChecked(true);
            vpContainer.setCurrentItem(0);
        }
    }

    @Override
    public void showTotalCount(int count) {

    }

    @Override
    public void showLoadError() {

    }

    /**
     * Builds the pages once; the size check stops a second call from adding duplicates. Each page
     * gets the same ids and sign flag and differs only in status. The offscreen limit equals the
     * page count (3), so all pages stay alive while the user switches tabs.
     */
    private void initFragments() {
        if (fragments.size() == 0) {
            unreadFragment = NoticeViewFragment.newInstance(noticeId, groupId, notice.getUserMustSign(), NoticeStatusEnum.UNREAD);
            readFragment = NoticeViewFragment.newInstance(noticeId, groupId, notice.getUserMustSign(), NoticeStatusEnum.READ);
            uninstallFragment = NoticeViewFragment.newInstance(noticeId, groupId, notice.getUserMustSign(), NoticeStatusEnum.UNINTALL);
            fragments.add(unreadFragment);
            fragments.add(readFragment);
            fragments.add(uninstallFragment);
            FragmentPagerListAdapter adapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments);
            vpContainer.setAdapter(adapter);
            vpContainer.setOffscreenPageLimit(fragments.size());
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context. The notice is
     * passed as a Serializable extra under "notice".
     */
    public static void start(Context context, Notice notice) {
        Intent intent = new Intent(context, NoticeViewerFragmentAct.class);
        intent.putExtra("notice", notice);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }


    /**
     * Called through injectDependencies; it also keeps the loaded account in the field.
     */
    public NoticeReceiverPresenter createPresenter() {
        account = AccountPreferences.loadAccount(mAppContext);
        return new NoticeReceiverPresenter(this, mAppContext, account);
    }
}
