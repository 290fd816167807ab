/*
 * Describes a page to open or a navigation bar to update: the page URL, the bar title, whether to
 * show a back button, and an optional right-hand button with its action.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * A page of the bracelet H5 package and its navigation bar (pushBoard, updateNavigation, reload).
 */
public class BraceletWeb {
    private String htmlUrl;
    private String title;
    /**
     * Held as a String, so its meaning depends on the text the page sends. Nothing here parses it.
     */
    private String useBackButton;
    private String rightTitle;
    /**
     * Paired with rightTitle: one without the other gives a button with no action, or an action
     * with no label.
     */
    private String rightAction;

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUseBackButton() {
        return useBackButton;
    }

    public void setUseBackButton(String useBackButton) {
        this.useBackButton = useBackButton;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getRightAction() {
        return rightAction;
    }

    public void setRightAction(String rightAction) {
        this.rightAction = rightAction;
    }
}
