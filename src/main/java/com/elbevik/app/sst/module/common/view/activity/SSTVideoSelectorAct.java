/*
 * Video picker that applies a school-type-dependent theme before the parent screen builds its UI
 * and offers a launcher with fixed extras.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elbevik.android.app.ui.common.activity.VideoSelectorAct;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;

public class SSTVideoSelectorAct extends VideoSelectorAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the parent's views are inflated with it.
        if (AccountPreferences.isSchoolTypeSpecial(this)) {
            setTheme(R.style.AppThemeYouEr);
        } else {
            setTheme(R.style.AppThemeXiaoXue);
        }
        super.onCreate(savedInstanceState);
    }

    public static void start(Activity activity, boolean isMultiSelect) {
        Intent intent = new Intent(activity, SSTVideoSelectorAct.class);
        intent.putExtra("isMultiSelect", isMultiSelect);
        // Size limit of 15 × 1024 × 1024 = 15,728,640 bytes; the result comes back under request
        // code 7.
        intent.putExtra("expectSize", 15 * 1024L * 1024L);
        activity.startActivityForResult(intent, 7);
    }
}
