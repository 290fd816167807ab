/*
 * Hosts the visitor record lists as two YouErVisitorsRecordFragment tabs, created lazily with
 * arguments 0 and 1 and switched by hiding one and showing the other. processLogic picks the
 * starting tab by account identity. When isIdentityOne is true, both tabs are offered with the
 * left one checked; otherwise the tab bar is hidden and only the right list is created. The
 * checked-change listener from initEvent must already be set when processLogic checks a tab, or no
 * fragment is added. The search button opens one of two search screens depending on school type.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.visitor.view.activity.YouErVisitorsSearchAct;
import com.elbevik.app.sst.youer.visitor.view.fragment.YouErVisitorsRecordFragment;

public class VisitorsRecordAct extends BaseAppActivity {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head_tab)
    View layoutHeadTab;
    @BindView(R.id.rg_tab)
    SegmentedGroup rgTab;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_center)
    RadioButton rbCenter;
    @BindView(R.id.rb_right)
    RadioButton rbRight;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Each is null until its tab is first chosen; after that it is kept and reused.
     */
    private YouErVisitorsRecordFragment leftFragment, rightFragment;
    /**
     * Last chosen tab, so onActivityResult knows which list to refresh; it starts true.
     */
    private boolean leftSelected = true;

    public static void start(Activity context) {
        Intent intent = new Intent(context, VisitorsRecordAct.class);
        context.startActivity(intent);
    }

    /**
     * Left empty without calling super, so this activity writes no instance state, fragment state
     * included.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Same as above for the single-argument form.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_visitors_record;
    }

    @OnClick(R.id.ib_head_back)
    void backOut(View view) {
        finish();
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // School type decides which search screen is opened; both are started from this
                // activity.
                if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
                    YouErVisitorsSearchAct.start(VisitorsRecordAct.this);
                } else {
                    VisitorsSearchAct.start(VisitorsRecordAct.this);
                }
            }
        });

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A fresh transaction for each change; both lists are hidden first, so only the
                // chosen one is visible after the commit.
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                // rb_center has no case, so checking it would leave both lists hidden.
                switch (checkedId) {
                    case R.id.rb_left:
                        leftSelected = true;
                        if (leftFragment == null) {
                            // The first visit adds a new list with argument 0 into layout_frame;
                            // later visits only show it again.
                            leftFragment = YouErVisitorsRecordFragment.newInstance(0);
                            fragmentTransaction.add(R.id.layout_frame, leftFragment);
                        } else {
                            fragmentTransaction.show(leftFragment);
                        }
                        break;

                    case R.id.rb_right:
                        leftSelected = false;
                        if (rightFragment == null) {
                            rightFragment = YouErVisitorsRecordFragment.newInstance(1);
                            fragmentTransaction.add(R.id.layout_frame, rightFragment);
                        } else {
                            fragmentTransaction.show(rightFragment);
                        }
                        break;
                }
                // commitAllowingStateLoss lets the switch go through even after the state has been
                // saved.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected void processLogic() {
        if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            // The special school type retints the segmented tabs.
            rgTab.setTintColor(getResources().getColor(R.color.tab_selected_youer), getResources().getColor(R.color.white));
        }
        headTitle.setText("访客记录");
        headRight.setText("搜索");
        headRight.setVisibility(View.VISIBLE);
        // Must be set before a tab is checked below, because the checked-change listener uses it.
        fragmentManager = getSupportFragmentManager();
        if (AccountPreferences.isIdentityOne(mAppContext)) {
            rbLeft.setChecked(true);
            rbLeft.setText("全部记录");
            rbRight.setText("访问我的");
            rbCenter.setVisibility(View.GONE);
            layoutHeadTab.setVisibility(View.VISIBLE);
        } else {
            // Checking the right tab is what creates the right list here, since the tab bar itself
            // stays hidden.
            rbRight.setChecked(true);
            layoutHeadTab.setVisibility(View.GONE);
        }
    }

    private void hideFragments(FragmentTransaction ft) {
        // Only fragments that already exist are hidden; a null one is skipped.
        if (leftFragment != null) {
            ft.hide(leftFragment);
        }
        if (rightFragment != null) {
            ft.hide(rightFragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // With RESULT_OK, which VisitorsDetailsAct returns after signing, the current list
            // reloads. For other identities only the right list exists, so leftSelected is
            // ignored.
            case 99:
                if (resultCode == RESULT_OK) {
                    if (AccountPreferences.isIdentityOne(mAppContext)) {
                        if (leftSelected) {
                            if (leftFragment != null) {
                                leftFragment.refresh();
                            }
                        } else {
                            if (rightFragment != null) {
                                rightFragment.refresh();
                            }
                        }
                    } else {
                        if (rightFragment != null) {
                            rightFragment.refresh();
                        }
                    }
                }
                break;
        }
    }
}
