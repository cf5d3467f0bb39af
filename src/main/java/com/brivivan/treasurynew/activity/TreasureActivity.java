/*
 * Hosts the four-tab treasury screen, swapping the listen, watch, study and mine fragments into
 * one container as the bottom radio group changes. Each launch clears the stored playing library
 * id; if Wi-Fi is off, a dialog must be answered before the userId and TP extras are saved to
 * prefs and the views are built. An age popup stores the chosen age id in the ageIdConfig prefs
 * and asks the visible fragment to reload, using mCurrentFragment to pick which one. FxService is
 * started in onResume and stopped when the user leaves or the activity is destroyed.
 */
package com.brivivan.treasurynew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alviro.xui.util.ActivityController;
import com.alviro.xui.util.Debuger;
import com.alviro.xui.util.ThreadUtil;
import com.alviro.xui.util.ToastUtil;
import com.alviro.xui_1.NetUtils;
import com.brivivan.treasury.adapter.AgePopwindowListViewAdapter;
import com.brivivan.treasury.service.FxService;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.fragment.BabyKanFragment;
import com.brivivan.treasurynew.fragment.BabyListenFragment;
import com.brivivan.treasurynew.fragment.BabyMineFragment;
import com.brivivan.treasurynew.fragment.BabyStudyFragment;

