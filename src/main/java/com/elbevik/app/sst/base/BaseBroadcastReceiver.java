/*
 * Passes a broadcast to onAction only when the intent has a non-empty action, a non-empty
 * "action.module" string and an "action.data" bundle; any other intent is dropped silently.
 */
package com.elbevik.app.sst.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elbevik.android.common.util.StringUtils;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String module = intent.getStringExtra("action.module");
        Bundle data = intent.getBundleExtra("action.data");
        if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(module) && data != null){
            onAction(action, module, data);
        }
    }

    /**
     * Called only with a non-empty action and module and a non-null bundle.
     */
    public abstract void onAction(String action, String module, Bundle dataIntent);
}
