/*
 * Opens the kindergarten variant of the notice-receiver screen. All screen behaviour is inherited
 * from NoticeViewerFragmentAct, and start() only builds and fires the Intent carrying the notice.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import android.content.Context;
import android.content.Intent;

import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.view.activity.NoticeViewerFragmentAct;

/******************************************************************************
 * Summary 公告浏览（幼儿园）: the receivers of a notice by status, as on the XiaoXue screen.
 ******************************************************************************/
public class YouErNoticeViewerFragmentAct extends NoticeViewerFragmentAct {

    public static void start(Context context, Notice notice) {
        Intent intent = new Intent(context, YouErNoticeViewerFragmentAct.class);
        intent.putExtra("notice", notice);
        // NEW_TASK lets start() be called with any Context, including a non-Activity one such as
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
