/*
 * Shows a guide screen for publishing a record and reports back with RESULT_OK. processLogic
 * clears the grow-path-record flag through AppSpUtil, and a tap on the root layout or the back key
 * closes the screen after setting that result.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppSpUtil;

/**
 * 发布动态引导
 */
public class GrowPathRecordGuideAct extends BaseAppActivity {

    @BindView(R.id.layout_growpath_record_guide)
    LinearLayout layoutRoot;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growpath_record_guide;
    }

    @OnClick({R.id.layout_growpath_record_guide})
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.layout_growpath_record_guide:
                    finishWithResult();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void processLogic() {
        AppSpUtil.setGrowPathRecord(mAppContext, false);
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed, because that call finishes the
        // activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

}
