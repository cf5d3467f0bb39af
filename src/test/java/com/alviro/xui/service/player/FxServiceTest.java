/*
 * Tests the xui library's floating player service. Its window shows the current track, and its
 * next, like, play and seek controls act on the static MusicService.mediaPlayer. Destroying the
 * service detaches the window and stops playback. Players helpers start the service with a list of
 * MP3s, click views and read the pictures they show. Library supplies the track data and records
 * the favours sent by the like button.
 */
package com.alviro.xui.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alviro.xui.R;
import com.alviro.xui.module.MP3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import stub.Library;
import testing.Await;
import testing.Players;

@RunWith(RobolectricTestRunner.class)
public class FxServiceTest {

    @Before
    public void setUp() throws Exception {
        // Runs the Players setup before every test; each test then reads the static
        // MusicService.mediaPlayer.
        Players.setUp();
    }

    @Test
    public void playsLikesTheTrackNowPlayingSeeksAndStops() throws Exception {
        ArrayList<MP3> mp3s = Players.of(MP3.class, Library.item(1), Library.item(2));
        // A favour state of 0 on the first track makes its like button show player_like_clicked.
        // The second track keeps its state from Library and shows img_cancel_collection.
        mp3s.get(0).setFavourState(0);

        ServiceController<FxService> fx = Players.start(FxService.class, mp3s);
        View view = fx.get().mFloatLayout;
        assertTrue(view.isAttachedToWindow());
        TextView name = view.findViewById(R.id.tv_mp3_name);
        View like = view.findViewById(R.id.iv_player_collection);
        // The shadow exposes the player's data source and state for the checks that follow.
        ShadowMediaPlayer player = shadowOf(MusicService.mediaPlayer);
        assertEquals("小星星.mp3", name.getText().toString());
        assertEquals(R.drawable.player_like_clicked, Players.picture(like));
        assertEquals(DataSource.toDataSource(Library.item(1).url), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Next moves to the second track and refreshes both the name and the like picture.
        Players.click(view.findViewById(R.id.iv_player_next));
        assertEquals("两只老虎.mp3", name.getText().toString());
        assertEquals(R.drawable.img_cancel_collection, Players.picture(like));
        Players.click(like);
        assertEquals(R.drawable.player_like_clicked, Players.picture(like));
        // The favour is recorded off the click path, so the test waits for the entry "7:2".
        Await.until(() -> Library.favours.contains("7:2"));

        SeekBar seekBar = view.findViewById(R.id.seb_progress);
        SeekBar.OnSeekBarChangeListener dragging = shadowOf(seekBar).getOnSeekBarChangeListener();
        // This copies a user's drag: start tracking, set the progress, stop tracking. The seek
        // happens once tracking stops, and the idle lets it run.
        dragging.onStartTrackingTouch(seekBar);
        seekBar.setProgress(2000);
        dragging.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // A progress of 2000 becomes a player position of 2000.
        assertEquals(2000, MusicService.mediaPlayer.getCurrentPosition());

        // Destroying the service detaches the window and leaves the player in STOPPED.
        fx.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
    }

    @Test
    public void streamsWithoutBlockingAndReleasesThePlayerAtDestroy() throws Exception {
        // This is the same streaming check that the app's FxServiceTest runs.
        Players.streamsWithoutBlockingAndReleasesAtDestroy(FxService.class,
                Players.of(MP3.class, Library.item(1)), () -> MusicService.mediaPlayer);
    }

    @Test
    public void startsWithoutAListShowNothingAndAnotherListReplacesTheWindow() throws Exception {
        ServiceController<FxService> bare = Robolectric.buildService(FxService.class).create();
        // A null intent, as after a restart by the system, and a start without an mp3s extra both
        // leave mFloatLayout null.
        bare.get().onStartCommand(null, 0, 1); // restarted by the system
        bare.startCommand(0, 2);
        assertNull(bare.get().mFloatLayout);
        bare.destroy();
        // MusicService is also started with a null intent before the real start below.
        Robolectric.buildService(MusicService.class).create().get().onStartCommand(null, 0, 1);

        ServiceController<FxService> fx = Players.start(FxService.class, Players.of(MP3.class, Library.item(1)));
        View first = fx.get().mFloatLayout;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The receiver count is taken before a second start, to check that replacing the window
        // registers no extra receiver.
        int receivers = app.getRegisteredReceivers().size();
        // A start with a different list detaches the old window and attaches a new one.
        fx.withIntent(new Intent().putExtra("mp3s", Players.of(MP3.class, Library.item(2)))).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isAttachedToWindow());
        assertTrue(fx.get().mFloatLayout.isAttachedToWindow());
        assertEquals(receivers, app.getRegisteredReceivers().size());
    }

    @Test
    public void afterNextOrLoopOnePlayPauseTapPauses() throws Exception {
        View view = Players.start(FxService.class, Players.of(MP3.class, Library.item(1), Library.item(2))).get().mFloatLayout;
        View start = view.findViewById(R.id.iv_player_start);
        // After next, one tap on iv_player_start pauses playback.
        Players.click(view.findViewById(R.id.iv_player_next));
        Players.click(start);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(MusicService.mediaPlayer).getState());

        // Playback is resumed, then after iv_player_up a single tap pauses again.
        Players.click(start);
        Players.click(view.findViewById(R.id.iv_player_up));
        Players.click(start);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(MusicService.mediaPlayer).getState());
    }
}
