/*
 * Empty public class with no fields, constructors or methods beyond the defaults.
 */
package com.elbevik.app.sst.base;

public class BaseAppJs {
}
