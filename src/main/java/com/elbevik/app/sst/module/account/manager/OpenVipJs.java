/*
 * Lets page script in a WebView ask the app to open a VIP package. The bridge method packs its two
 * string arguments into a map and posts it to a Handler. The Handler copies them into a Bundle and
 * sends them through AppUtil.sendBroadcast under the HTML5 action and the open-VIP module. The hop
 * moves work from the WebView's JavaScript thread onto the Handler's Looper.
 */
package com.elbevik.app.sst.module.account.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elbevik.app.sst.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class OpenVipJs extends BaseAppJs {
	private Handler handler;
	static final int MSG_OPEN_VIP = 0x14;

	final String tag = getClass().getSimpleName();

	public OpenVipJs(Activity activity) {
		super();
		// Handler() binds to the constructing thread's Looper, so this object must be built on a
		// thread that has one.
		handler = new OpenVipHandler(activity, this);
	}

	@JavascriptInterface
	public void openVip(String taocanId, String type) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("taocanId", taocanId);
		data.put("type", type);

		Message msg = handler.obtainMessage();
		msg.what = MSG_OPEN_VIP;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	private static class OpenVipHandler extends Handler {
		private WeakReference<Activity> activityRef;
		private WeakReference<OpenVipJs> jsRef;

		public OpenVipHandler(Activity activity, OpenVipJs js) {
			super();
			this.activityRef = new WeakReference<Activity>(activity);
			this.jsRef = new WeakReference<OpenVipJs>(js);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Activity activity = activityRef.get();
			// The Activity is held weakly, so a collected or finishing Activity turns the message
			// into a no-op.
			if (activity == null || activity.isFinishing()) {
				return;
			}

			switch (msg.what) {
				case MSG_OPEN_VIP:
					HashMap<String, String> data = (HashMap<String, String>) msg.obj;
					Bundle bd = new Bundle();
					bd.putString("taocanId", data.get("taocanId"));
					bd.putString("type", data.get("type"));
					AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_OPEN_VIP, bd);
					break;
			}
		}
	}
}
