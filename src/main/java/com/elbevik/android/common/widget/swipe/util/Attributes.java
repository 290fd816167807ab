/*
 * Single or Multiple: the rule SwipeItemManager applies to how many rows may be open.
 */
package com.elbevik.android.common.widget.swipe.util;

/**
 * How many rows of a list may be swiped open at once.
 */
public class Attributes {

    public enum Mode {
        /**
         * Opening a row closes the one open before.
         */
        Single,
        Multiple
    }
}
