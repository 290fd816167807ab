/*
 * DefaultPatchListener's checks stay unchanged; the constructor only hands the context to the
 * superclass.
 */
package com.elbevik.app.sst.tinker.listener;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * Checks a received patch file before Tinker starts merging it.
 */
public class TinkerPatchListener extends DefaultPatchListener {

    public TinkerPatchListener(Context context) {
        super(context);
    }
}
