/*
 * Plays a list of MP3 entries with one static MediaPlayer, taking commands from the floating bar
 * as broadcasts that carry an integer control extra. onStart reads the list and the start index.
 * prepareAndPlay resets the player, announces the new index, and prepares either a cached file or
 * the song URL, asking first when not on Wi-Fi. Preparation is asynchronous: onPrepared starts
 * playback, sets the bar maximum, and schedules a timer that copies the position into FxService's
 * static seek bar. state starts at 290, then takes 291 playing, 292 paused and 293 stopped, and
 * the command switch and the completion listener read and update it.
 */
package com.alviro.xui.service.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.alviro.xui.module.MP3;
import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.net.Params;
import com.alviro.xui.net.json.JSON;
import com.alviro.xui.net.json.JSONAsynHttpClient;
import com.alviro.xui.util.Debuger;
import com.alviro.xui.util.NetUtil;
import com.alviro.xui.util.TimeUtil;
import com.alviro.xui.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 播放音乐的服务，接收悬浮窗口发来的控制广播
 */
public class  MusicService extends Service {
	private MP3 mp3;
	private String userId;
	private Intent intent;
	/**
	 * Progress timer. A new one is created on each prepare and cancelled on the next prepare, on
	 * stop, or on destroy.
	 */
	TimerTask mTimerTask;
	Timer mTimer;
	AssetManager assetManager;
	/**
	 * Static so that FxService's seek listener can seek it directly; it is created in onCreate and
	 * released in onDestroy.
	 */
	static MediaPlayer mediaPlayer;
	private ArrayList<MP3> mp3s;

	int state = 290;
	/**
	 * The command receiver reads this index before it checks the control code, so mp3s has to be
	 * set before any command arrives.
	 */
	int current = 0; // 当前所播放音乐
	String[] musics = { "http://media.example:8086/file/youjiao/library/22999/2016-06-28/2407ae85db3e775736312da82a19c957-3589512.mp3",
						"http://media.example:8086/file/youjiao/library/22999/2016-06-28/156af6d7ac280e7adcae973682767f36-3341198.mp3" };
	int backState = 1;
	/**
	 * Set by FxService while the seek bar is being dragged, so the timer does not overwrite the
	 * thumb position.
	 */
	static boolean isChanging=false;//歌曲是否拖到中
	/**
	 * Set by the first timer tick, not when the timer is scheduled, so prepareAndPlay and stop
	 * cancel only a timer that has run at least once.
	 */
	boolean isTimerRunning = false;
	/**
	 * True while single-song loop is on; completion then replays the same index.
	 */
	private boolean isBackState = false;
	private int position;
	private MusicSercieReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// 广播接受者
		receiver = new MusicSercieReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jph.musicbox.MUSICSERVICE_ACTION");
		registerReceiver(receiver, filter);

		mediaPlayer = new MediaPlayer();

