/*
 * Shows a full-width playback bar at the bottom of the screen as a window added through
 * WindowManager, and controls a separate MusicService only through broadcasts. onStart takes the
 * song list and start index from the intent and removes any earlier bar and its receivers.
 * createFloatView then inflates the layout, wires the clicks and the seek bar, and calls
 * initBroadCast, which registers four receivers and starts MusicService with the same list. Clicks
 * go out as integer control codes on one action, and MusicService answers with broadcasts that
 * update the title, the play icon and the loop icon. The seek bar is a static field that
 * MusicService writes to directly, so it has to exist before playback is prepared.
 */
package com.alviro.xui.service.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alviro.xui.R;
import com.alviro.xui.module.MP3;
import com.alviro.xui.view.CircleImageView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 底部悬浮播放窗口：管理布局上的几个控件，并通过广播向 MusicService 发送播放控制命令
 */
public class FxService extends Service implements View.OnClickListener {
    /**
     * Song list taken from the start intent. The receiver, createFloatView and onClick all index
     * into it with position, so it has to be set before createFloatView runs.
     */
    private ArrayList<MP3> mp3s;
    /**
     * 系统的windowManager，用来管理window对象，这里主要用来管理Float view
     */
    WindowManager mWindowManager;
    /**
     * Layout parameters for the floating bar, filled in by createFloatView before the view is
     * added.
     */
    WindowManager.LayoutParams wmParams;
    /**
     * Root of the inflated bar. A non-null value means the window is shown and the four receivers
     * are registered, and onStart and onDestroy check this before removing them.
     */
    LinearLayout mFloatLayout;
    Button mFloatView;
    /**
     * 一个控件，就是界面上面一条横着的seekbar
     */
    static SeekBar seekBar;
    /**
     * Index of the song shown in the bar. It is updated from the song-change broadcast and picks
     * the song for the favourite toggle.
     */
    private int position;
    // 播放/暂停按钮的状态标志
    boolean isPaused = false;

