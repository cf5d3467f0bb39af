/*
 * Shows a full-width player bar floating over other apps through WindowManager, mirrors playback
 * state that MusicService broadcasts, and sends user taps back to it as broadcasts carrying
 * integer control codes. onStart takes the song list and start position from the intent and tears
 * down any earlier bar. createFloatView then builds the window, binds the views, the seek bar and
 * the click handlers, and calls initBroadCast, which registers six receivers and starts
 * MusicService with the same list. The static seekBar is written by MusicService's progress timer,
 * and the static MusicService.isChanging flag pauses those writes while the user drags. Receivers
 * exist only after a window was built, so both teardown paths check mFloatLayout for null first.
 */
package com.brivivan.treasury.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.alviro.xui.module.storage.LocalStorage;
import com.alviro.xui.util.Debuger;
import com.alviro.xui.util.TimeUtil;
import com.alviro.xui.view.CircleImageView;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.MP3;

import java.util.ArrayList;

//悬浮窗
public class FxService extends Service implements OnClickListener, MusicService.Click {
    private static final String TAG = "FxService";
    /**
     * Fetched in createFloatView and used for every add and remove of the bar.
     */
    WindowManager mWindowManager;
    /**
     * Root of the inflated bar. A non-null value means createFloatView ran and all six receivers
     * are registered, even if a removeFloat broadcast has already detached the view.
     */
    LinearLayout mFloatLayout;
    /**
     * 定义浮动窗口布局
     */

    WindowManager.LayoutParams wmParams;
    /**
     * 创建浮动窗口设置布局参数的对象
     */
    Button mFloatView;

    /**
     * The list and start index from the starting intent. position only picks the first favourite
     * icon and is forwarded to MusicService; after that, current tracks what plays.
     */
    private ArrayList<MP3> mp3s;
    private int position;
    private ImageView iv_player_up, iv_player_start, iv_player_next, iv_player_collection;
    private TextView tv_mp3_name, tv_total_Time, tv_current_Time, tv_mp3_descrition;
    private MusicService ms;
    private CircleImageView iv_default_image;
    /**
     * Local guess of playback state that the play button toggles. It starts false, so the first
     * tap on start sends pause (292), and the next button resets it.
     */
    boolean isPaused = false;
    /**
     * Index of the song MusicService last announced, set by the MUSICBOX_ACTION receiver; it
     * starts at 0.
     */
    private int current;
    /**
     * Holds the last favourite broadcast so createFloatView can reapply it when the bar is rebuilt
     * for the same song.
     */
    private boolean isCollection;
    private boolean isStop;
    private int libId;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Static so MusicService's onPrepared and its timer task can set the max and progress
     * directly; it is replaced each time the bar is rebuilt.
     */
    static SeekBar seekBar;

    @SuppressWarnings("unchecked")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A redelivered null intent, or one without a list, leaves nothing to show, so no window
        // is built and no receivers are registered.
        if (intent == null || !intent.hasExtra("mp3s")) { // 系统重启服务时或没有歌曲列表
            return;
        }
        mp3s = (ArrayList<MP3>) intent.getSerializableExtra("mp3s");
        position = intent.getIntExtra("position", 0);
        int size = mp3s.size();

