/*
 * Lets the user mark cameras from a list passed in through the cameraList intent extra, and
 * returns a result when Done is pressed. The presenter receives that list and a selection list.
 * Each row tap goes to the presenter's onCameraToggled and then redraws every row. Done refuses to
 * finish while getSelectedCameras is empty. Otherwise it returns getDisplayedCameras as RESULT_OK.
 * The view fields are filled by LiveCamerasAct_ViewBinding.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.videoclass.contract.ClassCameraContract;
import com.elbevik.app.sst.module.videoclass.contract.ClassCameraPresenter;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;
import com.elbevik.app.sst.module.videoclass.view.adapter.CameraAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveCamerasAct extends BaseAppMVPActivity<ClassCameraPresenter> implements ClassCameraContract.View {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.list_cameras)
    RecyclerView listView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Empty-state image, chosen once in initView by school type and reused by updateEmptyState.
     */
    private int emptyImageRes;
    private String userId;
    private String userName;
    private CameraAdapter adapter;

    /**
     * Replaced in createPresenter by the deserialized extra, so it is null when the intent carries
     * no cameraList.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<>();
    /**
     * Passed to the presenter when it is built and cleared in onDestroy.
     */
    private List<LiveCameraInfo> selectedCameras = new ArrayList<>();

    @Override
    public ClassCameraPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_live_cameras;
    }

    public ClassCameraPresenter createPresenter() {
        userId = AccountPreferences.getSchoolCode(mAppContext);
        userName = AccountPreferences.getUserCode(mAppContext);
        // Unchecked cast of the serializable extra. A value that is not a List fails here with
        // ClassCastException.
        cameraList = (List<LiveCameraInfo>) getIntent().getSerializableExtra("cameraList");
        ClassCameraPresenter cameraPresenter = new ClassCameraPresenter(this, mAppContext, userId, userName, cameraList, selectedCameras);
        return cameraPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            emptyImageRes = R.drawable.img_empty;
        } else {
            emptyImageRes = R.drawable.icon_empty;
        }

        headTitle.setText("摄像头");
        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);
        adapter = new CameraAdapter(this, ((ClassCameraPresenter) getPresenter()).getDisplayedCameras());
        listView.setAdapter(adapter);
        listView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        listView.setLayoutManager(new LinearLayoutManager(mAppContext));

        // Notifies the adapter only when a non-empty camera list was passed in.
        if (!StringUtils.isEmpty((Collection<?>) cameraList)) {
            refreshList();
        }
    }

    @OnClick({R.id.ib_head_back})
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a prompt toast and keeps the screen open.
                if (((ClassCameraPresenter) getPresenter()).getSelectedCameras().size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, "请选择摄像头信息");
                } else {
                    Intent data = new Intent();
                    // The result carries the whole list that getDisplayedCameras returns, under
                    // the chooseDatas key, rather than the selection list. The caller gets it only
                    // together with RESULT_OK.
                    data.putExtra("chooseDatas", (Serializable) ((ClassCameraPresenter) getPresenter()).getDisplayedCameras());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        adapter.setOnItemClickListener(new CameraAdapter.CameraItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((ClassCameraPresenter) getPresenter()).onCameraToggled(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * No refresh widget exists on this screen, so this callback only updates the empty layout.
     */
    @Override
    public void stopRefresh() {
        updateEmptyState();
    }

    public void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageRes);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list object read from the intent and handed to the presenter; the null check
        // covers a missing extra.
        if (this.cameraList != null) {
            this.cameraList.clear();
        }
        this.selectedCameras.clear();
    }
}
