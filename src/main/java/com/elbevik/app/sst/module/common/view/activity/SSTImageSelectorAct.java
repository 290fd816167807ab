/*
 * Opens the inherited image picker under one of two app themes, chosen from the account's school
 * type; extras and result are left to the parent.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.os.Bundle;

import com.elbevik.android.app.ui.common.activity.ImageSelectorAct;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;

/**
 * The library's image picker in the app's theme (kindergarten or primary school). Callers pass the
 * picker's extras and get its result unchanged.
 */
public class SSTImageSelectorAct extends ImageSelectorAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the views it inflates use it.
        if (AccountPreferences.isSchoolTypeSpecial(this)) {
            // The school type is read on every creation, so a recreated picker follows the
            // account's current setting.
            setTheme(R.style.AppThemeYouEr);
        } else {
            setTheme(R.style.AppThemeXiaoXue);
        }
        super.onCreate(savedInstanceState);
    }
}
