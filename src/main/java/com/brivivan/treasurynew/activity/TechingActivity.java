/*
 * Shows the 教研通 screen. onCreate inflates the teaching-research layout, registers the activity
 * with ActivityController, looks up the views and sets the title, and the menu button closes the
 * screen. onDestroy then removes the activity from the controller again.
 */
package com.brivivan.treasurynew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alviro.xui.util.ActivityController;
import com.brivivan.treasurynew.R;

/**
 * 教研通
 *
 */
public class TechingActivity extends Activity {
	private ImageButton btn_menu;
	private TextView tv_title;
	private TextView txt_popuo;
	private ListView lst_teaching_research;
	private Button btn_menu2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_research);
		// The activity is registered and made current before its views are built; the matching
		// removeActivity call is in onDestroy.
		ActivityController.addActivity(this);
		ActivityController.setCurrentActivity(this);
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityController.removeActivity(this);
	}

	private void initListener() {
		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing leads to onDestroy, which unregisters the activity from
				// ActivityController.
				TechingActivity.this.finish();
			}
		});
		
	}

	private void initView() {
		btn_menu = (ImageButton) findViewById(R.id.btn_menu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_popuo = (TextView) findViewById(R.id.txt_popuo);
		lst_teaching_research = (ListView) findViewById(R.id.lst_teaching_research);
		tv_title.setText("教研通");
	}
	
	
}
