/*
 * Renders a class picker in which each row is a grade with a name header and a flow of class tags,
 * plus an optional leading row, enabled by showWholeSchool, that hides the header and adds a
 * single "全校" tag. Tag backgrounds cycle through six colors by row and are built by ViewUtils. A
 * tag tap stores the chosen codes in fields shared by all rows and reports them to the
 * OnClassASListener, then to the OnClassClickedListener. The name given at construction marks
 * which tags are shown as selected.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.SdkVersionUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.tag.FlowTagLayout;
import com.elbevik.android.common.widget.tag.OnTagClickListener;
import com.elbevik.android.common.widget.tag.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnClassClickedListener;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;

import java.util.ArrayList;
import java.util.List;

public class PrimaryClassChooserAdapter extends BaseListAdapter<WinChooseGrade> {

    /**
     * Holds six colors, which must match the modulus used in onBindView.
     */
    private final int[] tagColors = {R.color.class_color1, R.color.class_color2, R.color.class_color_9bd909, R.color.class_color3, R.color.class_color_32c6eb, R.color.class_color_83a8f3};
    private final PopupWindow popupWindow;
    private OnClassASListener classASListener;
    private OnClassClickedListener classClickedListener;
    private String selectedClassCode;
    private String selectedGradeCode;
    private String selectedGradeName;
    private String selectedOldCode;
    private String selectedName;
    private Boolean showWholeSchool;
    private int cornerRadius;
    private TagAdapter tagAdapter;

    public PrimaryClassChooserAdapter(Context context, List<WinChooseGrade> list, OnClassASListener classASListener, PopupWindow popupWindow,
                                      String selectedName, Boolean showWholeSchool) {
        super(context, list);
        this.classASListener = classASListener;
        this.selectedName = selectedName;
        this.popupWindow = popupWindow;
        this.showWholeSchool = showWholeSchool;
        cornerRadius = NetworkUtil.dpToPx(this.context, 13.0F);
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.list_item_xiaoxue_selecteclass_new;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        List<String> dataSource = new ArrayList<>();
        TextView tvGrade = get(convertView, (R.id.tv_class_new));
        RelativeLayout gradeLayout = get(convertView, (R.id.grade_rl));
        FlowTagLayout classFlowTag = get(convertView, (R.id.tag_class_new));
        final WinChooseGrade grade = getItem(position);
        //list的第一个，且需要显示全校
        if (position == 0 && showWholeSchool) {
            dataSource.add("全校");
            // The leading row has no header; the grade name appears only in other rows.
            gradeLayout.setVisibility(View.GONE);
        } else {
            gradeLayout.setVisibility(View.VISIBLE);
            tvGrade.setText(grade.getGradeName().trim());
        }
        classFlowTag.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int tagPosition) {
                //点击“全校”的班级
                if (position == 0 && showWholeSchool) {
                    // Any tag in the leading row reports the row's grade name with an empty class
                    // code; elsewhere tagPosition indexes the class list, and the class's own name
                    // is stored in selectedGradeName and passed as the third argument.
                    selectedGradeName = grade.getGradeName();
                    selectedGradeCode = grade.getGradeCode();
                    selectedClassCode = "";
                } else {
                    WinChooseClass cls = grade.getClassList().get(tagPosition);
                    selectedClassCode = cls.getCode();
                    selectedGradeCode = grade.getGradeCode();
                    selectedGradeName = cls.getName();
                    selectedOldCode = cls.getOldCode();
                }
                classASListener.onClick(selectedClassCode, selectedGradeCode, selectedGradeName, selectedOldCode);
                // Called without a null check, so setOnClassClickedListener must run before any
                // tag can be tapped.
                classClickedListener.onClick();
            }
        });
        // Rebuilt on every bind, so this field keeps only the latest row's adapter.
        tagAdapter = new TagAdapter<String>(context) {
            @Override
            public int getItemLayoutId() {
                return R.layout.tag_item_xiaoxue;
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onBindView(View convertView, int tagPosition, String item) {
                TextView tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
                tvTag.setText(item);
                //"全校"的班级
                int color;
                if (position == 0 && showWholeSchool) {
                    color = R.color.class_color_ff8f1c;
                } else {
                    // With the leading row, position 7 gives (7-1)%6 = 0, which is class_color1;
                    // without it, position 7 gives 7%6 = 1, which is class_color2.
                    int index = showWholeSchool ? ((position - 1) % 6) : (position % 6);
                    color = tagColors[index];
                }
                // Only the background is built here; the tag's text color is left to the
                // tag_item_xiaoxue layout.
                StateListDrawable background = ViewUtils.createStateListDrawable(context, 3, cornerRadius, color, color, R.color.common_color_e5e5e5, R.color.class_normal);
                if (SdkVersionUtil.isJellyBeanOrLater()) {
                    tvTag.setBackground(background);
                } else {
                    tvTag.setBackgroundDrawable(background);
                }
                // When no name is selected, the "全校" tag in the leading row is shown as selected.
                if (position == 0 && showWholeSchool && StringUtils.isEmpty(selectedName) && tvTag.getText().equals("全校")) {
                    tvTag.setSelected(true);
                }
                // This check applies in every row, the leading one included, and marks every tag
                // whose text equals the selected name, even across several grades.
                if (!StringUtils.isEmpty(selectedName) && tvTag.getText().equals(selectedName)) {
                    tvTag.setSelected(true);
                }
            }
        };

        // In the leading row the class names follow "全校", so class i sits at tag position i+1
        // there.
        for (int i = 0; i < grade.getClassList().size(); i++) {
            dataSource.add(grade.getClassList().get(i).getName());
        }
        classFlowTag.setTagCheckedMode(0);
        classFlowTag.setAdapter(tagAdapter);
        tagAdapter.setData(dataSource);
    }


    public void setOnClassClickedListener(OnClassClickedListener listener) {
        classClickedListener = listener;
    }

}
