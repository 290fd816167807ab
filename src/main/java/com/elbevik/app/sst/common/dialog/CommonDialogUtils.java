/*
 * Builds and shows DialogPlus dialogs from views made by DialogView: a text dialog, an icon
 * dialog, a role chooser, a plain content popup and a bottom action sheet for bracelet actions.
 * The constructor that takes a type and the constructor that takes content both show a dialog at
 * once, so creating the object is what displays it. The constructor that takes only a context
 * shows nothing and leaves showing to the public methods. Each click listener first dismisses the
 * dialog and then passes the click, chosen by button view id, to the caller's listener. All
 * dialogs except the bracelet sheet are stored in dialogPlus, and isShowing and dismiss act on
 * that field.
 */
package com.elbevik.app.sst.common.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.module.sportsbracelet.manager.OnBraceletDialogListener;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletActionSheet;
import com.elbevik.app.sst.module.sportsbracelet.view.adapter.BraceletBottomDialogAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 公共对话框
 *
 */
public class CommonDialogUtils {
    /**
     * Holds the dialog most recently built by the text, icon, role or content path. It stays null
     * until one of those runs, which is why isShowing and dismiss check it before use.
     */
    private DialogPlus dialogPlus = null;

    private Context context;

    /**
     * The full constructor's switch reads these type codes. Any other value falls to the default
     * branch and shows nothing.
     */
    public final static int DIALOG_BUTTON_NO_IMAGE = 1;// 无图
    public final static int DIALOG_BUTTON_IMAGE = 2;// 有图

    public final static int DIALOG_SELECT_ROLE = 3;// 选择角色

    /**
     * Shows nothing. Pair it with showTextCompleteDialog(int, OnDialogListener),
     * showImageCompleteDialog or showBraceletBottomDialog.
     */
    public CommonDialogUtils(Context context) {
        this.context = context;
    }

    /**
     * 创建公共对话框
     *
     * @param context            上下文对象
     * @param type               对话框类型
     * @param isYouer            是否为幼儿端
     * @param gravity            有图对话框的位置
     * @param imageOrtitle       标题
     * @param content            显示区的内容
     * @param iconRes            顶部icon的图片的id,传-1,采用类型默认值
     * @param cancelButton       取消按钮显示的文字
     * @param sureButton         确定按钮显示的文字
     * @param neutralButton      中间按钮显示的文字
     * @param onDialogListener   对话框点击事件监听
     * @param singleButtonOption 单按钮模式,传入true,只显示中间按钮
     * @param isSoft             点击对话框外部是否会消失
     */
    public CommonDialogUtils(Context context, int type, boolean isYouer, int gravity, String imageOrtitle,
                             String content, int iconRes, String cancelButton, String sureButton, String neutralButton,
                             OnDialogListener onDialogListener, boolean singleButtonOption, boolean isSoft) {

        this.context = context;

        // Picks the dialog by type. The text dialog is always placed at the bottom and does not
        // read gravity, iconRes or isYouer. The icon dialog does not read imageOrtitle. The role
        // chooser uses only imageOrtitle, as its centred header text, and the listener.
        switch (type) {
            case DIALOG_BUTTON_NO_IMAGE:
                showTextCompleteDialog(Gravity.BOTTOM, imageOrtitle, content, cancelButton, sureButton, neutralButton,
                        onDialogListener, singleButtonOption, isSoft);
                break;
            case DIALOG_BUTTON_IMAGE:
                showImageCompleteDialog(gravity, iconRes, isYouer, content, cancelButton, sureButton,
                        neutralButton, onDialogListener, singleButtonOption, isSoft);
                break;
            case DIALOG_SELECT_ROLE:
                selectLoginRole(imageOrtitle, onDialogListener);

                break;
            default:
                break;
        }

    }

    /**
     * Shows a centred popup at once with only the content text. It has no header, footer or
     * buttons, and a touch outside closes it.
     */
    public CommonDialogUtils(Context context, String content) {
        this.context = context;
        showContentDialog(content);
    }
  
    /**
     * Preset prompt with a fixed title and message and cancel and confirm labels. The neutral
     * label is empty, so the neutral button keeps its layout text. The prompt sits at the bottom
     * and a touch outside closes it.
     */
    public void showTextCompleteDialog(int position,OnDialogListener onDialogListener) {
        String title ="提示";
        String content ="是否放弃编辑";
        showTextCompleteDialog(Gravity.BOTTOM, title, content, "取消","确定",
                "", onDialogListener, false, true);
    }
  
