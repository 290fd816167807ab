/*
 * A bottom-anchored Dialog built once in the constructor: the layout, send handler and window
 * settings are all fixed there, and a listener set later is read only at tap time. The same
 * instance can be shown again after a send, because its input is cleared first.
 */
package com.elbevik.app.sst.common.popup.inputbox;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.elbevik.app.sst.R;

/**
 * The comment box that slides up over a list: an input and a send button. Sending passes the text
 * to the listener, clears the input and closes the box; an empty text is not sent.
 */
public class CommentDialog extends Dialog {
    private EditText inputView;
    private OnClickSendListener onClickSendListener;

    public interface OnClickSendListener {
        void onClickSend(String text);
    }

    public CommentDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_comment_input);
        inputView = (EditText) findViewById(R.id.et_comment_input);
        Button sendButton = (Button) findViewById(R.id.btn_comment_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty: the tap is ignored and the box
                // stays open.
                String text = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (onClickSendListener != null) {
                    onClickSendListener.onClickSend(text);
                }
                // Cleared and closed only after the listener has the text, so the next show starts
                // blank; with no listener set, the text is simply dropped.
                inputView.setText("");
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // STATE_VISIBLE opens the keyboard when the dialog takes focus, and ADJUST_RESIZE
            // shrinks the window so the input stays above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void setOnClickSendListener(OnClickSendListener listener) {
        this.onClickSendListener = listener;
    }

    /** The hint names whom the comment answers, e.g. "回复张三:". */
    public void setTextHint(String hint) {
        inputView.setHint(hint);
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show, so the input is in a visible window when it takes
        // focus.
        inputView.requestFocus();
    }
}
