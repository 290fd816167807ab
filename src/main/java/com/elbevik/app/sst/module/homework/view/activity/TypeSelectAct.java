/*
 * Shows a fixed list of four mission publish types, marks the type the caller passed in, and hands
 * the tapped type back to the caller as an activity result. start launches the screen for a result
 * with request code 38 and puts the current type under "missionType". initView builds the list and
 * the adapter, initEvent wires the back button and the adapter's selection callback, and
 * processLogic turns off both swipe gestures so the list stays still. On selection the type goes
 * back under "selectedType" with RESULT_OK, while the back button finishes without setting a
 * result.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.homework.view.adapter.MissionTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypeSelectAct extends BaseAppActivity {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.swipe_target)
    RecyclerView lvType;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private MissionTypeAdapter adapter;
    /**
     * The adapter is built from this list and onSelected maps a tapped position back through it,
     * so entries must not be reordered while the screen is shown.
     */
    private List<MissionPublishType> types = new ArrayList<>();
    private MissionPublishType selectedType;

    /**
     * The caller must be an Activity because the chosen type is delivered to its onActivityResult
     * under request code 38.
     */
    public static void start(Activity context, MissionPublishType type) {
        Intent intent = new Intent(context, TypeSelectAct.class);
        intent.putExtra("missionType", type);
        context.startActivityForResult(intent, 38);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_type_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("作业类型选择");
        headRight.setVisibility(View.GONE);

        // The list must be filled before indexOf runs, or every lookup would give -1.
        addTypes();
        selectedType = (MissionPublishType) getIntent().getSerializableExtra("missionType");
        // Gives -1 when the extra is null or is not one of the four listed types.
        int position = types.indexOf(selectedType);

        adapter = new MissionTypeAdapter(this, types, position);
        lvType.setLayoutManager(new LinearLayoutManager(mAppContext));
        lvType.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        lvType.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnTypeSelectListener(new MissionTypeAdapter.OnTypeSelectListener() {
            @Override
            public void onSelected(int position) {
                Intent intent = new Intent();
                // The Serializable cast matches how the type was put into the start intent, so the
                // caller reads it back with getSerializableExtra.
                intent.putExtra("selectedType", (Serializable) types.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Both pull gestures are off, so the layout only hosts the list.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
    }

    /**
     * The order of these calls sets both the display order and the positions that onSelected
     * resolves.
     */
    private void addTypes() {
        types.add(MissionPublishType.WORD);
        types.add(MissionPublishType.PHOTO);
        types.add(MissionPublishType.AUDIO);
        types.add(MissionPublishType.VIDEO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        types.clear();
    }
}
