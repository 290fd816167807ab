/*
 * Inflates toast_common, fills in an optional icon and the message, and shows it as a short toast
 * in the centre of the screen.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.app.sst.R;

/**
 * The app's toast: a prompt icon (e.g. bg_prompt_tip, bg_prompt_complete; 0 for none) above the
 * message, shown in the middle of the screen.
 */
public class CommonToast {

    public static void showToast(Context context, String message) {
        showToast(context, 0, message);
    }

    public static void showToast(Context context, int iconResId, String message) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        // The view and toast use the application context when there is one, or else the context
        // given.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        View view = LayoutInflater.from(appContext).inflate(R.layout.toast_common, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_toast_icon);
        TextView text = (TextView) view.findViewById(R.id.tv_toast_text);
        // An icon id of 0 hides the icon, so only the text shows.
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        text.setText(message);
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // CENTER with zero offsets places the toast in the middle of the screen rather than at the
        // default spot.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
