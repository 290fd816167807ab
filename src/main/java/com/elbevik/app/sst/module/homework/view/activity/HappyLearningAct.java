/*
 * Web page screen that adds the signed-in user's identifiers to a URL's query string and loads it
 * in the inherited WebView. initData reads the URL and fromType from the intent and the user,
 * school and mobile codes from AccountPreferences, and loadUrlWithParams then appends them and
 * loads the page. onNewIntent reloads when a different URL arrives, and each exit path first runs
 * jplayerdestroy in the page.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

public class HappyLearningAct extends BrowserViewAct {

    private String url;
    private String userId;
    private String school;
    private String mobile;
    private int fromType;

    public static final String KEY_FROM_TYPE = "fromType";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so getIntent returns the new extras. fromType and the account
        // values keep their first values. url already holds the appended form, so the new raw URL
        // is compared against that.
        setIntent(intent);

        String newUrl = getIntent().getStringExtra("weburl");
        if (!StringUtils.isEmpty(newUrl) && !url.equals(newUrl)) {
            url = newUrl;
            loadUrlWithParams();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        url = getIntent().getStringExtra("weburl");

        // Defaults to 1 when the extra is absent, so a plain launch appends user and school.
        fromType = getIntent().getIntExtra(KEY_FROM_TYPE, 1);

        mobile = AccountPreferences.getMobile(mContext);
        userId = AccountPreferences.getUserCode(mContext);
        school = AccountPreferences.getSchoolCode(mContext);

        loadUrlWithParams();
    }

    // fromType 1 appends user and school, 2 appends user and mobile
    private void loadUrlWithParams() {
        if (fromType == 1) {
            // The pattern matches any URL that already contains '?'. So "a/b?x=1" gets
            // "&userid=..." and "a/b" gets "?userid=...". Any fromType other than 1 or 2 loads the
            // URL unchanged.
            if (url.matches(".*\\?.*")) {
                url += "&userid=" + userId + "&school=" + school;
            } else {
                url += "?userid=" + userId + "&school=" + school;
            }
        } else if (fromType == 2) {
            if (url.matches(".*\\?.*")) {
                url += "&userid=" + userId + "&mobile=" + mobile;
            } else {
                url += "?userid=" + userId + "&mobile=" + mobile;
            }
        }

        Log.d(TAG, "----" + url);
        mWebView.loadUrl(url);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        // Stops the page's player before finishing. onDestroy runs the same script again
        // afterwards.
        destroyPlayer();
        finish();
    }

    @Override
    public void onBackPressed() {
        destroyPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        destroyPlayer();
        super.onDestroy();
    }

    public void destroyPlayer() {
        // The check covers calls made when no WebView is set.
        if (null != mWebView) {
            mWebView.loadUrl("javascript:jplayerdestroy();");
        }
    }

    /**
     * Only weburl and fromType are read in this class.
     */
    public static void start(Context context, String title, String url, boolean isRight, int fromType, boolean needShowLoading) {

        Intent intent = new Intent(context, HappyLearningAct.class);
        intent.putExtra("webtitle", title);
        intent.putExtra("weburl", url);
        intent.putExtra("isright", isRight);
        intent.putExtra(HappyLearningAct.KEY_FROM_TYPE, fromType);
        intent.putExtra("needShowLoading", needShowLoading);
        context.startActivity(intent);
    }

}
