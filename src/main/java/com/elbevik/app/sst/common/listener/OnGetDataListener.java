/*
 * obj is untyped, so receivers cast it to the type their load produces.
 */
package com.elbevik.app.sst.common.listener;

/**
 * A background load: onStart before it begins, onGetData with the result (null on failure) and a
 * state or count.
 */
public interface OnGetDataListener {
    void onStart();

    void onGetData(Object obj, int totalItem);
}
