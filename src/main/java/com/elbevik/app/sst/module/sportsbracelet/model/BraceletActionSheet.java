/*
 * Holds the data for one action sheet as plain fields with getters and setters. setButtons stores
 * the list it is given, so the caller and this object share that list.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.util.List;

/**
 * The action sheet that the bracelet page asks the app to show (showActionSheet): a header, its buttons and the
 * destructive (cancel) button.
 */
public class BraceletActionSheet {
    private String headerTitle;
    private List<BraceletActionSheetButton> buttons;
    /**
     * Kept apart from the buttons list. Nothing sets defaults, so this may be null and the list
     * may be null or empty.
     */
    private BraceletActionSheetButton destructiveButton;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public List<BraceletActionSheetButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<BraceletActionSheetButton> buttons) {
        this.buttons = buttons;
    }

    public BraceletActionSheetButton getDestructiveButton() {
        return destructiveButton;
    }

    public void setDestructiveButton(BraceletActionSheetButton destructiveButton) {
        this.destructiveButton = destructiveButton;
    }
}
