/*
 * Every callback keeps DefaultLoadReporter's behaviour; the constructor only passes the context to
 * it.
 */
package com.elbevik.app.sst.tinker.listener;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * Reports how loading the installed patch went at start-up (Tinker's default reporting).
 */
public class TinkerLoadListener extends DefaultLoadReporter {

    public TinkerLoadListener(Context context) {
        super(context);
    }
}
