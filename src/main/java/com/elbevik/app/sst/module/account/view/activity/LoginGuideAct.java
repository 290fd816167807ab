/*
 * One-time guide overlay. Opening it sets the show-login-guide preference to false, and tapping
 * anywhere on the layout or pressing back finishes it with RESULT_OK for the caller.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppSpUtil;

public class LoginGuideAct extends BaseAppActivity {

    private LinearLayout guideLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_login_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        guideLayout = (LinearLayout) findViewById(R.id.act_login_guide);
        // The preference is cleared when the guide is displayed, not when it is dismissed.
        AppSpUtil.setShowLoginGuide(mAppContext, false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so pressing back
        // also reports RESULT_OK.
        finishWithResult();
        super.onBackPressed();
    }
}
