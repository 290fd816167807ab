/*
 * Shows the app's three choice popups and hands each pick to a caller's listener. showSendPop
 * wraps the items for a dialog fragment and relays its click index to the MyPopupWindow listener.
 * showOperatePop measures a popup's content and places it against the anchor view.
 * showSingleSelection toggles a list inside a sheet layout, marks the picked item checked and
 * reports it. The sheet and its arrow change together only through closeSheet and the opening
 * path, so their states stay in step.
 */
package com.elbevik.app.sst.common.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.dialog.PublishTypeSelDialogFrag;
import com.elbevik.app.sst.common.listener.OnSingleSelectASListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.module.common.model.SendPopItemInfo;
import com.elbevik.app.sst.module.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.common.view.adapter.AttendanceTypeAdapter;
import com.elbevik.app.sst.module.common.view.adapter.OperatePopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's choice popups: the publish-type grid, the operation bar beside a view and the
 * single-selection list under a title.
 */
public class ShowPopWinUtil {

    /**
     * The publish-type grid (photo, video, text, ...) at the top of the screen; the listener gets
     * the position of the picked item in items.
     */
    public static void showSendPop(Activity activity, List<SendPopItem> items, final MyPopupWindow.OnclickListner listener) {
        // Each item is wrapped in order, so the index the dialog reports is also the index into
        // items.
        ArrayList<SendPopItemInfo> infos = new ArrayList<>();
        for (SendPopItem item : items) {
            infos.add(new SendPopItemInfo(item));
        }
        // The first argument is the item count kept within 1 to 4: no items give 1, three give 3
        // and six give 4.
        PublishTypeSelDialogFrag dialogFrag = PublishTypeSelDialogFrag.newInstance(Math.min(Math.max(infos.size(), 1), 4), infos);
        dialogFrag.setOnclickListner(new PublishTypeSelDialogFrag.OnclickListner() {
            @Override
            public void onClick(int i) {
                // With a null listener a tap is simply not reported.
                if (listener != null) {
                    listener.onClick(i);
                }
            }
        });
        // The cast needs activity to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        dialogFrag.show(((FragmentActivity) activity).getSupportFragmentManager(), "publishTypeSel");
    }

    /**
     * The operation bar (recommend, comment, ...) to the left of the tapped view.
     */
    public static void showOperatePop(Context context, View anchor, List<OperatePopItem> items, MyPopupWindow.OnclickListner listener) {
        MyPopupWindow popupWindow = new MyPopupWindow(context, new OperatePopAdapter(context, items), listener);
        View content = popupWindow.getContentView();
        // Measuring with unspecified specs gives the content its natural size, which the position
        // below needs before the popup is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Subtracting the width puts the popup's right edge on the anchor's left edge; half the
        // height difference centres it, e.g. an anchor at 500 px, 100 px tall, with content 60 px
        // tall gives y = 500 + 20 = 520.
        int x = location[0] - content.getMeasuredWidth();
        int y = location[1] + (anchor.getHeight() - content.getMeasuredHeight()) / 2;
        // NO_GRAVITY makes x and y the popup's top-left position on screen.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Opens (or, when open, closes) the single-selection list in the screen's sheet under its
     * title; the arrow turns while it is open. The picked item becomes the checked one and goes to
     * the listener. isPreschool picks the kindergarten colours.
     */
    public static void showSingleSelection(Context context, final ActionSheetLayout sheetLayout, final ImageView arrow,
                                           boolean isPreschool, final List<WinChoosableItem> items,
                                           final OnSingleSelectASListener listener) {
        // A call while the sheet is shown acts as a toggle and closes it without rebuilding the
        // list.
        if (sheetLayout.getVisibility() == View.VISIBLE) {
            closeSheet(sheetLayout, arrow);
            return;
        }
        // A new adapter and list are built on every opening, so changes made to items between
        // openings show up.
        final AttendanceTypeAdapter adapter = new AttendanceTypeAdapter(context, items, isPreschool);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every other item leaves exactly one checked, whatever was checked
                // before.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setChecked(i == position);
                }
                adapter.notifyDataSetChanged();
                // The sheet closes and the arrow resets before the listener gets the picked item.
                closeSheet(sheetLayout, arrow);
                if (listener != null) {
                    listener.onSelectListener(items.get(position));
                }
            }
        });
        // Clearing first drops the list from an earlier opening, so the sheet holds only one list.
        sheetLayout.removeAllViews();
        sheetLayout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        sheetLayout.setVisibility(View.VISIBLE);
        if (arrow != null) {
            // The arrow turns 180 degrees while open; closeSheet turns it back to 0.
            arrow.setRotation(180);
        }
    }

    /**
     * Every closing path goes through here: GONE hides the sheet without keeping its space, and a
     * null arrow is allowed as in the opening path.
     */
    private static void closeSheet(ActionSheetLayout sheetLayout, ImageView arrow) {
        sheetLayout.setVisibility(View.GONE);
        if (arrow != null) {
            arrow.setRotation(0);
        }
    }
}
