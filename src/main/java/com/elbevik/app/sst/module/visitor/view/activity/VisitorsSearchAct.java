/*
 * Subclass adds no behaviour of its own; only its class name, used as the intent target, separates
 * it from the kindergarten search.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.content.Context;
import android.content.Intent;

import com.elbevik.app.sst.youer.visitor.view.activity.YouErVisitorsSearchAct;

/**
 * 访客搜索 (XiaoXue): the same search as the kindergarten screen.
 */
public class VisitorsSearchAct extends YouErVisitorsSearchAct {

    /**
     * Sends an intent with no extras, so the screen starts with nothing preset.
     */
    public static void start(Context c) {
        Intent intent = new Intent(c, VisitorsSearchAct.class);
        c.startActivity(intent);
    }
}
