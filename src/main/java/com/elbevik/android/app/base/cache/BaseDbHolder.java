package com.elbevik.android.app.base.cache;

/**
 * Base of the holders of the app's database access.
 */
public abstract class BaseDbHolder {
}