    /**
     * @param gravity            位置
     * @param title              头部标题
     * @param content            中间内容
     * @param cancelButton       取消按钮显示的文字
     * @param sureButton         确定按钮显示的文字
     * @param neutralButton      中间按钮显示的文字
     * @param onDialogListener   对话框点击事件监听
     * @param singleButtonOption 中间单按钮是否显示  true 显示,false 不显示
     * @param isSoft             点击对话框外部是否会消失 true 消失,false 不消失
     */
    private void showTextCompleteDialog(int gravity, String title, String content, String cancelButton,
                                        String sureButton, String neutralButton, final OnDialogListener onDialogListener, boolean singleButtonOption,
                                        boolean isSoft) {

        // Each part comes from its own DialogView. Passing false keeps the layout's own content
        // text style, picks the plain text header and picks the footer without rounded buttons. In
        // that footer, singleButtonOption swaps the confirm and cancel pair for the single neutral
        // button.
        ViewHolder contentHolder = new ViewHolder(new DialogView(context).getContentView(content, false));
        View headView = new DialogView(context).getHeaderView(false, title, false, -1);
        View footViw = new DialogView(context).getFooterView(false, false, singleButtonOption, cancelButton, sureButton,
                neutralButton);

        DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(context).setContentHolder(contentHolder).setHeader(headView).setFooter(footViw).setCancelable(isSoft).setGravity(gravity)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Handles clicks by the footer ids confirm_btn, neutral_btn and cancel_btn
                        // that both footer layouts define. A null listener still lets each of the
                        // three buttons close the dialog.
                        switch (view.getId()) {
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                if (null != onDialogListener) {
                                    onDialogListener.onSure();
                                }
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                if (null != onDialogListener) {
                                    onDialogListener.onNeutralButton();
                                }
                                break;
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                if (null != onDialogListener) {
                                    onDialogListener.onCancel();
                                }

                                break;

                            default:
                                break;
                        }
                    }
                }).setExpanded(false).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setContentBackgroundResource(R.color.white);

        // Only a centred dialog gets side margins of 50. A dialog at the top or bottom keeps the
        // full MATCH_PARENT width.
        if (gravity == Gravity.CENTER) {
            dialogBuilder.setMargin(50, 0, 50, 0);
        }

        // The dialog is stored before show so that isShowing and dismiss act on it. A dialog shown
        // earlier by the same object is no longer tracked after this.
        dialogPlus = dialogBuilder.create();
        dialogPlus.show();
    }

    /**
     * @param gravity            位置
     * @param iconRes            顶部icon的图片的id,传-1,采用类型默认值
     * @param isYouer            是否为幼儿端
     * @param content            中间内容
     * @param cancelButton       取消按钮显示的文字
     * @param sureButton         确定按钮显示的文字
     * @param neutralButton      中间按钮显示的文字
     * @param onDialogListener   对话框点击事件监听
     * @param singleButtonOption 中间单按钮是否显示  true 显示,false 不显示
     * @param isSoft             点击对话框外部是否会消失 true 消失,false 不消失
     */
    public void showImageCompleteDialog(int gravity, int iconRes, boolean isYouer, String content, String cancelButton,
                                        String sureButton, String neutralButton, final OnDialogListener onDialogListener, boolean singleButtonOption,
                                        boolean isSoft) {
        // Passing true centres the content at text size 16, uses the icon header and uses the
        // rounded footer coloured by isYouer. An iconRes of -1 keeps the layout's default image.
        ViewHolder contentHolder = new ViewHolder(new DialogView(context).getContentView(content, true));
        View headView = new DialogView(context).getHeaderView(true, null, false, iconRes);
        View footViw = new DialogView(context).getFooterView(true, isYouer, singleButtonOption, cancelButton,
                sureButton, neutralButton);
        // Unlike the text dialog, this one applies side margins of 30 and the bg_elastic
        // background at every gravity. Its click handling is the same as the text dialog's.
        dialogPlus = DialogPlus.newDialog(context).setContentHolder(contentHolder).setHeader(headView).setFooter(footViw).setCancelable(isSoft).setGravity(gravity)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                if (null != onDialogListener) {
                                    onDialogListener.onSure();
                                }
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                if (null != onDialogListener) {
                                    onDialogListener.onNeutralButton();
                                }
                                break;
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                if (null != onDialogListener) {
                                    onDialogListener.onCancel();
                                }

                                break;

                            default:
                                break;
                        }
                    }
                }).setExpanded(false).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setContentBackgroundResource(R.drawable.bg_elastic).setMargin(30, 0, 30, 0).create();
        dialogPlus.show();
    }

    /**
     * The header shows content centred, and the dialog has no footer. Because setCancelable(false)
     * ignores touches outside, only the role views close it.
     */
    private void selectLoginRole(String content, final OnDialogListener onDialogListener) {
        int gravity = Gravity.CENTER;
        View contentView = new DialogView(context).getChooseRoleView();

        ViewHolder contentHolder = new ViewHolder(contentView);
        View headView = new DialogView(context).getHeaderView(false, content, true, -1);
        dialogPlus = DialogPlus.newDialog(context).setContentHolder(contentHolder).setHeader(headView).setCancelable(false).setGravity(gravity).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(DialogPlus dialog, View view) {
                // Tapping either the mum row or its label reports onSure, and tapping either dad
                // view reports onCancel. The caller tells the chosen role by which callback runs,
                // and onNeutralButton is never called here.
                switch (view.getId()) {
                    case R.id.lay_role_mum:
                    case R.id.tv_mum:
                        dialog.dismiss();
                        if (null != onDialogListener) {
                            onDialogListener.onSure();
                        }
                        break;
                    case R.id.lay_role_dad:
                    case R.id.tv_dad:
                        dialog.dismiss();
                        if (null != onDialogListener) {
                            onDialogListener.onCancel();
                        }
                        break;
                    default:
                        break;
                }
            }
        }).setExpanded(false).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.rect_corner_white_bg).create();
        dialogPlus.show();

    }

    /**
     * Has no header, footer or click listener. setCancelable(true) lets a touch outside close it,
     * and it is stored in dialogPlus like the others.
     */
    private void showContentDialog(String content) {
        int gravity = Gravity.CENTER;
        ViewHolder contentHolder = new ViewHolder(new DialogView(context).getContentView(content, true));
        dialogPlus = DialogPlus.newDialog(context).setContentHolder(contentHolder).setGravity(gravity).setExpanded(false).setCancelable(true).setPadding(0, 50, 0, 50).create();
        dialogPlus.show();
    }

    /**
     * Bottom action sheet that lists braceletActionSheet's buttons through
     * BraceletBottomDialogAdapter in a ListHolder. The header and footer come from layout ids. The
     * dialog is only a local variable, so isShowing and dismiss cannot see it.
     */
    public void showBraceletBottomDialog(BraceletActionSheet braceletActionSheet, final OnBraceletDialogListener onDialogListener) {

        // 列表形式的内容容器
        ListHolder holderContent = new ListHolder();
        // 实例化内容
        Context mContext = context;
        BraceletBottomDialogAdapter adapter = new BraceletBottomDialogAdapter(mContext, braceletActionSheet.getButtons());


        // setCancelable(false) over a transparent overlay means only a list row or a footer button
        // closes the sheet.
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(holderContent)
                .setHeader(R.layout.dialog_bracelet_bottom_action_tittle)
                .setFooter(R.layout.dialog_bracelet_bottom_action_bottom)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setExpanded(false)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Dismisses first and then reports the row index, which matches the index
                        // into getButtons(): 0 is the first button and 2 the third.
                        dialog.dismiss();
                        Log.d("onDialogListener", item.toString() + "   " + view.toString() + "  " + position);
                        onDialogListener.onItemClick(position);
                    }
                })
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The finish button reports onNeutralButton. The cancel button only closes
                        // the sheet and reports nothing.
                        switch (view.getId()) {
                            case R.id.btn_bracelet_action_finish:
                                dialog.dismiss();
                                if (null != onDialogListener) {
                                    onDialogListener.onNeutralButton();
                                }
                                break;
                            case R.id.btn_bracelet_action_cancel:
                                dialog.dismiss();
                                break;


                            default:
                                break;
                        }
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {

                    }
                })
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create();

        // The header view can only be reached after create(), so the title is filled in between
        // create and show.
        View view = dialog.getHeaderView();
        TextView captain_tv = (TextView) view.findViewById(R.id.tv_bracelet_dialog_tittle);
        captain_tv.setText(braceletActionSheet.getHeaderTitle());
        dialog.show();
    }


    /**
     * Returns false while no tracked dialog has been built.
     */
    public boolean isShowing() {
        return dialogPlus != null && dialogPlus.isShowing();
    }

    public void dismiss() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }
}
