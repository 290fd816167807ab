/*
 * Shows the details of one CourseInfo passed in the intent: its image, title, expandable
 * description and a grid of its content items. It can also hand that course back to the caller as
 * a selection. start launches the screen with request code 83, and tapping the bottom bar returns
 * result code 84 with the same courseInfo. When fromType is 1, the bar is hidden and the screen is
 * view-only. Views are bound through ButterKnife annotations.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.ExpandableTextView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.youer.onlinelearning.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.view.adapter.CoursewareInfoAdapter;

public class CourseDetailsAct extends BaseAppActivity {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;


    @BindView(R.id.iv_course_img)
    ImageView courseImg;
    @BindView(R.id.tv_month)
    TextView courseMonth;
    @BindView(R.id.tv_course_title)
    TextView courseTitle;
    @BindView(R.id.tv_course_brief)
    ExpandableTextView courseBrief;
    @BindView(R.id.expand_collapse)
    ImageButton expand_collapse;

    @BindView(R.id.tv_coursewareCount)
    TextView coursewareCount;
    @BindView(R.id.gv_courseware)
    CustomGridView gridView;

    @BindView(R.id.rl_botton)
    RelativeLayout addLayout;
    @BindView(R.id.tv_add_count)
    TextView addCount;
    @BindView(R.id.sv_course)
    ScrollView scrollView;

    private CourseInfo courseInfo;
    private int fromType;

    /**
     * An Activity is required because the screen is opened for a result. The courseInfo travels as
     * a Serializable extra and is read back with getSerializableExtra.
     */
    public static void start(Activity activity, int fromType, CourseInfo courseInfo) {
        Intent intent = new Intent(activity, CourseDetailsAct.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("courseInfo", courseInfo);
        activity.startActivityForResult(intent, 83);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_courseware_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText("详情");
        addCount.setVisibility(View.GONE);

        // A missing fromType reads as 0, which keeps the add bar visible. Only the value 1, used
        // by TaskImageAdapter's course preview, hides it.
        fromType = getIntent().getIntExtra("fromType", 0);
        addLayout.setVisibility(fromType == 1 ? View.GONE : View.VISIBLE);
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        // Without a course the screen only shows a toast and stays open with its layout unfilled.
        if (courseInfo == null) {
            showToast("参数[courseInfo]出错");
        } else {
            showCourse();
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.rl_botton)
    public void addCourse(View view) {
        if (!ViewUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(this, CoursewareAct.class);
            intent.putExtra("courseInfo", courseInfo);
            // Result code 84 together with request code 83 lets the caller tell a chosen course
            // apart from a plain back press.
            setResult(84, intent);
            finish();
        }
    }


    private void showCourse() {
        ImageLoader.getInstance().displayImage(courseInfo.getPics(), courseImg, ImageOptionsUtil.optImageBig());
        // The month label comes from AppUtil.getMonth(), not from the course data.
        courseMonth.setText(AppUtil.getMonth() + "月第一期");
        courseTitle.setText(courseInfo.getTitle());
        courseBrief.setText(courseInfo.getContents());
        // The expand/collapse button is hidden when there is no description text to expand.
        if (StringUtils.isEmpty(courseInfo.getContents()))
            expand_collapse.setVisibility(View.GONE);

        // size() is called directly on getMList(), so the course must carry a non-null content
        // list.
        coursewareCount.setText("共" + courseInfo.getMList().size() + "个内容");
        CoursewareInfoAdapter adapter = new CoursewareInfoAdapter(this, courseInfo.getMList());
        gridView.setAdapter(adapter);
    }
}
