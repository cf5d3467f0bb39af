/*
 * Plays a list of MP3 entries through one static MediaPlayer, using a cached file when present and
 * otherwise streaming the entry's URL, with a confirmation dialog off WIFI. FxService starts it
 * with the list and a position; prepareAndPlay records the playing libId, announces the index
 * through MUSICBOX_ACTION and prepares asynchronously. onPrepared starts playback, sets
 * FxService's seek bar max, resends the announcement with the total time and starts a 10 ms
 * progress timer. Commands come back through MusicSercieReceiver as codes 291 play, 292 pause, 293
 * stop, 294 previous, 295 next, 514 loop and 515 favourite, and completion either loops or
 * advances.
 */
package com.brivivan.treasury.service;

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
import android.view.WindowManager;

import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.util.NetUtil;
import com.alviro.xui.util.TimeUtil;
import com.brivivan.treasurynew.model.MP3;
import com.brivivan.treasurynew.utils.TreasureCollection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MusicService extends Service {


    /**
     * Static so FxService's seek listener can call seekTo on it directly.
     */
    static MediaPlayer mediaPlayer;
    static boolean isChanging = false;
    /**
     * The announcement for the current track. onPrepared adds playerTotalTime and sends it again,
     * so FxService receives the index first and the duration after preparation.
     */
    private Intent intent;
    private MP3 mp3;
    Timer mTimer;
    TimerTask mTimerTask;
    AssetManager assetManager;
    private Click click;
    private int position;
    private ArrayList<MP3> mp3s;
    /**
     * Single-track loop flag flipped by 514 and read when a track completes.
     */
    private boolean isBackState = false;
    private MusicSercieReceiver receiver;


    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播接收器，接收悬浮窗发来的控制命令
        receiver = new MusicSercieReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jph.musicbox.MUSICSERVICE_ACTION");
        registerReceiver(receiver, filter);
        mediaPlayer = new MediaPlayer();
        assetManager = getAssets();

        //当前mp3播放完成后则播放下一首
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                // When looping, the same index replays. Otherwise playback advances, and after the
                // last entry (e.g. size 3, current 2) it only records state 293 without
                // restarting.
                if (isBackState) {
                    //循环播放
                    prepareAndPlay(current);
                } else {
                    // 最后一首播放完则停止
                    if (current < mp3s.size() - 1) {
                        current++;
                        prepareAndPlay(current);
                    } else {
                        state = 293;
                    }
                }
            }
        });

        //准备好后开始播放（异步准备，网络资源不阻塞主线程）
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                state = 291;

                // The max is the duration in milliseconds, the same unit the timer writes as
                // progress and FxService passes to seekTo.
                FxService.seekBar.setMax(mediaPlayer.getDuration());
                String playerTotalTime = TimeUtil.formatTime(mediaPlayer.getDuration());
                intent.putExtra("playerTotalTime", playerTotalTime);
                sendBroadcast(intent);
                // Each prepare creates a fresh Timer; prepareAndPlay and the 293 command cancel
                // it. isTimerRunning becomes true only inside the first run, which starts with 0
                // delay.
                mTimer = new Timer();
                mTimerTask = new TimerTask() {

                    @Override
                    public void run() {
                        isTimerRunning = true;
                        if (isChanging == true) {
                            return;
                        }
                        FxService.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                };
                mTimer.schedule(mTimerTask, 0, 10);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止进度条计时，释放播放器，注销广播
        if (mTimer != null) {
            mTimer.cancel();
        }
        mediaPlayer.release();
        unregisterReceiver(receiver);
    }

    String[] musics = {
            "http://media.example:8086/file/youjiao/library/22999/2016-06-28/2407ae85db3e775736312da82a19c957-3589512.mp3",
            "http://media.example:8086/file/youjiao/library/22999/2016-06-28/156af6d7ac280e7adcae973682767f36-3341198.mp3"};
    /**
     * Index of the entry playing, shared by the completion listener, the receiver and onStart.
     */
    int current = 0;
    /**
     * Last state set: 290 before any play, 291 playing, 292 paused, 293 stopped, the same codes
     * the receiver handles.
     */
    int state = 290;
    private String userId;
    int backState = 1;
    boolean isTimerRunning = false;

    @SuppressWarnings("unchecked")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent == null) { //系统重启服务时没有歌曲列表
            // A redelivered null intent carries no list, so the service stops itself instead of
            // playing.
            stopSelf();
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
        // The user id is read from preferences "userId" under key "userId2" (empty by default) and
        // passed to TreasureCollection on 515.
        userId = sharedPreferences.getString("userId2", "");
        mp3s = (ArrayList<MP3>) intent.getSerializableExtra("mp3s");

        current = intent.getIntExtra("position", 0);

        prepareAndPlay(current);
    }

     /**
      * Expects mp3s to be set and index to be inside the list; mp3s.get throws otherwise.
      */
     protected void prepareAndPlay(int index) {
        position = index;
        mp3 = mp3s.get(index);

        // Persists the playing libId and then broadcasts refresh_mp3_list_data with MUSICSERVICE
        // 0.
        getSharedPreferences("playing_libId", MODE_PRIVATE).edit().putInt("playing_libId", mp3.getLibId()).commit();
        Intent refreshIntent = new Intent("refresh_mp3_list_data");
        refreshIntent.putExtra("MUSICSERVICE", 0);
        sendBroadcast(refreshIntent);

        // Cancels the previous track's progress timer before a new one is created in onPrepared.
        if (isTimerRunning) {
            mTimer.cancel();
            isTimerRunning = false;
        }
        intent = new Intent();
        intent.putExtra("current", index);
        //下面的动作在FxService接收
        intent.setAction("com.jph.musicbox.MUSICBOX_ACTION");
        sendBroadcast(intent);

        try {
            // Resets the player to idle, because setDataSource is not allowed while another track
            // is loaded or playing.
            mediaPlayer.reset();
            LocalStorage.getInstance().setAppRootDirName("treasure");
            // Cache path is cache root + libId + ".mp3", e.g. libId 42 gives <cacheRoot>42.mp3.
            String filePath = LocalStorage.getInstance().getCacheRoot() + (mp3.getLibId()) + ".mp3";
            File file = new File(filePath);
            if (file.exists()) {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepareAsync();
            } else {

                // 1为WIFI网络
                if (NetUtil.getAPNType(this) == 1) {
                    mediaPlayer.setDataSource(mp3.getUrl());
                    mediaPlayer.prepareAsync();

                } else {
                    // Built on the application context because a service has no activity;
                    // TYPE_SYSTEM_ALERT below lets it show.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                    builder.setMessage("非WIFI状态，是否继续？");
                    // The positive button is labelled "否" (no) and stops FxService, whose
                    // onDestroy then sends 293; the negative "是" (yes) streams the URL.
                    builder.setPositiveButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent fxService=new Intent(MusicService.this,FxService.class);
                            stopService(fxService);

                        }
                    });

                    builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                mediaPlayer.setDataSource(mp3.getUrl());
                                mediaPlayer.prepareAsync();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    });
                    Dialog dialog = builder.create();
                    //设置为系统级弹窗，可在Service中显示
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by FxService to remove its bar; removeClick stores the instance.
     */
    public interface Click {
        public void removePopuWindow();
    }

    public void removeClick(Click click) {
        this.click = click;
    }

    class MusicSercieReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The -1 default matches no case, so such a broadcast does nothing.
            int control = intent.getIntExtra("control", -1);

            // Read before any index change, so 515 acts on the entry that was current when the
            // command arrived.
            MP3 mp3 = mp3s.get(current);
            switch (control) {
                // 播放
                case 291:
                    // A pause resumes in place; any state other than playing (initial or stopped)
                    // re-prepares the current entry. In every case FxService gets
                    // change_mp3-play_state.
                    if (state == 292) {
                        mediaPlayer.start();
                    } else if (state != 291) {
                        prepareAndPlay(current);
                    }
                    state = 291;
                    Intent playIntent = new Intent("change_mp3-play_state");
                    sendBroadcast(playIntent);
                    break;

                // 暂停
                case 292:
                    // Pauses only while playing; in other states nothing is broadcast.
                    if (state == 291) {
                        mediaPlayer.pause();
                        state = 292;
                        Intent pauseIntent = new Intent("change_mp3_play_pause");

                        sendBroadcast(pauseIntent);
                    }
                    break;
                // 停止播放
                case 293:
                    if (state == 291 || state == 292) {
                        mediaPlayer.stop();
                        state = 293;
                    }
                    // Also cancels the progress timer, so FxService's seek bar stops moving.
                    mediaPlayer.stop();
                    //悬浮窗关闭后不再更新进度条
                    if (isTimerRunning) {
                        mTimer.cancel();
                        isTimerRunning = false;
                    }

                    break;
                //切换单曲循环
                case 514:
                    // Sends 0 when loop turns on and 1 when it turns off, matching FxService's
                    // pressed and normal icons.
                    Intent backStateIntent = new Intent("changde_back_state");

                    if (isBackState == false) {
                        backStateIntent.putExtra("isBackState", 0);
                        isBackState = true;
                    } else {
                        backStateIntent.putExtra("isBackState", 1);
                        isBackState = false;
                    }
                    sendBroadcast(backStateIntent);
                    break;
                //上一首
                case 294:
                    // Ignored at index 0.
                    if (current != 0) {
                        current--;
                        prepareAndPlay(current);
                        backState = 0;
                    }
                    break;
                //下一首
                case 295:
                    // Ignored at the last index, e.g. size 3 and current 2.
                    if (current != mp3s.size() - 1) {
                        current++;
                        prepareAndPlay(current);
                        state = 291;
                    }
                    break;
                //收藏或取消收藏
                case 515:
                    // 0 becomes 1 with cancelCollection and 1 becomes 0 with collection; the new
                    // value and current index go out on refresh_mp3_list_data.
                    int favourState = mp3.getFavourState();
                    Intent refreshIntent = new Intent("refresh_mp3_list_data");
                    refreshIntent.putExtra("current", current);
                    if (favourState == 0) {
                        TreasureCollection.cancelCollection(mp3.getLibId(), userId);
                        mp3.setFavourState(1);
                        refreshIntent.putExtra("favourState", 1);
                    } else if (favourState == 1) {
                        TreasureCollection.collection(mp3.getLibId(), userId);
                        mp3.setFavourState(0);
                        refreshIntent.putExtra("favourState", 0);
                    }
                    sendBroadcast(refreshIntent);
                    break;
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service is started only and cannot be bound.
        return null;
    }
}
