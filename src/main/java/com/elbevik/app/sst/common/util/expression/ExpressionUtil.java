/*
 * Returns the text as a SpannableString; a null text becomes an empty string.
 */
package com.elbevik.app.sst.common.util.expression;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns a text that may hold expression codes into the text the lists show. The app bundles no
 * expression pictures, so the codes stay as typed; a null text gives an empty one.
 */
public class ExpressionUtil {

    public static SpannableString getExpression(Context context, String text, boolean superLong) {
        return new SpannableString(text == null ? "" : text);
    }
}