public class TreasureActivity extends Activity implements OnClickListener,
		DialogInterface.OnClickListener {
	// 显示listen界面 底部布局点击的是4个Item的其中一个
	private BabyListenFragment babyListenFragment = new BabyListenFragment();
	/**
	 * Selecting the listen, watch or study tab replaces its fragment with a new instance, so each
	 * field points at the attached instance while that tab is shown; the mine fragment is reused.
	 */
	private BabyKanFragment babyKanFragment = new BabyKanFragment();
	private BabyStudyFragment babyStudyFragment = new BabyStudyFragment();
	private BabyMineFragment babyMineFragment = new BabyMineFragment();
	/**
	 * Static, so the last TP extra read by any instance stays visible through the class until it
	 * is overwritten; it is also saved under key tp in the TP prefs.
	 */
	public static String tp;

	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	// 当前显示的fragment编号 用于年龄选择时刷新对应fragment
	private int mCurrentFragment = 1;
	private ListView lsv_content;
	/**
	 * Age id last picked in the popup, counted from 1 as list position plus one; it starts at 5,
	 * but the prefs copy is reset to "1" in initViews.
	 */
	private int ageId = 5;

	private AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears playing_libId on every create; commit writes synchronously, so the removal is
		// done before the views load.
		SharedPreferences playingPrefs = getSharedPreferences("playing_libId", MODE_PRIVATE);
		Editor playingEditor = playingPrefs.edit();
		playingEditor.remove("playing_libId");
		playingEditor.commit();

		ActivityController.addActivity(this);
		ActivityController.setCurrentActivity(this);
		// ThreadUtil and ToastUtil receive this activity as their context before any view or
		// dialog code runs.
		ThreadUtil.initial(this);
		ToastUtil.initial(this);
		// Must run before setContentView, because Android rejects window feature requests after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载主页面
		setContentView(R.layout.activity_treasure);

		// 非WIFI时先询问是否继续
		boolean wifiConnected = NetUtils.isWifiConnected(TreasureActivity.this);
		// Off WIFI, the extras are stored and the views built only after "是" is pressed, and "否"
		// finishes. The dialog cannot be cancelled, so one of the two runs. Until then userId2 and
		// the view fields stay null.
		if (!wifiConnected) {
			builder = new AlertDialog.Builder(this);
			builder.setMessage("当前网络为非WIFI状态，是否继续？");
			builder.setCancelable(false);
			builder.setNegativeButton("否", this);
			builder.setPositiveButton("是", this);
			builder.show();
		} else {
			// Same steps as the dialog's positive branch. getStringExtra returns null for a
			// missing extra, and that null is what gets written to prefs.
			Intent intent = this.getIntent();
			userId2 = intent.getStringExtra("userId");
			tp = intent.getStringExtra("TP");
			SharedPreferences sh = this.getSharedPreferences("TP", MODE_PRIVATE);
			Editor edit = sh.edit();
			edit.putString("tp", tp);
			edit.commit();
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					"userId", MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString("userId2", userId2);
			editor.commit();

			initViews();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Debuger.d("which=========" + which);
		switch (which) {
		// A single handler serves both buttons set in onCreate; which is BUTTON_POSITIVE (-1) for
		// 是 and BUTTON_NEGATIVE (-2) for 否.
		case DialogInterface.BUTTON_POSITIVE:
			Debuger.d("==========-1=========");
			Intent intent = this.getIntent();
			userId2 = intent.getStringExtra("userId");
			tp = intent.getStringExtra("TP");
			SharedPreferences sh = this.getSharedPreferences("TP", MODE_PRIVATE);
			Editor edit = sh.edit();
			edit.putString("tp", tp);
			edit.commit();
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					"userId", MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString("userId2", userId2);
			editor.commit();

			initViews();
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			// Closes without building views; onDestroy still stops FxService and unregisters the
			// activity.
			finish();
			break;
		}

	}

	private RadioGroup rg_group;// 底部单选组 里面有四个单选按钮
	private RadioButton rb_listen, rb_kan, rb_study, rb_my;
	private ImageButton btn_menu, btn_choose_menu;
	private TextView tv_title;
	private TextView tv_ages;

	/**
	 * Null until the extras are read, either in onCreate when on Wi-Fi or after the positive
	 * dialog answer; getUserId_2 returns it as is.
	 */
	private String userId2;

	private void initViews() {
		tv_ages = (TextView) findViewById(R.id.tv_ages);
		btn_choose_menu = (ImageButton) findViewById(R.id.btn_choose_menu);
		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		rb_listen = (RadioButton) findViewById(R.id.rb_listen);
		// The listen button is checked before operate registers the group listener, so no tab
		// transaction fires here; the first fragment comes from the explicit replace below.
		rb_listen.setChecked(true);
		rb_kan = (RadioButton) findViewById(R.id.rb_kan);
		rb_study = (RadioButton) findViewById(R.id.rb_study);
		rb_my = (RadioButton) findViewById(R.id.rb_my);

		btn_menu = (ImageButton) findViewById(R.id.btn_menu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 给按钮注册监听
		btn_menu.setOnClickListener(this);
		// This listener is overwritten by the one operate sets, so the anonymous listener there
		// handles the search button.
		btn_choose_menu.setOnClickListener(this);

		// 加载listen布局 用到fragment
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		if (babyListenFragment == null) {
			babyListenFragment = new BabyListenFragment();
		}
		transaction.replace(R.id.fl_treasure, babyListenFragment);
		transaction.commit();

		SharedPreferences sp = this.getSharedPreferences("ageIdConfig", MODE_PRIVATE);
		Editor editor = sp.edit();
		// Each time the views are built, the stored age id resets to "1", whatever the ageId field
		// holds.
		editor.putString("ageId", "1");
		editor.commit();

		operate();
	}

	/**
	 * 底部单选监听
	 */
	private void operate() {
		rg_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Listen, watch and study each get a new instance so the field tracks the attached
				// fragment for the age popup; mCurrentFragment records the shown tab as 1 to 4.
				if (checkedId == R.id.rb_listen) {
					babyListenFragment = new BabyListenFragment();
					transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fl_treasure, babyListenFragment);
					transaction.commit();
					mCurrentFragment = 1;
					tv_title.setText("宝库");
					tv_ages.setVisibility(View.VISIBLE);

				} else if (checkedId == R.id.rb_kan) {
					babyKanFragment = new BabyKanFragment();
					transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fl_treasure, babyKanFragment);
					transaction.commit();
					mCurrentFragment = 2;
					tv_title.setText("宝库");
					tv_ages.setVisibility(View.VISIBLE);

				} else if (checkedId == R.id.rb_study) {
					babyStudyFragment = new BabyStudyFragment();
					transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fl_treasure, babyStudyFragment);
					transaction.commit();
					mCurrentFragment = 3;
					tv_title.setText("宝库");
					tv_ages.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.rb_my) {
					// The mine fragment is created once and reused; its tab hides the age label,
					// and the popup switch has no case for tab 4.
					if (babyMineFragment == null) {
						babyMineFragment = new BabyMineFragment();
					}
					transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fl_treasure, babyMineFragment);
					transaction.commit();
					mCurrentFragment = 4;
					tv_title.setText("宝库");
					tv_ages.setVisibility(View.GONE);
				}

			}

		});

		tv_ages.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				showAgeSelectPopWindow(view);
			}
		});

		btn_choose_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TreasureActivity.this,
						TreasureSearchActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 函数说明 :点击年龄按钮显示选择年龄的PopupWindow
	 * 
	 * @param view
	 */
	private void showAgeSelectPopWindow(final View view) {
		// Each click builds a fresh popup whose list is filled by AgePopwindowListViewAdapter, and
		// lsv_content is repointed to that new list.
		LayoutInflater inflater = LayoutInflater.from(this);
		final View contentView = inflater.inflate(
				R.layout.age_popwindow_listview, null);
		// 创建弹出窗口
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lsv_content = (ListView) contentView.findViewById(R.id.lsv_content);
		AgePopwindowListViewAdapter adatper = new AgePopwindowListViewAdapter(
				this);
		lsv_content.setAdapter(adatper);

		lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 在听、看、学Fragment中 点击不同Item显示不同年龄段
				SharedPreferences sp = TreasureActivity.this
						.getSharedPreferences("ageIdConfig", MODE_PRIVATE);
				Editor editor = sp.edit();
				// Position counts from zero, so the first row gives age id 1 and the third gives
				// 3.
				ageId = position + 1;

				// The header label copies the chosen row's text, so it shows the same wording as
				// the list.
				TextView tx = (TextView) view.findViewById(R.id.tv_age_select);
				String textContent = tx.getText().toString();
				tv_ages.setText(textContent);

				// Tab 4 has no case here, so choosing an age on that tab only updates the prefs
				// value.
				switch (mCurrentFragment) {
				case 1:// 如果当前fragment是listen
					babyListenFragment.getListViewData(ageId);
					Debuger.d("====筛选年龄段====" + ageId + "========================");
					break;
				case 2:// 如果当前fragment是kan
					babyKanFragment.getListViewData(ageId);
					break;
				case 3:// 如果当前fragment是study
					babyStudyFragment.getListViewData(ageId);
					break;
				}
				// Stored as a string, for example "3", in the same string form initViews writes.
				editor.putString("ageId", ageId + "");
				editor.commit();

				// 选中后关闭弹窗
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		// 设置背景后点击外部可关闭
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.age_select_popwindow));
		// 点击弹出窗口的背景变得半透明
		backgroundAlpha(this, 0.7f);

		// Restores full window alpha whether the popup closes by a selection or by an outside
		// touch.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(TreasureActivity.this, 1);
			}
		});
		// 显示在窗口正中间
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 函数说明 :设置背景透明度
	 * 
	 * @param context
	 * @param bgAlpha
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// Changes the given activity's own window, not the popup: 0.7 fades the screen behind the
		// popup and 1 makes it opaque again.
		LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	public String getUserId_2() {

		return userId2;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_menu) {
			finish();
		} else if (id == R.id.btn_choose_menu) {
			Intent intent = new Intent();
			intent.setClass(this, TreasureSearchActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onUserLeaveHint() {
		// Stops FxService when the user moves away; this pairs with the start in onResume.
		stopMp3Service();
		super.onUserLeaveHint();
	}

	@Override
	protected void onDestroy() {
		// Stops FxService again in case onUserLeaveHint did not run, for example when the menu
		// button calls finish.
		super.onDestroy();
		stopMp3Service();
		ActivityController.removeActivity(this);
	}

	private void stopMp3Service() {
		Intent intent = new Intent(this, FxService.class);
		stopService(intent);
	}

	@Override
	protected void onResume() {
		// If the named package is not installed, NameNotFoundException is printed and neither
		// branch runs, so FxService is not started on this resume.
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(
					"com.example.mitest", 0);
			WindowManager.LayoutParams pp = new LayoutParams();
			int flag = pp.flags;
			// When that package's flags equal the default flags of a new
			// WindowManager.LayoutParams, the system app-details settings screen for it opens
			// instead of the service being started.
			if (info.flags == flag) {
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				Uri uri = Uri.fromParts("package", "com.example.mitest", null);
				intent.setData(uri);
				startActivity(intent);

			} else {
				Intent intent = new Intent(this, FxService.class);
				startService(intent);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		super.onResume();
	}

}
