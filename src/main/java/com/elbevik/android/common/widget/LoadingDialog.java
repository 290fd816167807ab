/*
 * A Dialog built from the dialog_loading layout in the LoadingDialogStyle style; setMessage is
 * what changes its one text view.
 */
package com.elbevik.android.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.framework.R;

/**
 * A small modal box with a spinner and a message.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.tv_loading_message);
        // Touches outside do not close it. Back still can, because the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The message under the spinner; none is shown for an empty one.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        // GONE rather than INVISIBLE, so with no message the box shrinks to the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Same as setMessage.
     */
    public void setLoadingText(String text) {
        setMessage(text);
    }
}