        LocalStorage.getInstance().setAppRootDirName("treasure");
        String filePath = LocalStorage.getInstance().getCacheRoot() + mp3s.get(position).getLibId() + ".mp3";
        // The old bar is removed only while still attached, because the removeFloat receiver may
        // have detached it already.
        if (mFloatLayout != null) {
            // 再次启动时先移除旧的悬浮窗，注销旧的广播
            if (mFloatLayout.isAttachedToWindow()) {
                mWindowManager.removeView(mFloatLayout);
            }
            // Needed because initBroadCast registers these same receiver objects again; without it
            // each receiver would hold a second registration.
            unregisterReceiver(receiver);
            unregisterReceiver(receiver1);
            unregisterReceiver(receiver2);
            unregisterReceiver(receiver3);
            unregisterReceiver(receiver4);
            unregisterReceiver(receiver5);
        }
        createFloatView();
    }

    /**
     * 广播接收mp3的名字，类型和总共时间
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first MUSICBOX_ACTION from prepareAndPlay carries only "current", so
            // getStringExtra returns null and the label is blank. onPrepared then resends the same
            // intent with the formatted duration added.
            String playerTotalTime = intent.getStringExtra("playerTotalTime");
            tv_total_Time.setText(playerTotalTime);
            // The -1 default, or any index outside the list, is rejected by isValidIndex, so
            // current and the labels stay unchanged.
            int index = intent.getIntExtra("current", -1);
            if (!isValidIndex(index)) {
                return;
            }
            current = index;
            tv_mp3_name.setText(mp3s.get(current).getName());
            tv_mp3_descrition.setText(mp3s.get(current).getDescription());
        }
    };

    /**
     * 拖动条滑动监听器
     */
    OnSeekBarChangeListener sChangeListener = new OnSeekBarChangeListener() {
        // 拖动结束
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 当拖动停止，Music跳到响应位置继续播放
            MusicService.mediaPlayer.seekTo(seekBar.getProgress());
            // Clearing the flag lets MusicService's 10 ms timer resume writing progress.
            MusicService.isChanging = false;
        }

        // 开始拖动
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While true the timer task skips setProgress, so the thumb does not jump back under
            // the finger during a drag.
            MusicService.isChanging = true;
        }

        // 拖动中
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            Debuger.d("==progress==" + progress);
            // Runs for both user drags and timer updates, so the current-time label follows
            // playback as well as seeking; the value is formatted from milliseconds.
            tv_current_Time.setText(TimeUtil.formatTime(progress));

        }
    };
    /**
     * 接收播放状态，改变开始暂停图标
     */
    BroadcastReceiver receiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sent by MusicService after a play command (291); receiver2 puts back player_start
            // after a pause (292).
            iv_player_start.setImageResource(R.drawable.player_stop);
        }
    };
    /**
     * 接收暂停状态，改变开始暂停图标
     */
    BroadcastReceiver receiver2 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            iv_player_start.setImageResource(R.drawable.player_start);
        }
    };
    /**
     * 接收后台的按钮状态 0为按下状态 1为普通状态
     */
    BroadcastReceiver receiver3 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // MusicService sends 0 when single-track loop was just switched on and 1 when it was
            // switched off; any other value, including the -1 default, leaves the icon alone.
            int changde_back_state = intent.getIntExtra("isBackState", -1);
            switch (changde_back_state) {
                case 0:
                    iv_player_up.setImageResource(R.drawable.player_back_clicked);
                    break;
                case 1:
                    iv_player_up.setImageResource(R.drawable.player_back);
                    break;
            }
        }
    };
    /**
     * 接收去除悬浮窗的广播
     */
    BroadcastReceiver receiver4 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the view is removed. Receivers stay registered and mFloatLayout stays non-null,
            // which is why onStart and onDestroy check isAttachedToWindow before removing it
            // again.
            if (mFloatLayout != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
            }
        }
    };
    /**
     * 接收收藏状态
     */
    BroadcastReceiver receiver5 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            libId = intent.getIntExtra("libId", 0);
            int likePosition = intent.getIntExtra("likePosition", 0);
            isCollection = intent.getBooleanExtra("isCollection", false);

            // The icon changes only when the broadcast concerns the song currently shown; a
            // favourite change for another entry just updates that entry below.
            if (isValidIndex(current) && mp3s.get(current).getLibId() == libId) {
                iv_player_collection.setImageResource(isCollection ? R.drawable.player_like_clicked : R.drawable.player_like);
            }
            if (isValidIndex(likePosition)) {
                // favourState 0 pairs with the filled player_like_clicked icon throughout this
                // class, so isCollection true stores 0 and false stores 1.
                mp3s.get(likePosition).setFavourState((!isCollection) ? 1 : 0);
            }
        }
    };

    /**
     * Guards against broadcasts that arrive before the list is set and against indices from other
     * components.
     */
    private boolean isValidIndex(int index) {
        return mp3s != null && index >= 0 && index < mp3s.size();
    }

    /**
     * Each receiver gets its own single-action filter. All of them are registered before
     * startService, so the broadcasts from MusicService's first prepareAndPlay find them in place.
     */
    private void initBroadCast() {
        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("mp3_like_state");
        registerReceiver(receiver5, filter5);

        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("removeFloat");
        registerReceiver(receiver4, filter4);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("changde_back_state");
        registerReceiver(receiver3, filter3);
        IntentFilter filter = new IntentFilter();
        // 设置接收广播的类型
        filter.addAction("com.jph.musicbox.MUSICBOX_ACTION");
        // 动态注册：调用Context的registerReceiver（）方法
        registerReceiver(receiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("change_mp3-play_state");
        registerReceiver(receiver1, filter1);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("change_mp3_play_pause");
        registerReceiver(receiver2, filter2);

        // MusicService begins playing the entry at position in its own onStart.
        Intent service = new Intent(FxService.this, MusicService.class);
        service.putExtra("mp3s", mp3s);
        service.putExtra("position", position);
        startService(service);
    }

    @Override
    public void removePopuWindow() {
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
            // 293: 停止播放
            FxService.this.sendBroadcastToService(293);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        Log.i(TAG, "mWindowManager--->" + mWindowManager);
        /**----------------- 以下代码设置好浮动窗口的属性 ----------------- */

        // 设置window type
        wmParams.type = LayoutParams.TYPE_PHONE; // 系统提示类型,重要

        wmParams.format = PixelFormat.RGBA_8888;
        // The bar never takes key focus, so the app underneath keeps the keyboard and back key,
        // while taps still reach the bar's buttons.
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;

        // 设置悬浮窗口长宽数据
        wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        wmParams.x = 0;
        // With BOTTOM gravity, y is measured up from the bottom edge: a tenth of the display
        // height minus 5 px, e.g. 1920 / 10 - 5 = 187 px.
        wmParams.y = mWindowManager.getDefaultDisplay().getHeight() / 10 - 5;

        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.mp3_lpayer_show_view, null);
        mWindowManager.addView(mFloatLayout, wmParams);// 创建悬浮窗
        iv_default_image = (CircleImageView) mFloatLayout.findViewById(R.id.iv_default_image);
        iv_player_up = (ImageView) mFloatLayout.findViewById(R.id.iv_player_up);
        iv_player_start = (ImageView) mFloatLayout.findViewById(R.id.iv_player_start);
        iv_player_next = (ImageView) mFloatLayout.findViewById(R.id.iv_player_next);
        iv_player_collection = (ImageView) mFloatLayout.findViewById(R.id.iv_player_collection);
        tv_mp3_name = (TextView) mFloatLayout.findViewById(R.id.tv_mp3_name);
        tv_total_Time = (TextView) mFloatLayout.findViewById(R.id.tv_total_Time);
        tv_current_Time = (TextView) mFloatLayout.findViewById(R.id.tv_current_Time);
        // The description text is shown in the view with id tv_mp3_type.
        tv_mp3_descrition = (TextView) mFloatLayout.findViewById(R.id.tv_mp3_type);

        seekBar = (SeekBar) mFloatLayout.findViewById(R.id.seb_progress);
        // 拖动条滑动监听器
        seekBar.setOnSeekBarChangeListener(sChangeListener);

        // 根据收藏状态设置收藏图标
        iv_player_collection.setImageResource(((mp3s.get(position).getFavourState() == 0) ? R.drawable.player_like_clicked : R.drawable.player_like));

        // A favourite broadcast received before the rebuild overrides the list value when its
        // libId matches the song at current.
        if (mp3s.get(current).getLibId() == libId) {
            iv_player_collection.setImageResource(isCollection ? R.drawable.player_like_clicked : R.drawable.player_like);
        }

        iv_player_up.setOnClickListener(this);
        iv_player_start.setOnClickListener(this);
        iv_player_collection.setOnClickListener(this);
        iv_player_next.setOnClickListener(this);

        // 播放动画
        rotateAnim(iv_default_image);

        // Runs last because the receivers write into the views bound above.
        initBroadCast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without a bar nothing was registered, so the stop broadcast and the unregister calls are
        // skipped together.
        if (mFloatLayout != null) {
            // 悬浮窗可能已被移除（removeFloat 广播）
            if (mFloatLayout.isAttachedToWindow()) {
                mWindowManager.removeView(mFloatLayout);
            }
            // 293: 停止播放
            sendBroadcastToService(293);

            unregisterReceiver(receiver);
            unregisterReceiver(receiver1);
            unregisterReceiver(receiver2);
            unregisterReceiver(receiver3);
            unregisterReceiver(receiver4);
            unregisterReceiver(receiver5);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_player_up) {
            // 514: 切换单曲循环
            sendBroadcastToService(514);

        } else if (id == R.id.iv_player_start) {
            if (isPaused == true) {
                // 291: 播放
                sendBroadcastToService(291);
                rotateAnim(iv_default_image);
                isPaused = false;
            } else {
                // 292: 暂停
                sendBroadcastToService(292);
                isPaused = true;
            }

        } else if (id == R.id.iv_player_next) {
            // 根据下一首的收藏状态设置收藏图标
            if (current + 1 < mp3s.size()) {
                iv_player_collection.setImageResource(((mp3s.get(current + 1).getFavourState() == 0) ? R.drawable.player_like_clicked : R.drawable.player_like));
            }

            // 295: 下一首
            sendBroadcastToService(295);
            isPaused = false;
        } else if (id == R.id.iv_player_collection) {
            // The local entry flips at once: 0 becomes 1 with the outline icon, and 1 becomes 0
            // with the filled one. On 515, MusicService flips the entry at its own current index
            // and calls the collection API.
            MP3 mp3 = mp3s.get(current);
            int favourState = mp3.getFavourState();
            if (favourState == 0) {
                iv_player_collection.setImageResource(R.drawable.player_like);
                mp3.setFavourState(1);
            } else if (favourState == 1) {
                iv_player_collection.setImageResource(R.drawable.player_like_clicked);
                mp3.setFavourState(0);
            }
            // 515: 收藏/取消收藏
            sendBroadcastToService(515);
        }
    }

    /**
     * 向Service发送广播
     */
    protected void sendBroadcastToService(int control) {
        // Every command goes out on MUSICSERVICE_ACTION with an int "control" extra, which
        // MusicSercieReceiver switches on.
        Intent intent = new Intent();
        intent.setAction("com.jph.musicbox.MUSICSERVICE_ACTION");
        intent.putExtra("control", control);
        sendBroadcast(intent);
    }

    /**
     * 顺时针旋转
     */
    public void rotateAnim(View view) {
        // The pivot is the view's centre (0.5, 0.5 relative to itself), with one full clockwise
        // turn every 3000 ms, linear and repeating forever.
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);

    }

    /**
     * Builds a left-to-right linear gradient from xui_white to mcolor, with corner radius 1 and a
     * 10 px white stroke, and sets it as the progress drawable.
     */
    public static void setSeekBarBag(SeekBar msb, int mcolor) {
        int[] mColors = {msb.getResources().getColor(R.color.xui_white), mcolor};
        GradientDrawable mhue = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColors);
        mhue.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mhue.setCornerRadius(1);
        mhue.setStroke(10, Color.WHITE);
        msb.setProgressDrawable(mhue);
    }


}
