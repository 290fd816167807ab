/*
 * A horizontal LinearLayout that inflates its own bar into itself. The send button only forwards
 * the trimmed text to the delegate. Clearing, keyboard and focus are left to the screen, through
 * clearText, requestFocus(boolean) and hideKeyboard.
 */
package com.elbevik.app.sst.common.popup.inputbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elbevik.app.sst.R;

/**
 * The comment bar at the bottom of a detail screen: an input and a send button. The text goes to
 * the delegate's onSendText; the screen clears the bar when the comment is sent.
 */
public class CommentView extends LinearLayout {
    private EditText inputView;
    private OnComposeOperationDelegate operationDelegate;

    /**
     * What the bar reports. Text is the only thing it sends; voice, location and image are for
     * screens that offer them.
     */
    public abstract static class OnComposeOperationDelegate {
        /**
         * Called on every tap of send, even when the trimmed text is empty, so the delegate must
         * reject empty comments itself.
         */
        public abstract void onSendText(String text);

        /**
         * Abstract, so every delegate must implement it, although this bar never calls it.
         */
        public abstract void onSendVoice(String path, int duration);

        public void onSendLocationClicked(View view) {
        }

        public void onSendImageClicked(View view) {
        }
    }

    public CommentView(Context context) {
        // Passing null attrs sends bars created in code through the same setup as inflated ones.
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        // The layout is attached to this view, so the findViewById calls below find its children
        // here.
        inflate(context, R.layout.layout_comment_view, this);
        inputView = (EditText) findViewById(R.id.et_comment_input);
        Button sendButton = (Button) findViewById(R.id.btn_comment_send);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationDelegate != null) {
                    operationDelegate.onSendText(inputView.getText().toString().trim());
                }
            }
        });
    }

    public void setOperationDelegate(OnComposeOperationDelegate delegate) {
        this.operationDelegate = delegate;
    }

    public void setTextHint(String hint) {
        inputView.setHint(hint);
    }

    public void clearText() {
        inputView.setText("");
    }

    /** Focuses the input; with showKeyboard the soft keyboard opens too. */
    public void requestFocus(boolean showKeyboard) {
        // An overload of View.requestFocus() that focuses the inner input rather than the bar
        // itself.
        inputView.requestFocus();
        if (showKeyboard) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the input's window token, which exists only while the bar is attached; focus is
            // cleared afterwards so the cursor leaves the input.
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        inputView.clearFocus();
    }
}
