/*
 * Shows the details of one open-classroom booking passed in the intent under "openDate", and lets
 * an authorized user approve or reject it. buildPresenter reads the account preferences and the
 * booking and hands them to the presenter. initView then sets the header, decides whether the
 * audit button appears and fills the labels. A tap on the audit button toggles a bottom dialog
 * with two choices, and the chosen one is sent to the presenter as a state value. The presenter
 * answers through onStateUpdated, which returns that state to the caller with RESULT_OK and closes
 * the screen.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.videoclass.contract.OpenClassStateContract;
import com.elbevik.app.sst.module.videoclass.contract.OpenClassStatePresenter;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenDateDetailsAct extends BaseAppMVPActivity<OpenClassStatePresenter> implements OpenClassStateContract.View {
    @BindView(R.id.layout_head)
    View layoutHead;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.tv_className)
    TextView className;

    @BindView(R.id.tv_camera)
    TextView camera;

    @BindView(R.id.live_video)
    View liveVideo;
    @BindView(R.id.video_layout)
    LinearLayout videoLayout;
    @BindView(R.id.tv_video)
    TextView videoName;

    @BindView(R.id.tv_startTime)
    TextView startTime;

    @BindView(R.id.tv_endTime)
    TextView endTime;

    @BindView(R.id.tv_sound)
    TextView soundState;

    @BindView(R.id.tv_record)
    TextView recordState;

    @BindView(R.id.tv_open)
    TextView openState;

    /**
     * Read from account preferences in buildPresenter and passed unchanged to the presenter.
     */
    private String userId;
    private String schoolId;
    /**
     * Assigned only in buildPresenter; initView and fillDetails dereference it without a null
     * check, so the intent must carry the booking.
     */
    private OpenClassroom openClassroom;
    /**
     * Created on the first audit tap and reused on later taps, so its listener and item list are
     * set again each time it opens.
     */
    private ActionBottomDialog auditDialog;

    @Override
    public OpenClassStatePresenter injectDependencies() {
        // Building the presenter also fills userId, schoolId and openClassroom as a side effect.
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_opendate_details;
    }

    public OpenClassStatePresenter buildPresenter() {
        userId = AccountPreferences.getSchoolCode(mAppContext);
        schoolId = AccountPreferences.getUserCode(mAppContext);
        // getSerializableExtra returns null when the extra is missing, and a null booking makes
        // initView fail.
        openClassroom = (OpenClassroom) this.getIntent().getSerializableExtra("openDate");
        return new OpenClassStatePresenter(this, mAppContext, userId, schoolId, openClassroom);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText("详情");
        headRight.setText("审核");
        // Either preference flag is enough to count the user as able to audit.
        boolean isSchool = AccountPreferences.isUserLiveAdd(mAppContext) || AccountPreferences.isIdentityOne(mAppContext);

        // The button shows only for an unaudited booking and an auditing user. For example,
        // ifAudit 0 with isSchool true makes it visible, while ifAudit 1 hides it whatever the
        // user's flags.
        if (0 == openClassroom.getIfAudit()) {
            headRight.setVisibility((isSchool) ? View.VISIBLE : View.GONE);
        } else {
            headRight.setVisibility(View.GONE);
        }

        fillDetails();
    }

    @OnClick({R.id.ib_head_back})
    void goBack(View view) {
        finish();
    }

    @OnClick({R.id.btn_head_right})
    void goAudit(View view) {
        if (auditDialog == null) {
            auditDialog = new ActionBottomDialog(this);
        }
        // A tap while the dialog is open closes it instead of rebuilding it.
        if (auditDialog.isShowing()) {
            auditDialog.dismiss();
        } else {
            List<ActionItem> ls = new ArrayList<>();
            ls.add(new ActionItem(R.color.common_color_333333, "审核通过"));
            ls.add(new ActionItem(R.color.common_color_333333, "审核不通过"));

            if (ls.size() > 0) {
                auditDialog.setDataList(ls);
                auditDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int position, ActionItem item) {
                        // The state is chosen by matching the item's label text, so the first
                        // label sends "1" and the second sends "2". Any other label sends an empty
                        // map to updateState, which means the labels here and in the list above
                        // must stay identical.
                        HashMap<String, String> params = new HashMap<>();
                        String text = item.text;
                        if (text.equals("审核通过")) {
                            params.put("state", "1");
                        } else if (text.equals("审核不通过")) {
                            params.put("state", "2");
                        }

                        ((OpenClassStatePresenter) getPresenter()).updateState(params);
                    }
                });
                // The dialog has no title and shows a cancel button, which gives a way out without
                // sending a state.
                auditDialog.setShowTitle(false);
                auditDialog.setShowCancelBtn(true);

                // The dialog is shown anchored to the bottom of the screen.
                auditDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    private void fillDetails() {
        // Both video rows are always made visible, whatever the booking holds.
        liveVideo.setVisibility(View.VISIBLE);

        String temp, name = "";
        videoLayout.setVisibility(View.VISIBLE);

        // A null or empty class name shows as a blank label.
        name = (StringUtils.isEmpty(openClassroom.getClassName())) ? "" : openClassroom.getClassName();
        className.setText(name);
        temp = "";
        // Camera names are joined with a trailing comma after each one, so cameras "A" and "B"
        // give "A,B," before the trim below.
        List<LiveCameraInfo> items = openClassroom.getCameraList();
        for (LiveCameraInfo bean : items) {
            temp += bean.getCameraName() + ",";
        }
        // The last character is cut only when something was appended, so substring is never called
        // on an empty string, where length minus one would be -1.
        temp = (StringUtils.isEmpty(temp)) ? "" : temp.substring(0, temp.length() - 1);
        camera.setText(temp);
        videoName.setText((StringUtils.isEmpty(openClassroom.getVideoName())) ? "" : openClassroom.getVideoName());
        // The stored date text is parsed and redisplayed to the minute in yyyy-MM-dd HH:mm form.
        startTime.setText(DateUtils.format(DateUtils.parse(openClassroom.getStartDate()), "yyyy-MM-dd HH:mm"));
        endTime.setText(DateUtils.format(DateUtils.parse(openClassroom.getEndDate()), "yyyy-MM-dd HH:mm"));

        // Each flag shows the yes label only for the value 1; any other value shows the no label.
        soundState.setText((openClassroom.getIfPlayvoice() == 1) ? "是" : "否");
        recordState.setText((openClassroom.getIfRecord() == 1) ? "是" : "否");
        openState.setText((openClassroom.getIfPublic() == 1) ? "是" : "否");
    }

    @Override
    public void onStateUpdated(final HashMap<String, String> params) {
        // new Handler() binds to the looper of the calling thread, and the delayed Runnable runs
        // on that thread.
        Handler handler = new Handler();
        // After 300 ms the result intent carries the state ("1" or "2") from the dialog's params
        // back to the caller, and the screen finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(OpenDateDetailsAct.this, OpenDateAct.class);
                intent.putExtra("state", params.get("state"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 300);
    }
}