    private ImageView iv_player_up;
    private ImageView iv_player_start;
    private ImageView iv_player_next;
    private ImageView iv_player_collection;
    private TextView tv_mp3_name;
    private TextView tv_mp3_descrition;
    private boolean isStop;
    private CircleImageView iv_default_image;
    private MusicService ms;
    private static final String TAG = "FxService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Returning early leaves any existing bar and receivers as they are.
        if (intent == null || !intent.hasExtra("mp3s")) { // 系统重启服务时或没有歌曲列表
            return;
        }
        mp3s = (ArrayList<MP3>) intent.getSerializableExtra("mp3s");
        position = intent.getIntExtra("position", 0);
        mp3s.size();
        // This has to run before createFloatView, which replaces mFloatLayout, so the old
        // receivers are unregistered once before the same receivers are registered again.
        if (mFloatLayout != null) {
            // 再次启动时先移除旧的悬浮窗，注销旧的广播
            mWindowManager.removeView(mFloatLayout);
            unregisterReceiver(receiver);
            unregisterReceiver(receiver1);
            unregisterReceiver(receiver2);
            unregisterReceiver(receiver3);
        }
        createFloatView();

    }

    /**
     * 注册这里所有的广播，以及启动执行音乐的service
     */
    private void initBroadCast() {
        /**
         * 1.循环状态切换的广播 2.换歌的广播 3.播放 4.暂停 5.同时启动 music service
         *
         */
        //1
        IntentFilter intentFilter3 = new IntentFilter("changde_back_state");
        registerReceiver(receiver3, intentFilter3);
        //2
        IntentFilter intentFilter = new IntentFilter("com.jph.musicbox.MUSICBOX_ACTION");
        registerReceiver(receiver, intentFilter);
        //3
        IntentFilter intentFilter1 = new IntentFilter("change_mp3-play_state");
        registerReceiver(receiver1, intentFilter1);
        //4
        IntentFilter intentFilter2 = new IntentFilter("change_mp3_play_pause");
        registerReceiver(receiver2, intentFilter2);
        //5
        Intent service = new Intent(FxService.this, MusicService.class);
        service.putExtra("mp3s", mp3s);
        service.putExtra("position", position);
        startService(service);
    }


    /**
     * 广播接收器 用于换歌曲时要伴随的几个控件变化 接收到 music service 发来的广播时这个方法会得到调用，做出改变
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the index that MusicService played. With a one-song list the
            // index is forced to 0: a completion bumps the service index to 1, and prepareAndPlay
            // then broadcasts 1 although it plays index 0.
            int current = intent.getIntExtra("current", -1);
            if (mp3s.size() == 1) {
                current = 0;
            }
            position = current;
            tv_mp3_name.setText(mp3s.get(current).getName());
            tv_mp3_descrition.setText(mp3s.get(current).getDescription());
        }
    };
    SeekBar.OnSeekBarChangeListener sChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // 停止拖动后跳转到对应进度
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is in milliseconds because MusicService sets the bar maximum to the player
            // duration, so the value is a direct seek position. Clearing isChanging lets the timer
            // drive the bar again.
            MusicService.mediaPlayer.seekTo(seekBar.getProgress());
            MusicService.isChanging = false;
        }

        // 开始拖动进度条
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //拖动期间服务不再更新进度条
            MusicService.isChanging = true;

        }

        // Nothing happens while dragging; the seek happens only on release.
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };
    /**
     * 广播3 开始播放时更换播放按钮图标
     */
    BroadcastReceiver receiver1 = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Sent by MusicService after a play command, so the icon follows the service state
            // rather than the local isPaused flag.
            iv_player_start.setImageResource(R.drawable.player_stop);
        }
    };
    /**
     * 广播4 暂停时更换播放按钮图标
     */
    BroadcastReceiver receiver2 = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            iv_player_start.setImageResource(R.drawable.player_start);
        }
    };
    /**
     * 广播1 循环状态切换时更换图标
     */
    BroadcastReceiver receiver3 = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            // 0 means single-song loop was turned on and 1 means it was turned off. Any other
            // value, including the -1 default, leaves the icon unchanged.
            int changde_back_state = intent.getIntExtra("isBackState", -1);
            switch (changde_back_state) {
                case 0:
                    iv_player_up.setImageResource(R.drawable.player_back_clicked);
                    break;
                case 1:
                    iv_player_up
                            .setImageResource(R.drawable.player_back);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, and all communication goes through broadcasts.
        return null;
    }

    /**
     * 创建底部 flote view
     */
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(
                getApplication().WINDOW_SERVICE);
        Log.i(TAG, "mWindowManager--->" + mWindowManager);
        // 设置window type
        wmParams.type = LayoutParams.TYPE_PHONE;
        // 设置将要生成的图片的格式
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // 设置window flags 悬浮窗口不获取焦点
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.BOTTOM | Gravity.LEFT; // 调整悬浮窗口至左下角
        // 设置x、y初始值
        wmParams.x = 0;
        wmParams.y = 0;
        // 设置悬浮窗口长宽数据
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;

        // 创建布局样式，注意这个布局将是我们要实例化的根部的View

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // 获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(
                R.layout.mp3_lpayer_show_view, null);
        // 添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);
        // 这是界面的唯一标识的那个动画圆形背景图
        iv_default_image = (CircleImageView) mFloatLayout
                .findViewById(R.id.iv_default_image);
        iv_player_up = (ImageView) mFloatLayout.findViewById(R.id.iv_player_up);
        iv_player_start = (ImageView) mFloatLayout
                .findViewById(R.id.iv_player_start);
        iv_player_next = (ImageView) mFloatLayout
                .findViewById(R.id.iv_player_next);
        iv_player_collection = (ImageView) mFloatLayout
                .findViewById(R.id.iv_player_collection);
        tv_mp3_name = (TextView) mFloatLayout.findViewById(R.id.tv_mp3_name);
        tv_mp3_descrition = (TextView) mFloatLayout
                .findViewById(R.id.tv_mp3_type);
        // Assigned to the static field before initBroadCast starts MusicService, whose onPrepared
        // reads it.
        seekBar = (SeekBar) mFloatLayout.findViewById(R.id.seb_progress);
        seekBar.setOnSeekBarChangeListener(sChangeListener);
        /***
         * 根据歌曲的收藏状态来设置收藏图标的图片
         */
        iv_player_collection
                .setImageResource(mp3s.get(position).getFavourState() == 0 ? R.drawable.player_like_clicked
                        : R.drawable.player_like);

        iv_player_up.setOnClickListener(this);
        iv_player_start.setOnClickListener(this);
        iv_player_collection.setOnClickListener(this);
        iv_player_next.setOnClickListener(this);
        // The disc starts spinning at once. The pause branch of onClick does not stop it, while
        // play starts a fresh animation.
        rotateAnim(iv_default_image);
        // Comes last because the receivers touch the views found above.
        initBroadCast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a created bar has registered receivers, so a service that was started without a
        // song list skips this cleanup. Code 293 stops the player in MusicService but leaves that
        // service running.
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
            // 停止播放
            sendBroadcastToService(293);
            unregisterReceiver(receiver);
            unregisterReceiver(receiver1);
            unregisterReceiver(receiver2);
            unregisterReceiver(receiver3);
        }

    }

    /**
     * 将毫秒转换时间的方法
     *
     * @param length 毫秒值
     * @return 传一个毫秒值进来，返回对应的分和秒
     */
    private String transferMilliToTime(int length) {
        // Formats a millisecond count as minutes and seconds; for example, 83000 gives 01:23.
        // Hours are not shown, so the minutes wrap past 59.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(new Date(length));
    }

    // 当循环、播放/暂停、下一首、收藏 按下去时发命令
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This button sends 514, the single-song loop toggle; the icon change comes back by
        // broadcast.
        if (id == R.id.iv_player_up) {
            // 切换单曲循环状态
            sendBroadcastToService(514);
        } else if (id == R.id.iv_player_start) {
            // isPaused is flipped locally right after sending, while the play icon waits for the
            // service's reply broadcast.
            if (isPaused) {
                // 播放
                sendBroadcastToService(291);
                rotateAnim(iv_default_image);
                isPaused = false;
            } else {
                // 暂停
                sendBroadcastToService(292);
                isPaused = true;
            }
        } else if (id == R.id.iv_player_next) {
            // Sets a fixed collection icon instead of reading the next song's state, and clears
            // isPaused because the service starts the new song playing.
            iv_player_collection
                    .setImageResource(R.drawable.img_cancel_collection);
            // 下一首
            sendBroadcastToService(295);
            isPaused = false;
        } else if (id == R.id.iv_player_collection) {
            // Toggles the local item, and 515 then makes MusicService toggle its item at its
            // current index and send the server request. A state other than 0 or 1 changes nothing
            // here but still sends 515.
            MP3 mp3 = mp3s.get(position);
            /***
             * 0表示已经收藏 1表示的是没有收藏
             */
            int favourState = mp3.getFavourState();
            if (favourState == 0) {
                iv_player_collection.setImageResource(R.drawable.player_like);
                mp3.setFavourState(1);
            } else if (favourState == 1) {
                iv_player_collection
                        .setImageResource(R.drawable.player_like_clicked);
                mp3.setFavourState(0);
            }
            // 收藏或取消收藏
            sendBroadcastToService(515);
        }

    }

    /**
     * 这个方法是用来根据传进来的动作的int值向正在执行的music service 发送一个广播
     * @param control 控制命令
     */
    protected void sendBroadcastToService(int control) {
        // MusicSercieReceiver listens on this action and reads the control extra. The codes sent
        // from this class are 291 play, 292 pause, 293 stop, 295 next, 514 loop toggle and 515
        // favourite.
        Intent intent = new Intent();
        intent.setAction("com.jph.musicbox.MUSICSERVICE_ACTION");
        intent.putExtra("control", control);
        sendBroadcast(intent);
    }

    /**
     * 默认的 cr img 动画的设置
     */
    public void rotateAnim(View view) {
        // Turns the view a full circle about its centre every 3 seconds at constant speed,
        // repeating until another animation replaces it.
        Animation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(3000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }

}
