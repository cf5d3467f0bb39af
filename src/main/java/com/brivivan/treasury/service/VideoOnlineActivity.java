/*
 * Plays the MP4 from the MOVIE_SOURCE extra in a VideoView with media controls and shows its name
 * as the title. Its path may be a URL or a local file.
 */
package com.brivivan.treasury.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alviro.xui.module.MP4;
import com.brivivan.treasurynew.R;

/**
 * 在线播放一个视频（"MOVIE_SOURCE"）
 */
public class VideoOnlineActivity extends Activity {

	private VideoView vv_video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_online);
		// The extra must be present; LibActions.play supplies it.
		MP4 mp4 = (MP4) getIntent().getSerializableExtra("MOVIE_SOURCE");
		((TextView) findViewById(R.id.tv_title)).setText(mp4.getName());
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vv_video = (VideoView) findViewById(R.id.vv_video);
		vv_video.setMediaController(new MediaController(this));
		vv_video.setVideoPath(mp4.getUrl());
		vv_video.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback so the video does not outlive the screen.
		vv_video.stopPlayback();
	}
}
