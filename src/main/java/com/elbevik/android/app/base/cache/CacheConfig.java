/*
 * Declares an empty abstract base class without members or behaviour.
 */
package com.elbevik.android.app.base.cache;

public abstract class CacheConfig {

}
