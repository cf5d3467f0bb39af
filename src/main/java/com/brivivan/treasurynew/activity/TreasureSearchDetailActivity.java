/*
 * Shows the search results handed over in the launching intent and lets the user play, favourite,
 * download or share each one. A row tap stops FxService, then either gives FxService the whole
 * audio list with a start position, opens a cached local file through an ACTION_VIEW intent, or
 * starts VideoOnlineActivity for online playback. The adapter reports button taps to
 * onListViewClick. Favourite and download work runs on a thread pool, and download results come
 * back to the UI thread through the handler, which swaps a row's progress bar and arrow. Entries
 * in the "search" preferences, keyed by lib_id, record which items were downloaded.
 */
package com.brivivan.treasurynew.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviro.xui.module.MP4;
import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.util.ActivityController;
import com.alviro.xui.util.Debuger;
import com.alviro.xui.util.ThreadUtil;
import com.alviro.xui.view.RoundProgressBar;
import com.brivivan.treasury.adapter.TreasureSearchDetailAdapter;
import com.brivivan.treasury.service.FxService;
import com.brivivan.treasury.service.VideoOnlineActivity;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.MP3;
import com.brivivan.treasurynew.model.SearchResult;
import com.brivivan.treasurynew.utils.TreasureCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Set as the adapter's callback in initView, so taps on a row's buttons arrive in onListViewClick
 * along with the row position.
 */
