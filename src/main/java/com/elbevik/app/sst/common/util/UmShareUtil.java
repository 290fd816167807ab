/*
 * Builds the share dialog for a bean and returns it; the flags pass through unchanged, with
 * thirdShare placed before bean as the constructor takes them.
 */
package com.elbevik.app.sst.common.util;

import android.app.Activity;

import com.elbevik.app.sst.common.dialog.ShareBottomDialog;
import com.elbevik.app.sst.module.common.model.UmShareBean;

/**
 * Opens the share sheet for a bean: school and class spaces as allowed, third-party platforms when
 * thirdShare is set, or the advertisement layout.
 */
public class UmShareUtil {

    public static ShareBottomDialog showSharePop(Activity activity, Boolean school, Boolean classGrade,
                                                 UmShareBean bean, Boolean thirdShare, boolean isFromAD) {
        return new ShareBottomDialog(activity, school, classGrade, thirdShare, bean, isFromAD);
    }
}
