/*
 * Shares the SearchResult from the play_search extra, with the user's text, to the user's class,
 * then closes. On send it reads the class, user and school ids from preferences and passes them
 * with the message type and resource id to TreasureCollection.share.
 */
package com.brivivan.treasurynew.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.SearchResult;
import com.brivivan.treasurynew.utils.Constants;
import com.brivivan.treasurynew.utils.TreasureCollection;

/**
 * 把一条资源连同一段话分享到班级
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		final SearchResult result = (SearchResult) getIntent().getSerializableExtra("play_search");
		// 消息类型由打开者给出
		final int messageType = getIntent().getIntExtra("search", 3);
		final EditText et_share_content = (EditText) findViewById(R.id.et_share_content);
		((TextView) findViewById(R.id.tv_title)).setText("分享到班级");
		((TextView) findViewById(R.id.txt_share_name)).setText(result.getLib_name());
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_share_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at send time, so the current values are used; missing values are sent as 0
				// or an empty string.
				SharedPreferences user = getSharedPreferences(Constants.USER_INFO, MODE_PRIVATE);
				SharedPreferences classes = getSharedPreferences(Constants.CLASS_CONFIG, MODE_PRIVATE);
				TreasureCollection.share(classes.getInt("clsId", 0), messageType, user.getString("userId", ""),
						et_share_content.getText().toString(), user.getInt("schoolId", 0), result.getLib_id());
				// Closes right after calling share.
				finish();
			}
		});
	}
}
