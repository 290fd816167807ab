/*
 * Renders a grade picker in which each list row is one grade with an icon, a colored name and a
 * flow of class tags, plus an optional leading row, enabled by showWholeSchool, that adds a single
 * "全园" tag. Row colors cycle through four icon/color pairs, and each tag gets a text
 * ColorStateList and a StateListDrawable built from its row color. A tag tap stores the chosen
 * codes in fields shared by all rows, then calls the OnClassASListener and then the
 * OnClassClickedListener. The name given at construction decides which tag starts out selected.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

@SuppressLint("ResourceAsColor")
public class GradeClassChooserAdapter extends BaseListAdapter<WinChooseGrade> {

    /**
     * These arrays are read with the same row index, so both must keep four entries; onInitView
     * shows how a row maps to an index.
     */
    private final int[] gradeIcons = {R.drawable.icon_nav2, R.drawable.icon_nav3, R.drawable.icon_nav4, R.drawable.icon_nav5};
    private final int[] gradeColors = {R.color.class_color1, R.color.class_color2, R.color.class_color3, R.color.class_color4};
    private final PopupWindow popupWindow;
    private OnClassASListener classASListener;
    private OnClassClickedListener classClickedListener;
    /**
     * The selection fields are overwritten by whichever row's tag was tapped last; they are shared
     * across rows, not kept per row.
     */
    private String selectedClassCode;
    private String selectedGradeCode;
    private String selectedClassName;
    private String selectedOldCode;
    /**
     * Holds the tag text to show as selected when rows are bound; an empty value selects the "全园"
     * tag instead.
     */
    private String selectedName;
    private Boolean showWholeSchool;
    private int cornerRadius;
    private TagAdapter tagAdapter;

    public GradeClassChooserAdapter(Context context, List<WinChooseGrade> list, OnClassASListener classASListener, PopupWindow popupWindow, String selectedName, Boolean showWholeSchool) {
        super(context, list);
        this.classASListener = classASListener;
        this.selectedName = selectedName;
        this.popupWindow = popupWindow;
        this.showWholeSchool = showWholeSchool;
        // Converts a 13 dp corner radius to pixels once and reuses it for every tag background.
        cornerRadius = NetworkUtil.dpToPx(this.context, 13.0F);
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.list_item_selecteclass_new;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onInitView(View convertView, final int position) {

        List<String> dataSource = new ArrayList<String>();
        ImageView gradeIconView = get(convertView, (R.id.iv_class_new));
        TextView gradeNameView = get(convertView, (R.id.tv_class_new));
        FlowTagLayout classTagLayout = get(convertView, (R.id.tag_class_new));
        final WinChooseGrade grade = getItem(position);

        //list的第一个，且需要显示全校
        if (position == 0 && showWholeSchool) {
            // The leading row uses its own icon and class_color and starts its tag list with "全园".
            gradeIconView.setImageResource(R.drawable.icon_nav1);
            gradeNameView.setTextColor(context.getResources().getColor(R.color.class_color));
            dataSource.add("全园");
        } else {
            // Skips the leading row when it exists, so the first real grade gets the first color:
            // with it, position 5 gives (5-1)%4 = 0, icon_nav2 and class_color1; without it,
            // position 5 gives 5%4 = 1.
            int index = showWholeSchool ? ((position - 1) % 4) : (position % 4);
            gradeIconView.setImageResource(gradeIcons[index]);
            gradeNameView.setTextColor(context.getResources().getColor(gradeColors[index]));
        }

        gradeNameView.setText(grade.getGradeName().trim());

        classTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int tagPosition) {
                //点击“全园”的班级
                if (position == 0 && showWholeSchool) {
                    // In the leading row every tag, whatever its tagPosition, reports the row's
                    // grade with an empty class code; in other rows tagPosition indexes the class
                    // list directly, because those rows have no extra tag.
                    selectedClassName = grade.getGradeName();
                    selectedGradeCode = grade.getGradeCode();
                    selectedClassCode = "";
                } else {
                    WinChooseClass cls = grade.getClassList().get(tagPosition);
                    selectedClassCode = cls.getCode();
                    selectedGradeCode = grade.getGradeCode();
                    selectedClassName = cls.getName();
                    selectedOldCode = cls.getOldCode();
                }
                // classClickedListener is called without a null check, so
                // setOnClassClickedListener must run before any tag can be tapped.
                classASListener.onClick(selectedClassCode, selectedGradeCode, selectedClassName, selectedOldCode);
                classClickedListener.onClick();
            }
        });
        // A new TagAdapter is built on every bind, so this field only holds the adapter of the row
        // bound most recently.
        tagAdapter = new TagAdapter<String>(context) {
            @Override
            public int getItemLayoutId() {
                return R.layout.tag_item;
            }

            @Override
            public void onBindView(View convertView, int tagPosition, String item) {
                TextView tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
                tvTag.setText(item);
                if (position == 0 && showWholeSchool) {
                    //"全园"的班级
                    tvTag.setTextColor(createTextColor(context, R.color.class_color));
                    StateListDrawable background = createTagBackground(context, R.color.class_color);
                    if (SdkVersionUtil.isJellyBeanOrLater()) {
                        tvTag.setBackground(background);
                    } else {
                        tvTag.setBackgroundDrawable(background);
                    }
                    // When no name is selected, the "全园" tag is the one shown as selected.
                    if (StringUtils.isEmpty(selectedName) && tvTag.getText().equals("全园")) {
                        tvTag.setSelected(true);
                    }
                } else {
                    int index = showWholeSchool ? ((position - 1) % 4) : (position % 4);
                    tvTag.setTextColor(createTextColor(context, gradeColors[index]));
                    StateListDrawable background = createTagBackground(context, gradeColors[index]);
                    if (SdkVersionUtil.isJellyBeanOrLater()) {
                        tvTag.setBackground(background);
                    } else {
                        tvTag.setBackgroundDrawable(background);
                    }

                    // A tag is selected when its text equals the selected name, so equal class
                    // names in different grades are all marked.
                    if (!StringUtils.isEmpty(selectedName) && tvTag.getText().equals(selectedName)) {
                        tvTag.setSelected(true);
                    }
                }
            }
        };

        // In the leading row the class names follow "全园", so class i sits at tag position i+1
        // there.
        for (int i = 0; i < grade.getClassList().size(); i++) {
            dataSource.add(grade.getClassList().get(i).getName());
        }
        classTagLayout.setTagCheckedMode(0);
        classTagLayout.setAdapter(tagAdapter);
        tagAdapter.setData(dataSource);
    }

    /**
     * Pressed and selected text both use class_normal, and every other state uses the row color;
     * the empty state set must stay last because a state list uses the first entry that matches.
     */
    private ColorStateList createTextColor(Context context, int colorId) {
        int defaultColor = context.getResources().getColor(R.color.class_normal);
        int[] colors = new int[]{defaultColor, defaultColor, context.getResources().getColor(colorId)};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Pressed and selected share the drawable made with the row color for both color arguments,
     * and other states get the one made with the row color and class_normal; the same first-match
     * rule keeps the empty state last.
     */
    private StateListDrawable createTagBackground(Context context, int colorId) {
        GradientDrawable activeDrawable = ViewUtils.createGradientDrawable(context, 3, cornerRadius, colorId, colorId);
        GradientDrawable normalDrawable = ViewUtils.createGradientDrawable(context, 3, cornerRadius, colorId, R.color.class_normal);
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_pressed}, activeDrawable);
        stateList.addState(new int[]{android.R.attr.state_selected}, activeDrawable);
        stateList.addState(new int[]{}, normalDrawable);
        return stateList;
    }

    /**
     * Stores the second callback, which fires after the OnClassASListener on every tag tap.
     */
    public void setOnClassClickedListener(OnClassClickedListener listener) {
        classClickedListener = listener;
    }

}