public class TreasureSearchDetailActivity extends Activity implements
		TreasureSearchDetailAdapter.CallBackListView {

	private ImageButton btn_menu;
	private TextView tv_title;
	private ListView lst_search_detail;

	private TreasureSearchDetailAdapter adapter;

	/**
	 * Shared instance that records play counts and reports downloads to the download list; each
	 * download uses its own instance, so this one never gets a progress listener in this class.
	 */
	private TreasureCollection treasureCollection = new TreasureCollection();

	/**
	 * Filled once in initView from the intent extra. Positions from the adapter, the item
	 * listener, the handler and the receiver all index into it, and mp3s is built in the same
	 * order, so a position means the same item in both lists.
	 */
	private List<SearchResult> list;
	/**
	 * These hold the views of the most recently tapped download button; the download callbacks
	 * work from their own captured copies.
	 */
	private ImageView listViewDown;
	private RoundProgressBar progressBar;
	/**
	 * Read from the "userId" preferences in onCreate, or an empty string when unset; it is sent
	 * with every favourite and download-list call.
	 */
	private String userId2;
	/**
	 * Used as Message.what values for the handler; STATUS_DOWNLOADING is handled as a no-op.
	 */
	public static final int STATUS_DOWNLOAD_ERROR = 1;
	public static final int STATUS_DOWNLOADING = 2;
	public static final int STATUS_DOWNLOAD_COMPLETE = 3;
	/**
	 * Views must exist before initListener and the receiver touch them. The receiver registered
	 * here is unregistered in onDestroy.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);
		ActivityController.addActivity(this);
		ActivityController.setCurrentActivity(this);
		SharedPreferences sp = getSharedPreferences("userId", Context.MODE_PRIVATE);
		userId2 = sp.getString("userId2", "");
		initView();
		initListener();
		initBroadCast();
	}

	/**
	 * 监听是否点击了收藏按钮，来更新UI
	 */
	private void initBroadCast() {
		// The action string must match the one the sender broadcasts after a favourite state
		// changes elsewhere.
		IntentFilter filter = new IntentFilter("refresh_mp3_list_data");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initBroadCast; the receiver would otherwise stay
		// registered after the activity ends.
		unregisterReceiver(receiver);
		ActivityController.removeActivity(this);
	}

	private void initListener() {
		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		btn_menu = (ImageButton) findViewById(R.id.btn_menu);
		// This empty listener is replaced by the one from initListener, which runs right after
		// initView, so the button ends up closing the screen.
		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		tv_title = (TextView) findViewById(R.id.tv_title);
		lst_search_detail = (ListView) findViewById(R.id.lst_search_detail);
		Intent i = getIntent();

		// The launching intent must carry a non-empty list under "key", because the title below
		// reads item 0.
		list = (List<SearchResult>) i.getExtras().getSerializable("key");
		
		// Each result becomes an MP3 at the same index, carrying its favourite state, so FxService
		// can step through the whole list from any start position.
		mp3s.clear();
		for (int pos = 0; pos < list.size(); pos++) {
			SearchResult result = list.get(pos);
			MP3 mp3 = new MP3();
			mp3.setUrl(result.getUrl());
			mp3.setName(result.getLib_name());
			mp3.setDescription(result.getType_name());
			mp3.setLibId(result.getLib_id());
			mp3.setFavourState(result.getFavourState());// 将收藏状态传入
			mp3s.add(mp3);
		}
		
		for(int pos = 0;pos<list.size();pos++)
		{
			Debuger.d("============="+list.get(pos).getLib_id()+"=============");
		}
		tv_title.setText(list.get(0).getType_name());
		adapter = new TreasureSearchDetailAdapter(this, list);
		adapter.setCallBack(this);
		lst_search_detail.setAdapter(adapter);
		
		lst_search_detail
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int pos, long id) {

				Log.i("log", "onItemClick");
				Intent fxService = new Intent(TreasureSearchDetailActivity.this,
						FxService.class);
				// Stopping first means neither branch starts while the previous audio is still
				// playing.
				stopService(fxService);

				// Any URL not ending in "mp4" is treated as audio. FxService gets the whole mp3s
				// list plus the start position. A row without a URL goes to the video branch, which
				// plays nothing for it.
				if (mp3s.get(pos).getUrl() != null && !mp3s.get(pos).getUrl().endsWith("mp4")) {
					fxService = new Intent(TreasureSearchDetailActivity.this,
							FxService.class);
					fxService.putExtra("mp3s", mp3s);
					fxService.putExtra("position", pos);
					startService(fxService);
				} else {

					SharedPreferences settings = getSharedPreferences("search", Context.MODE_PRIVATE);
					SearchResult searchResult = list.get(pos);
					// When a download starts, the key "lib_id<id>" stores the id itself, and the
					// read falls back to 0 when the key is missing. For lib_id 42 after a
					// download, "lib_id42" reads 42, which equals the id, so the cached file
					// opens. Before any download it reads 0 and the online branch runs.
					int lastLibId = settings.getInt("lib_id"+searchResult.getLib_id(), 0);
					
					if(lastLibId == searchResult.getLib_id()){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The cached copy is named as TreasureCollection.downLoad wrote it: <lib_id>.mp3 or <lib_id>.mp4.
						String path = "file://" + LocalStorage.getInstance().getCacheRoot() + Integer.toString(searchResult.getLib_id()) + (searchResult.getLib_name().endsWith(".mp3") ? ".mp3" : ".mp4");
						if (path.contains("LocalStorage")) {
							path = path.replace("LocalStorage", "treasure");
						}
					
						Uri uri = Uri.parse(path);
						
						if(path.endsWith("mp3")){
							intent.setDataAndType(uri, "audio/mp3");
						} else {
							intent.setDataAndType(uri, "audio/*");
						}
						
						startActivity(intent);
						
						// The play count is recorded after the viewer is launched, for local and
						// online plays alike.
						treasureCollection.addCount(searchResult.getLib_id());
					} else {
						String path = searchResult.getUrl();
						// A result without a URL opens nothing and records no play count.
						if (path != null) {
							MP4 mp4 = new MP4();
							mp4.setUrl(path);
							mp4.setLibId(searchResult.getLib_id());
							mp4.setFavourState(searchResult.getFavourState());
							mp4.setName(searchResult.getLib_name());
							mp4.setDescription(searchResult.getType_name());
							mp4.setSize(searchResult.getRsSize());
							mp4.setPosition(pos);

							Intent intent = new Intent(
									TreasureSearchDetailActivity.this,
									VideoOnlineActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("MOVIE_SOURCE", mp4);
							intent.putExtras(mBundle);
							startActivity(intent);
							
							treasureCollection.addCount(searchResult.getLib_id());
						}
					}

				}
			}
		});
	}
	/**
	 * This holds the most recently clicked row, which the share case reads. Pool tasks and the
	 * download-complete handler use the row they were started for.
	 */
	private int index;
	/**
	 * listView中点击按键处理
	 */
	@Override
	public void onListViewClick(View v, final int position) {
		Debuger.d("====================onListViewClick===================");
		SharedPreferences settings = getSharedPreferences("search", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		// This is read before anything below changes it, so it reflects the state before this tap.
		boolean isdown = settings.getBoolean("lib_id_boolean" + list.get(position).getLib_id(), false);// 是否下载
		index = position;
		switch (v.getId()) {
		case R.id.img_liked:// 收藏，取消收藏
			// The flag and icon change at once; the server call then runs on the pool and the UI
			// does not wait for it.
			if (list.get(position).isCollection()) {
				list.get(position).setCollection(false);	
				((ImageView) v).setImageResource(R.drawable.img_cancel_collection);
				Toast.makeText(TreasureSearchDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				
				ThreadUtil.runInThreadPool(new Runnable() {
					@Override
					public void run() {
						Debuger.d("======================Lib_id的值"+list.get(position).getLib_id()+"======================");
						TreasureCollection.cancelCollection(list.get(position).getLib_id(),userId2);
					}
				});
				
			} else {
				list.get(position).setCollection(true);
				((ImageView) v).setImageResource(R.drawable.img_collection);
				Toast.makeText(TreasureSearchDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				
				ThreadUtil.runInThreadPool(new Runnable() {
					@Override
					public void run() {
						Debuger.d("======================Lib_id的值"+list.get(position).getLib_id()+"======================");
						TreasureCollection.collection(list.get(position).getLib_id(),userId2);
					}
				});

			}
			break;
		case R.id.img_download:// 下载

			Debuger.d("R.id.img_download");
			listViewDown = ((ImageView) v);
			// The adapter stores each row's progress bar as its download button's tag under
			// roundprogressbar; the handler reads the same tag.
			progressBar = (RoundProgressBar) v.getTag(R.id.roundprogressbar);
			
			if(isdown){
				// Playing the local copy clears the boolean mark, so the next tap on this button
				// downloads again. The "lib_id" mark stays, so row taps keep opening the local
				// file. Trace: the first tap downloads, the second plays locally, and the third
				// downloads again.
				editor.putBoolean("lib_id_boolean"+list.get(position).getLib_id(), false);
				editor.commit();
				Debuger.d("已下载 本地播放");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String path = "file://" + LocalStorage.getInstance().getCacheRoot() + list.get(position).getLib_id() + (list.get(position).getLib_name().endsWith(".mp3") ? ".mp3" : ".mp4");
				if (path.contains("LocalStorage")) {
					path = path.replace("LocalStorage", "treasure");
				}
			
				Uri uri = Uri.parse(path);
				
				if(path.endsWith("mp3")){
					intent.setDataAndType(uri, "audio/mp3");
				} else {
					intent.setDataAndType(uri, "audio/*");
				}
				startActivity(intent);
			} else {
				// Both marks are written before the download starts; the handler's error case
				// removes them again.
				editor.putBoolean("lib_id_boolean"+list.get(position).getLib_id(), true);
				editor.putInt("lib_id"+list.get(position).getLib_id(), list.get(position).getLib_id());
				editor.commit();
				
				// The arrow hides and the round progress bar shows until the handler swaps them
				// back when the download finishes or fails.
				listViewDown.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				Debuger.d("开始下载");
				// The download started below has its own TreasureCollection, whose callbacks go to
				// this row's progress bar and arrow, whatever row is clicked meanwhile.
				final TreasureCollection rowCollection = new TreasureCollection();
				final ImageView rowDown = listViewDown;
				final RoundProgressBar rowProgress = progressBar;
				rowCollection.setUpdateProgress(new TreasureCollection.UpdateProgress() {
					@Override
					public void onStatusChanged(int percent) {
						rowProgress.setProgress(percent);
					}

					@Override
					public void onStatusFinished() {
						// The finish and error callbacks post to the handler with the row position
						// as arg1 and that row's arrow view as obj, so the UI thread updates the
						// right row.
						handler.obtainMessage(STATUS_DOWNLOAD_COMPLETE, position, 0, rowDown).sendToTarget();
					}

					@Override
					public void onStatusError() {
						handler.obtainMessage(STATUS_DOWNLOAD_ERROR, position, 0, rowDown).sendToTarget();
					}
				});
				ThreadUtil.runInThreadPool(new Runnable() {
					@Override
					public void run() {
						// The row's data is read on the pool thread through the final position
						// captured at the click.
						String httpUrl = list.get(position).getUrl();
						
						Debuger.d(httpUrl);
						if (httpUrl != null) {
							rowCollection.downLoad(httpUrl, list.get(position).getLib_id(),list.get(position).getLib_name());
						} else {
							// Without a URL nothing downloads: the row ends as a failed download.
							handler.obtainMessage(STATUS_DOWNLOAD_ERROR, position, 0, rowDown).sendToTarget();
						}

						// downLoadList runs even when the URL is null, though downLoad is skipped in
						// that case.
						treasureCollection.downLoadList(list.get(position).getLib_id(),userId2);
					}
				});
			}
			break;
		// index was set to position at the top of this method, so the shared item is the tapped
		// row.
		case R.id.iv_share:// 分享
			Intent intent = new Intent();
			intent.setClass(this, ShareActivity.class);
			intent.putExtra("search",3);
			
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("play_search", list.get(index));
			intent.putExtras(mBundle);
			
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			// "current" is a list position. Both extras default to -1, so the list changes only
			// when the sender includes both.
			int index = arg1.getIntExtra("current", -1);
			int state = arg1.getIntExtra("favourState", -1);
			if (index != -1 && state != -1) {
				list.get(index).setFavourState(state);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Field initializers run before onCreate, so this list already exists when initView fills it,
	 * even though it is declared below.
	 */
	private ArrayList<MP3> mp3s = new ArrayList<MP3>();

	
	/**
	 * Created while the activity is constructed on the main thread, so it uses the main looper;
	 * messages posted from pool threads are handled on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATUS_DOWNLOADING:
				
				break;
			case STATUS_DOWNLOAD_COMPLETE:
				// Marks the download's row (arg1) as downloaded and restores its arrow image (obj) in
				// place of its progress bar.
				ImageView rowDown = (ImageView) msg.obj;
				RoundProgressBar rowProgress = (RoundProgressBar) rowDown.getTag(R.id.roundprogressbar);
				list.get(msg.arg1).setDownLoad(true);
				// The bar is set to 100 whatever the last reported percent was, before it is
				// hidden.
				rowProgress.setProgress(100);
				rowProgress.setVisibility(View.GONE);
				rowDown.setVisibility(View.VISIBLE);
				rowDown.setImageResource(R.drawable.arrow);
				break;
			case STATUS_DOWNLOAD_ERROR:
				// The download failed: the downloaded marks written when it started are removed, and
				// the row's download button shows again in place of its progress bar.
				int failedLibId = list.get(msg.arg1).getLib_id();
				getSharedPreferences("search", Context.MODE_PRIVATE).edit().remove("lib_id_boolean" + failedLibId)
						.remove("lib_id" + failedLibId).commit();
				View failedDown = (View) msg.obj;
				((View) failedDown.getTag(R.id.roundprogressbar)).setVisibility(View.GONE);
				failedDown.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

}
