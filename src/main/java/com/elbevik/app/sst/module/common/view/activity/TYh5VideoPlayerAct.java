/*
 * Extends the general video player so that each time a video has been prepared and started, it
 * also broadcasts the play list and the current video. The broadcast goes out only when the list's
 * from value is 1 or 2. start launches the player with the list as the "playlist" extra that the
 * superclass reads.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.model.PlayList;

/**
 *
 * @ClassName: TYh5VideoPlayerAct
 * @Description: html5视频播放界面
 *
 *
 */
public class TYh5VideoPlayerAct extends TYvideoPlayerAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		super.onPrepared(mp);
		// The broadcast runs after super.onPrepared, so the superclass has already started
		// playback and set currentVideo for this list entry.
		broadcastCurrentVideo();
	}

	// 开始播放时广播当前播放列表与当前视频
	private void broadcastCurrentVideo() {
		// A null list, or any from value other than 1 or 2, sends nothing.
		if (playList != null && (playList.getFrom() == 1 || playList.getFrom() == 2)) {
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("playObj", playList);
			mBundle.putSerializable("currentVideo", currentVideo);
			AppUtil.sendBroadcast(this, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_PLAYER,
					mBundle);
		}
	}

	/**
	 * 启动播放界面，playObj 为要播放的 PlayList 对象
	 */
	public static void start(Context context, PlayList playObj) {
		Intent intent = new Intent(context, TYh5VideoPlayerAct.class);
		intent.putExtra("playlist", playObj);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application
		// context, start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
