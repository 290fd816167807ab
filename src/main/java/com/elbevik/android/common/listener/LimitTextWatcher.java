/*
 * Enforces a length cap on an EditText after each change. Subclasses decide in onLimitTrigger what
 * to tell the user.
 */
package com.elbevik.android.common.listener;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of an EditText at most limit characters: what is typed or pasted beyond it is
 * cut off and onLimitTrigger is called.
 */
public abstract class LimitTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int limit;

    public LimitTextWatcher(Activity activity, EditText editText, int limit) {
        this.editText = editText;
        this.limit = limit;
    }

    public abstract void onLimitTrigger();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > limit) {
            // The cursor is clamped to the cap. Example: with limit 10, a paste that leaves 14
            // characters with the cursor at 14 ends with 10 characters and the cursor at 10.
            int selection = Math.min(editText.getSelectionEnd(), limit);
            // The watcher is detached while cutting, because the delete would otherwise fire
            // afterTextChanged again inside this call.
            editText.removeTextChangedListener(this);
            s.delete(limit, s.length());
            editText.setSelection(Math.max(0, selection));
            editText.addTextChangedListener(this);
            onLimitTrigger();
        }
    }
}
