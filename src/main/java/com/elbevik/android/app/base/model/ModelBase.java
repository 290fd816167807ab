package com.elbevik.android.app.base.model;

/**
 * Empty abstract base for model classes; it declares no members.
 */
public abstract class ModelBase {

}
