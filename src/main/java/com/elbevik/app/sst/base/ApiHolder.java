/*
 * Keeps the AppApiCenter given at construction in a protected field that subclasses read directly.
 */
package com.elbevik.app.sst.base;

import com.elbevik.app.sst.common.api.AppApiCenter;

public class ApiHolder {
    protected AppApiCenter apiCenter;

    public ApiHolder(AppApiCenter apiCenter) {
        this.apiCenter = apiCenter;
    }
}
