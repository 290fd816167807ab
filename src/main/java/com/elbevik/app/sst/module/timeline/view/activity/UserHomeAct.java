/*
 * Shows one user's home page by placing a single fragment in fragment_content. A growth-archives
 * fragment is used when AccountPreferences.isSchoolTypeSpecial is true, otherwise a timeline
 * fragment. start passes the user code, account type and student id; initView reads them and calls
 * showFragment. showFragment reuses a fragment already in the container or adds a new one. Both
 * onSaveInstanceState overrides have empty bodies.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.frame.view.fragment.XiaoXueTimeLineFragment;
import com.elbevik.app.sst.youer.frame.view.fragment.YouErGrowthArchivesFragment;

public class UserHomeAct extends BaseAppActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.act_user_home;
    }
    /**
     * Only one of the two fragment fields is used in a run, chosen by the school-type check in
     * showFragment.
     */
    private XiaoXueTimeLineFragment timeLineFragment;

    private YouErGrowthArchivesFragment growthFragment;
    private String studentUserId;
    private String userCode;
    private int userAccountType;
    public static void start(Context context, String userCode, int userAccountType, String studentUserId) {
        Intent intent = new Intent(context, UserHomeAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("userAccountType", userAccountType);
        intent.putExtra("studentUserId", studentUserId);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userCode = getIntent().getStringExtra("userCode");
        // The default is the field's current value, 0 unless it was set earlier, and it applies
        // when the extra is missing.
        userAccountType = getIntent().getIntExtra("userAccountType", userAccountType);
        studentUserId = getIntent().getStringExtra("studentUserId");
        showFragment();
    }

    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // restored is whatever fragment already occupies fragment_content, for example after the
        // activity is recreated. Adopting it avoids adding a second fragment on top.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if(AccountPreferences.isSchoolTypeSpecial(mAppContext)){
            if (growthFragment == null && restored instanceof YouErGrowthArchivesFragment) {
                growthFragment = (YouErGrowthArchivesFragment) restored;
            }
            if (growthFragment == null) {
                growthFragment = YouErGrowthArchivesFragment.newInstance(true, userCode, userAccountType, studentUserId);
                transaction.add(R.id.fragment_content, growthFragment);
            } else {
                transaction.show(growthFragment);
            }
        }else {
            if (timeLineFragment == null && restored instanceof XiaoXueTimeLineFragment) {
                timeLineFragment = (XiaoXueTimeLineFragment) restored;
            }
            if (timeLineFragment == null) {
                // The timeline fragment receives only userCode; the account type and student id go
                // only to the growth fragment.
                timeLineFragment = XiaoXueTimeLineFragment.newInstance(true, userCode);
                transaction.add(R.id.fragment_content, timeLineFragment);
            } else {
                transaction.show(timeLineFragment);
            }
        }
        // commitAllowingStateLoss lets the transaction commit without throwing, even if the
        // activity's state has already been saved.
        transaction.commitAllowingStateLoss();
    }
    /**
     * Neither override calls super, so no framework view or fragment state is written into either
     * bundle for this activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
