/*
 * The constructor inflates the popup, init fills its list from the module list, and showMoreWindow
 * toggles it above an anchor. A tap on an item closes the popup and starts the activity that
 * openModule picks from the module's type string. destroy closes the popup and drops the activity.
 */
package com.elbevik.app.sst.common.widget.popmenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.portal.model.PortalModule;
import com.elbevik.app.sst.module.portal.view.activity.PortalDetailAct;
import com.elbevik.app.sst.youer.portal.view.activity.YouErPortalImageGridAct;
import com.elbevik.app.sst.youer.portal.view.activity.YouErPortalListAct;

import java.util.List;

/**
 * The portal's "more" menu: the modules beyond the three shown in the bottom bar, above the
 * tapped button. A module opens as the bottom-bar ones do: types 1 and 2 a list, 3 a notice
 * detail, 4 the photo grid.
 */
public class MenuPopupWindow extends PopupWindow {
    /**
     * The first three modules belong to the bottom bar and are skipped; with three or fewer
     * modules the menu stays empty.
     */
    private static final int SHOWN_IN_BAR = 3;
    private Activity activity;
    private LinearLayout menuLayout;

    public MenuPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_menu_more, null);
        menuLayout = (LinearLayout) content.findViewById(R.id.ll_menu_items);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent, together with focus and outside touch
        // lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void init(List<PortalModule> modules) {
        // Clears earlier items, so init can run again when the module list changes.
        menuLayout.removeAllViews();
        for (int i = SHOWN_IN_BAR; i < modules.size(); i++) {
            final PortalModule module = modules.get(i);
            View item = LayoutInflater.from(activity).inflate(R.layout.list_item_menu_more, menuLayout, false);
            ((TextView) item.findViewById(R.id.tv_menu_name)).setText(module.getModuleName());
            ImageView icon = (ImageView) item.findViewById(R.id.iv_menu_icon);
            // An icon id of 0 means no icon, so the icon view is hidden rather than left blank.
            if (module.getModuleIcon() != 0) {
                icon.setImageResource(module.getModuleIcon());
            } else {
                icon.setVisibility(View.GONE);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    openModule(module);
                }
            });
            menuLayout.addView(item);
        }
    }

    private void openModule(PortalModule module) {
        Intent intent;
        // Types are strings compared by value; an unknown type opens nothing, and the popup has
        // already closed by then.
        if ("1".equals(module.getModuleType()) || "2".equals(module.getModuleType())) {
            intent = new Intent(activity, YouErPortalListAct.class);
        } else if ("3".equals(module.getModuleType())) {
            intent = new Intent(activity, PortalDetailAct.class);
            intent.putExtra("type", 1);
        } else if ("4".equals(module.getModuleType())) {
            intent = new Intent(activity, YouErPortalImageGridAct.class);
        } else {
            return;
        }
        intent.putExtra("ModuleType", module.getModuleType());
        intent.putExtra("ModuleName", module.getModuleName());
        intent.putExtra("DataId", module.getDataId());
        activity.startActivity(intent);
    }

    /** Opens the menu above the button; a second tap closes it. */
    public void showMoreWindow(View anchor) {
        if (isShowing()) {
            dismiss();
            return;
        }
        View content = getContentView();
        // The popup has not been laid out yet, so it is measured unconstrained to get the height
        // the offset needs.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A drop-down sits below the anchor, so moving it up by both heights puts its bottom at
        // the anchor's top; for example, a 48 px button and a 200 px menu give -248.
        showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
    }

    public void destroy() {
        dismiss();
        activity = null;
    }
}
