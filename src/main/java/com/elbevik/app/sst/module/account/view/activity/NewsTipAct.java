/*
 * Shows a fixed header title and closes when the header back button is pressed. launch takes an
 * Activity because it adds no new-task flag.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;

/**
 * @类名 NewsTipAct
 * @描述 消息提醒界面
 */
public class NewsTipAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, NewsTipAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_news_tip;
    }

    /**
     * The title is set in processLogic, after the bound header views exist.
     */
    @Override
    protected void processLogic() {
        headTitle.setText("消息提醒");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
