/*
 * Inflates the header, content, role-choice and footer views that CommonDialogUtils passes to
 * DialogPlus, and styles each from boolean flags. Every method inflates a fresh layout with no
 * parent, so one instance can build several views. A text argument that is null or empty leaves
 * the layout's own text in place.
 */
package com.elbevik.app.sst.common.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.SdkVersionUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;

public class DialogView {
    private Context context;

    /**
     * Holds 25dp converted to pixels by NetworkUtil.dip2px in the constructor. It is passed to
     * ViewUtils.createGradientDrawable for the rounded footer button background.
     */
    private int dp25;

    public DialogView(Context context) {
        this.context = context;
        dp25 = NetworkUtil.dip2px(context, 25.0F);
    }


    /**
     * 获取头部布局
     *
     * @param isImage     是否使用图片头部
     * @param str         标题
     * @param useTextMode 标题是否居中
     * @param iconRes     图片id,传-1,采用默认图片
     */
    public View getHeaderView(boolean isImage, String str, boolean useTextMode, int iconRes) {
        View view = null;
        LayoutInflater mInflater = LayoutInflater.from(context);

        // For an image header, an iconRes of -1 keeps the layout's icon. For a text header, an
        // empty title keeps the layout's text and gravity, and useTextMode centres only a title
        // that is not empty.
        if (isImage) {
            view = mInflater.inflate(R.layout.dialog_header_title_image, null);
            if (iconRes != -1) {
                ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
                iconView.setImageResource(iconRes);
            }
        } else {
            view = mInflater.inflate(R.layout.dialog_header_title_text, null);
            if (!StringUtils.isEmpty(str)) {
                TextView title = (TextView) view.findViewById(R.id.title);
                if (useTextMode)
                    title.setGravity(Gravity.CENTER);
                title.setText(str);
            }
        }

        return view;
    }

    /**
     * 获取内容显示
     *
     * @param str     内容
     * @param isImage 为true时内容居中并使用16号字
     */
    public View getContentView(String str, boolean isImage) {
        View view = null;
        LayoutInflater mInflater = LayoutInflater.from(context);

        view = mInflater.inflate(R.layout.dialog_content_text, null);
        // Empty text keeps the layout's content and style even when isImage is true, because the
        // size 16 and the centring are applied only inside this check.
        if (!StringUtils.isEmpty(str)) {
            TextView title = (TextView) view.findViewById(R.id.tv_content);
            if (isImage) {
                title.setTextSize(16.0F);
                title.setGravity(Gravity.CENTER);
            }
            title.setText(str);
        }

        return view;
    }


    /**
     * 获取选择角色布局
     **/
    public View getChooseRoleView() {

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.dialog_choose_role, null);
        TextView mum = (TextView) view.findViewById(R.id.tv_mum);
        TextView dad = (TextView) view.findViewById(R.id.tv_dad);
        // Both label backgrounds are cast to GradientDrawable, so dialog_choose_role must give
        // tv_dad and tv_mum shape backgrounds. Any other drawable type throws ClassCastException
        // here.
        GradientDrawable dadDrawable = (GradientDrawable) dad.getBackground();
        dadDrawable.setColor(context.getResources().getColor(R.color.class_color3));
        GradientDrawable mumDrawable = (GradientDrawable) mum.getBackground();
        mumDrawable.setColor(context.getResources().getColor(R.color.class_color1));
        return view;
    }


    /**
     * @param useRadianButton    是否是有角度的按钮
     * @param isYouer            是否幼儿端
     * @param singleButtonOption 中间按钮是否显示
     * @param cancelButton       取消或者否定按钮显示文字
     * @param sureButton         确定按钮显示文字
     * @param neutralButton      中间按钮显示文字
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getFooterView(boolean useRadianButton, boolean isYouer, boolean singleButtonOption,
                              String cancelButton, String sureButton, String neutralButton) {
        View view = null;
        LayoutInflater mInflater = LayoutInflater.from(context);

        // The rounded layout serves icon dialogs and the plain layout serves text dialogs. Both
        // must define cancel_btn, neutral_btn and confirm_btn, because CommonDialogUtils handles
        // clicks by those ids.
        if (useRadianButton) {
            view = mInflater.inflate(R.layout.dialog_footer_radius_button, null);
        } else {
            view = mInflater.inflate(R.layout.dialog_footer_nostyle_button, null);
        }

        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        Button neutralBtn = (Button) view.findViewById(R.id.neutral_btn);
        Button sureBtn = (Button) view.findViewById(R.id.confirm_btn);

        if (useRadianButton) {
            int coolor = R.color.nav_action_color_xiaoxue;
            if (isYouer) {
                coolor = R.color.nav_action_color_youer;
            }
            GradientDrawable gd = ViewUtils.createGradientDrawable(context, 1, dp25, coolor, coolor);
            // With the rounded layout and a single button, confirm and cancel become INVISIBLE and
            // still take up space, and only the neutral button gets the coloured background. With
            // two buttons, only confirm is coloured and visibility stays as inflated.
            if (singleButtonOption) {
                sureBtn.setVisibility(View.INVISIBLE);
                cancelBtn.setVisibility(View.INVISIBLE);
                neutralBtn.setVisibility(View.VISIBLE);
                // setBackground exists only from API 16, so older versions fall back to
                // setBackgroundDrawable.
                if (SdkVersionUtil.hasJellyBean()) {
                    neutralBtn.setBackground(gd);
                } else {
                    neutralBtn.setBackgroundDrawable(gd);
                }
            } else {
                if (SdkVersionUtil.hasJellyBean()) {
                    sureBtn.setBackground(gd);
                } else {
                    sureBtn.setBackgroundDrawable(gd);
                }
            }
        } else {
            // The plain layout uses GONE, so hidden buttons take no space. This branch sets
            // visibility explicitly in both cases.
            if (singleButtonOption) {
                sureBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                neutralBtn.setVisibility(View.VISIBLE);
            } else {
                sureBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                neutralBtn.setVisibility(View.GONE);
            }
        }

        // Labels are applied to hidden buttons as well.
        if (!StringUtils.isEmpty(sureButton)) {
            sureBtn.setText(sureButton);
        }
        if (!StringUtils.isEmpty(cancelButton)) {
            cancelBtn.setText(cancelButton);
        }
        if (!StringUtils.isEmpty(neutralButton)) {
            neutralBtn.setText(neutralButton);
        }
        return view;
    }

}
