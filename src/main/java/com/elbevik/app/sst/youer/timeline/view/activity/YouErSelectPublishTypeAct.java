/*
 * Lets the user pick one of two publish types, growth with value 0 or works with value 19, from a
 * single-choice list, and returns the choice. The caller passes the current type under "data", and
 * the matching list entry starts out selected. Item taps move the selection flag and update
 * selectedType, which the confirm button returns under "currentData" with RESULT_OK. The back
 * button finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.app.Activity;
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

import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.timeline.model.SelectSendType;
import com.elbevik.app.sst.module.timeline.view.adapter.SendTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发布类型界面
 */

public class YouErSelectPublishTypeAct extends BaseAppActivity {

    /**
     * Holds exactly the growth and works entries built in initTypes, in that order, so a list
     * position is also an index into this list.
     */
    private List<SelectSendType> sendTypes = new ArrayList<>();
    private SendTypeAdapter sendTypeAdapter;
    /**
     * Non-null after initTypes and always one of the two list entries, never the object the caller
     * passed in.
     */
    private SelectSendType selectedType;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.layout_head)
    View headView;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * The caller's onActivityResult must check for request code 0x13 to pick up the chosen type.
     */
    public static void start(Activity activity, SelectSendType type) {
        Intent intent = new Intent(activity, YouErSelectPublishTypeAct.class);
        intent.putExtra("data", type);
        activity.startActivityForResult(intent, 0x13);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_publish_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("发布类型");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");
        initTypes();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        if (!ViewUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    // The caller receives this Intent in onActivityResult, and the chosen type
                    // travels under the currentData extra.
                    Intent intent = new Intent(this, YouErGrowPathPublishAct.class);
                    intent.putExtra("currentData", selectedType);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * 设置已选择的目标类型
     */
    private void initTypes() {
        SelectSendType one = new SelectSendType();
        one.setName("成长");
        one.setTypeValue(0);

        SelectSendType other = new SelectSendType();
        other.setName("作品");
        other.setTypeValue(19);

        // Matching is by name only, and the incoming type must have a non-null name. A name of 成长
        // selects the growth entry, and any other name, such as 作品, selects the works entry.
        selectedType = (SelectSendType) getIntent().getSerializableExtra("data");
        if (selectedType != null) {
            if (selectedType.getName().equals("成长")) {
                one.setSelect(true);
                selectedType = one;
            } else {
                other.setSelect(true);
                selectedType = other;
            }
        } else {
            // A missing extra defaults to growth.
            one.setSelect(true);
            selectedType = one;
        }

        sendTypes.add(one);
        sendTypes.add(other);

        sendTypeAdapter = new SendTypeAdapter(this, sendTypes);
        listView.setAdapter(sendTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already selected does nothing more. Otherwise the
                // tapped entry is selected and every entry with a different name is cleared. For
                // example, a tap at position 1 while growth is selected selects works, clears
                // growth and then refreshes the list.
                selectedType = sendTypes.get(position);
                if (!selectedType.isSelect()) {
                    selectedType.setSelect(true);
                    for (SelectSendType type : sendTypes) {
                        if (!type.getName().equals(selectedType.getName())) {
                            type.setSelect(false);
                        }
                    }
                    sendTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
