/*
 * No callback is overridden, so every merge result is reported by DefaultPatchReporter as it
 * stands, using the given context.
 */
package com.elbevik.app.sst.tinker.listener;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * Reports the outcome of merging a downloaded patch (PatchManager) in the patch process.
 */
public class TinkerUpgradeListener extends DefaultPatchReporter {

    public TinkerUpgradeListener(Context context) {
        super(context);
    }
}
