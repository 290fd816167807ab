/*
 * A plain holder with public fields; a colorResId of 0 keeps the default text colour in
 * ActionBottomDialog.
 */
package com.elbevik.app.sst.common.dialog;

/**
 * One row of an ActionBottomDialog: its label and the colour resource of the label.
 */
public class ActionItem {
    public int colorResId;
    public String text;

    public ActionItem(int colorResId, String text) {
        this.colorResId = colorResId;
        this.text = text;
    }
}
