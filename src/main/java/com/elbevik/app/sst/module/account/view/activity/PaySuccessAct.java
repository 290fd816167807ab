/*
 * Confirms a payment and shows the VIP expiry date that was saved before this screen opened. The
 * "完成" button either clears the activity stack and restarts at the main frame, or returns
 * RESULT_OK to the opener. OpenVipWebViewAct takes that result as its cue to close as well.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.app.core.ActivityStack;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;

/**
 * 功能:支付成功
 */
public class PaySuccessAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title) TextView headTitle;
    @BindView(R.id.btn_head_right) Button headRight;
    @BindView(R.id.ib_head_back)
    ImageButton headback;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private boolean closeAccount;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_pay_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("支付成功");

        headRight.setVisibility(View.VISIBLE);
        // The back button is hidden, so this screen is left through the right button.
        headback.setVisibility(View.GONE);
        headRight.setText("完成");

        closeAccount = getIntent().getBooleanExtra("isCloseAccount", false);
        tvTime.setText("您的VIP截止时间为"+AccountPreferences.getEndExpDate(mAppContext));
    }

    @OnClick(R.id.btn_head_right)
    public void goBack(View v) {
       // With closeAccount set, every activity in the stack is finished and the main frame is
       // started fresh; otherwise RESULT_OK is set for the caller. finish runs in both cases.
       if(closeAccount){
           AppConfig.applyThemeStyle(this);
           ActivityStack.getInstance().finishAllActivity();
           MainFrameAct.start(this,null,0);
       }else{
           setResult(RESULT_OK);
       }
       finish();
    }

    public static void start(Activity activity,boolean closeAccount){
        Intent passSuccessIntent = new Intent(activity, PaySuccessAct.class);
        passSuccessIntent.putExtra("isCloseAccount",closeAccount);
        // Request code 277 is the one OpenVipWebViewAct checks in onActivityResult.
        activity.startActivityForResult(passSuccessIntent, 277);
    }
}
