/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.elbevik.android.app.base.api;

public abstract class PageBase {

}
