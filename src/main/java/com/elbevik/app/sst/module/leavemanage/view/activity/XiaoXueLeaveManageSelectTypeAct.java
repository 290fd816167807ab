/*
 * Shows a single-choice list of leave types and returns the chosen one. loadTypes() builds the
 * three types from two parallel arrays before initView reads the "selectType" extra, so the
 * passed-in type can be matched by name against the list. Item taps keep one entry selected. The
 * confirm button puts selectedType into the result intent and finishes.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageSelectType;
import com.elbevik.app.sst.module.leavemanage.view.adapter.LeaveManageSelectTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：小学选择请假类型
 */

public class XiaoXueLeaveManageSelectTypeAct extends BaseAppActivity {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.layout_head)
    View headView;
    @BindView(R.id.listView)
    ListView listView;

    private LeaveManageSelectTypeAdapter typeAdapter;
    private List<LeaveManageSelectType> types = new ArrayList<>();
    /**
     * Parallel to typeValues: entry i pairs with value i, so "病假" at index 1 gets "3". The loop
     * count in loadTypes depends on both arrays having three entries.
     */
    private String[] typeNames = new String[]{"事假", "病假", "公差"};
    private String[] typeValues = new String[]{"2", "3", "0"};
    /**
     * After initView it points to the list's own object, not to the extra, so later taps change
     * the item the adapter shows.
     */
    private LeaveManageSelectType selectedType;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_select_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadTypes();
        selectedType = (LeaveManageSelectType) getIntent().getSerializableExtra("selectType");
        // With no extra, the first type is preselected. Otherwise the loop marks the entry whose
        // name matches and clears the rest; if no name matches, nothing is marked and selectedType
        // stays the incoming object.
        if (selectedType == null && !StringUtils.isEmpty(types)) {
            types.get(0).setSelect(true);
            selectedType = types.get(0);
        } else {
            for (LeaveManageSelectType type : types) {
                if (type.getTypeName().equals(selectedType.getTypeName())) {
                    type.setSelect(true);
                    selectedType = type;
                } else {
                    type.setSelect(false);
                }
            }
        }

        tvHeadTitle.setText("请假类型");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");
        typeAdapter = new LeaveManageSelectTypeAdapter(this, types);
        listView.setAdapter(typeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedType is replaced before the check, so tapping the entry already selected
                // re-points it to the same object and returns without a redraw.
                selectedType = types.get(position);
                if (selectedType.isSelect()) {
                    return;
                } else {
                    selectedType.setSelect(true);
                    for (LeaveManageSelectType type : types) {
                        // Entries are compared by name, not by identity, so every other entry is
                        // cleared.
                        if (!type.getTypeName().equals(selectedType.getTypeName())) {
                            type.setSelect(false);
                        }
                    }
                    // Redraws the list so the adapter shows the new selection flags.
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // The result goes back to whichever activity started this one; the class given to
                // the Intent does not start anything here.
                Intent intent = new Intent(this, XiaoXueLeaveManagePublishAct.class);
                intent.putExtra("selectType", selectedType);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Appends to types, so calling it twice would duplicate the entries.
     */
    private void loadTypes() {
        for (int i = 0; i < 3; i++) {
            LeaveManageSelectType type = new LeaveManageSelectType();
            type.setTypeName(typeNames[i]);
            type.setTypeValue(typeValues[i]);
            types.add(type);
        }
    }

}