		assetManager = getAssets();
		// 监听音乐播放完毕
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Otherwise playback advances while a next song exists. With 3 songs at index 2,
				// it stops with state 293. With one song, current becomes 1 but prepareAndPlay
				// resets it to 0, so the single song repeats.
				if (isBackState) {
					prepareAndPlay(current);
				} else if (current < mp3s.size() - 1 || mp3s.size() == 1) {
					current++;
					prepareAndPlay(current);
				} else {
					state = 293;
				}
			}
		});
		// 准备好后开始播放（异步准备，网络资源不阻塞主线程）
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The intent used here is the song-change intent built in prepareAndPlay, so this
				// second broadcast repeats the index and adds the formatted total time.
				mediaPlayer.start();
				state = 291;
				// 同步进度条
				FxService.seekBar.setMax(mediaPlayer.getDuration());
				String formatTime = TimeUtil.formatTime(mediaPlayer
						.getDuration());
				intent.putExtra("playerTotalTime", formatTime);
				sendBroadcast(intent);
				mTimer = new Timer();
				mTimerTask = new TimerTask() {
					
					@Override
					public void run() {
						isTimerRunning = true;
						if (!isChanging) {
							FxService.seekBar.setProgress(mediaPlayer
									.getCurrentPosition());
						}
					}
				};
				// Ticks every 10 ms on the timer's own thread, writing the player position into
				// the bar.
				mTimer.schedule(mTimerTask, 0, 10);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 停止进度条计时，释放播放器，注销广播
		if (mTimer != null) {
			mTimer.cancel();
		}
		mediaPlayer.release();
		unregisterReceiver(receiver);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null) { // 系统重启服务时没有歌曲列表
			stopSelf();
			return;
		}
		SharedPreferences sharedPreferences = getSharedPreferences("userId",
				MODE_PRIVATE);
		// Gives an empty string when no user id was saved; it is passed as-is to the favourite
		// requests.
		userId=sharedPreferences.getString("userId2", "");
		// get music list
		mp3s = (ArrayList<MP3>) intent.getSerializableExtra("mp3s");
		int position =intent.getIntExtra("position", 0);
		// current is set first because prepareAndPlay picks the song from current, not from its
		// argument.
		current=position;
		prepareAndPlay(current);
	}

	protected void prepareAndPlay(int position) {
		// The argument feeds only this.position and the broadcast; the song comes from current,
		// which callers set first.
		this.position = position;
		if (mp3s.size() == 1) {
			current = 0;
		} 
		mp3 = mp3s.get(current);
		// Stops the previous song's progress timer before the player is reset.
		if (isTimerRunning) {
			mTimer.cancel();
			isTimerRunning = false;
		}
		intent = new Intent();
		// FxService takes its title and description text from this index.
		intent.putExtra("current", position);
		intent.setAction("com.jph.musicbox.MUSICBOX_ACTION");
		sendBroadcast(intent);
		
		try {
			// reset puts the player back to idle, so a new data source can be set whatever state
			// it was in before.
			mediaPlayer.reset();
			/**
			 * 先进行判断本地是否有此资源 
			 */
			LocalStorage.getInstance().setAppRootDirName("treasure");
			// A cached copy is looked up under the cache root by library id (id 42 gives the cache
			// root followed by 42.mp3) and is played instead of the network URL.
			String cacheFilePath = LocalStorage.getInstance().getCacheRoot() + mp3.getLibId() + ".mp3";
			File cacheFile = new File(cacheFilePath);
			if(cacheFile.exists()) {
				mediaPlayer.setDataSource(cacheFilePath);
				mediaPlayer.prepareAsync();
			} else {
				if (NetUtil.getAPNType(this) == NetUtil.WIFI) {
					/***
					 * 此处完成播放动作
					 */
					mediaPlayer.setDataSource(mp3.getUrl());
					mediaPlayer.prepareAsync();
				} else {
					// A service has no activity, so the dialog is shown as a system alert window.
					// The button labelled no stops the floating bar service, and the one labelled
					// yes loads the URL.
					AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
					builder.setMessage("非WIFI状态，是否继续？");
					builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							//停止服务
							Intent stopService = new Intent(MusicService.this, FxService.class);
							stopService(stopService);
						}
					});
					builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							try{
								/***
								 * 此处完成播放动作
								 */
								mediaPlayer.setDataSource(mp3.getUrl());
								mediaPlayer.prepareAsync();
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
					Dialog dialog = builder.create();
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class MusicSercieReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int control = intent.getIntExtra("control", -1);
			//取得当前正在播放的音乐
			MP3 Mp3 = mp3s.get(current);
			switch (control) {
			/**
			 * 播放
			 */
			case 291:
				// A paused player resumes. From any state other than playing or paused, the
				// current song is prepared again from the start.
				if (state == 292) {
					mediaPlayer.start();
				} else if (state != 291) {
					prepareAndPlay(current);
				}
				state = 291;
				Intent playIntent = new Intent("change_mp3-play_state");
				sendBroadcast(playIntent);
				break;
			/**
			 * 暂停
			 */
			case 292:
				if (state == 291) { // Music is playing
					mediaPlayer.pause();
					state = 292;
					Intent pauseIntent = new Intent("change_mp3_play_pause");
					sendBroadcast(pauseIntent);
				}
				break;
			/**
			 * 停止
			 */
			case 293:
				if (state == 291
						|| state == 292) {
					mediaPlayer.stop();
					state = 293;
				}
				mediaPlayer.stop();
				// 悬浮窗关闭后不再更新进度条
				if (isTimerRunning) {
					mTimer.cancel();
					isTimerRunning = false;
				}
				break;
			/**
			 * 上一首
			 */
			case 294:
				// Nothing happens at the first song.
				if (current != 0) {
					current--;
					prepareAndPlay(current);
					backState = 0;
				}
				break;
			/**
			 * 下一首
			 */
			case 295:
				// Nothing happens at the last song.
				if (current != mp3s.size() - 1) {
					current++;
					prepareAndPlay(current);
					state = 291;
				}
				break;
			/**
			 * 切换单曲循环状态，并通知更换图标
			 */
			case 514:
				Intent backStateIntent = new Intent("changde_back_state");
				// The extra is 0 when loop is turned on and 1 when it is turned off, matching
				// FxService's icon switch.
				if (!isBackState) {
					backStateIntent.putExtra("isBackState", 0);
					isBackState = true;
					sendBroadcast(backStateIntent);
				} else {
					backStateIntent.putExtra("isBackState", 1);
					isBackState = false;
					sendBroadcast(backStateIntent);
				}
				break;
			/**
			 * 收藏或取消收藏
			 */
			case 515:
				// The server request is sent and the local state is flipped at once, without
				// waiting for the response. The refresh broadcast carries the index and the new
				// state.
				int favourState = Mp3.getFavourState();
				Intent refreshIntent = new Intent("refresh_mp3_list_data");
				refreshIntent.putExtra("current", current);
				if (favourState == 0)// 0 表示已收藏，执行取消收藏操作
				{
					cancelCollection(Mp3.getLibId(), userId);
					Mp3.setFavourState(1);
					refreshIntent.putExtra("favourState", 1);
				} else// 1 表示没有收藏，执行收藏操作
				if (favourState == 1) {
					collection(Mp3.getLibId(), userId);
					Mp3.setFavourState(0);
					refreshIntent.putExtra("favourState", 0);
				}
				sendBroadcast(refreshIntent);

				break;
			default:
				break;
			}

		}
	}

	/**
	 * 收藏音乐 的请求方法
	 * 
	 */
	public static void collection(int libId, String userId) {
		// Posts the user id and the library id; the result is shown only as a short toast.
		Log.i("log", libId + "collection");
		Params params = new Params();
		params.put("userId", userId);
		params.put("libId", libId);
		Debuger.d("========================userId的值" + userId);

		JSONAsynHttpClient.create().post("http://api.example:8086/app//lib/favour",
				params, new JSONAsynHttpClient.IJSONRequestCallback() {

					@Override
					public void onError(int errorCode, String errorMessage) {
						ToastUtil.showShort("收藏失败");

					}

					@Override
					public void onReceive(JSON json) {
						ToastUtil.showShort("收藏成功");
					}
				});
	}

	/**
	 * 取消收藏
	 * 
	 * @param libId 资源 id
	 */
	public static void cancelCollection(int libId, String userId) {
		// Same request shape as collection, sent to the cancel endpoint, with toasts for success
		// and failure.
		Params params = new Params();
		params.put("userId", userId);
		params.put("libId", libId);
		Debuger.d("========================userId的值" + userId);

		JSONAsynHttpClient.create()
				.post("http://api.example:8086/app//lib/cancleFavour", params,
						new JSONAsynHttpClient.IJSONRequestCallback() {

							@Override
							public void onReceive(JSON json) {
								ToastUtil.showShort("取消收藏成功");
								Debuger.d("===========================取消收藏=============================="
										+ json.toString());
							}

							@Override
							public void onError(int errorCode,
									String errorMessage) {
								ToastUtil.showShort("取消收藏失败");

							}
						});
	}

}
