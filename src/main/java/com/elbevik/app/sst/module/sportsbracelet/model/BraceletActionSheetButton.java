/*
 * A mutable pair of strings, title and action, that a BraceletActionSheet holds in its button list
 * or as its destructive button. Both start null.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * One button of the bracelet page's action sheet: its title, and the page's JavaScript function to call.
 */
public class BraceletActionSheetButton {
    private String title;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
