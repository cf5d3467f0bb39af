/*
 * Tests the app's floating player service. Playback starts from a track's URL, and a next track
 * already in the local cache plays from its file. The play/pause and iv_player_up controls change
 * the player's state and their pictures, and liking records a favour and broadcasts a list
 * refresh. Other tests cover the off-Wi-Fi prompt, a window removed by broadcast or never shown,
 * and pausing after next or iv_player_up. Destroying the service stops the player in each case
 * checked.
 */
package com.brivivan.treasury.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alviro.xui.module.storage.LocalStorage;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.MP3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stub.Library;
import testing.Await;
import testing.Players;

@RunWith(RobolectricTestRunner.class)
public class FxServiceTest {

    @Before
    public void setUp() throws Exception {
        Players.setUp();
    }

    @Test
    public void playsPausesSkipsToTheCachedFileLoopsLikesAndStops() throws Exception {
        // The root name must be set before getCacheRoot is read, so the cache path lies under
        // treasure.
        LocalStorage.getInstance().setAppRootDirName("treasure");
        // getCacheRoot is joined directly to the file name, so the path it returns ends with a
        // separator.
        File cached = new File(LocalStorage.getInstance().getCacheRoot() + "2.mp3");
        // The cached copy of the second track holds the same bytes as its URL and is named 2.mp3,
        // the file the service later plays.
        Files.write(cached.toPath(), new URL(Library.item(2).url).openStream().readAllBytes());
        Players.playable(cached.getPath());

        ServiceController<FxService> fx = Players.start(FxService.class,
                Players.of(MP3.class, Library.item(1), Library.item(2)));
        View view = fx.get().mFloatLayout;
        assertTrue(view.isAttachedToWindow());
        TextView name = view.findViewById(R.id.tv_mp3_name);
        ShadowMediaPlayer player = shadowOf(MusicService.mediaPlayer);
        assertEquals("小星星.mp3", name.getText().toString());
        // The type line shows the track's category name.
        assertEquals("儿歌", ((TextView) view.findViewById(R.id.tv_mp3_type)).getText().toString());
        assertEquals(DataSource.toDataSource(Library.item(1).url), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        View start = view.findViewById(R.id.iv_player_start);
        // While paused the button shows player_start; while playing it shows player_stop.
        Players.click(start);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(R.drawable.player_start, Players.picture(start));
        Players.click(start);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(R.drawable.player_stop, Players.picture(start));

        Players.click(view.findViewById(R.id.iv_player_next));
        assertEquals("两只老虎.mp3", name.getText().toString());
        // The second track plays from the cached file rather than from its URL.
        assertEquals(DataSource.toDataSource(cached.getPath()), player.getDataSource());
        // After one second, next on the last of the two tracks keeps the same track and does not
        // restart it, so the position stays at 1000 or more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Players.click(view.findViewById(R.id.iv_player_next));
        assertEquals("两只老虎.mp3", name.getText().toString());
        assertTrue(MusicService.mediaPlayer.getCurrentPosition() >= 1000);

        // iv_player_up shows player_back_clicked. After a full track duration the player is still
        // STARTED, so the track repeats instead of ending.
        Players.click(view.findViewById(R.id.iv_player_up));
        assertEquals(R.drawable.player_back_clicked, Players.picture(view.findViewById(R.id.iv_player_up)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Players.DURATION));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        Players.click(view.findViewById(R.id.iv_player_collection));
        assertEquals(R.drawable.player_like_clicked, Players.picture(view.findViewById(R.id.iv_player_collection)));
        // Liking records "7:2" and broadcasts refresh_mp3_list_data with favourState 0, the value
        // that shows the liked picture.
        Await.until(() -> Library.favours.contains("7:2"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("refresh_mp3_list_data", sent.get(sent.size() - 1).getAction());
        assertEquals(0, sent.get(sent.size() - 1).getIntExtra("favourState", -1));

        fx.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
    }

    @Test
    public void streamsWithoutBlockingAndReleasesThePlayerAtDestroy() throws Exception {
        Players.streamsWithoutBlockingAndReleasesAtDestroy(FxService.class,
                Players.of(MP3.class, Library.item(1)), () -> MusicService.mediaPlayer);
    }

    @Test
    public void aWindowRemovedByBroadcastOrNeverShownIsNotRemovedAgainAtDestroy() throws Exception {
        // A start without an mp3s extra shows no window, and destroy still completes with
        // mFloatLayout null.
        ServiceController<FxService> bare = Robolectric.buildService(FxService.class).create().startCommand(0, 1);
        assertNull(bare.get().mFloatLayout);
        bare.destroy();

        ServiceController<FxService> fx = Players.start(FxService.class, Players.of(MP3.class, Library.item(1)));
        View view = fx.get().mFloatLayout;
        // The removeFloat broadcast detaches the window, and the later destroy still stops the
        // player.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("removeFloat"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
        fx.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(MusicService.mediaPlayer).getState());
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

    @Test
    public void offWifiAsksBeforeStreamingAndNoStopsThePlayer() throws Exception {
        // The active network is set to a mobile connection before the service starts.
        Players.network(ConnectivityManager.TYPE_MOBILE);

        Players.start(FxService.class, Players.of(MP3.class, Library.item(1)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("非WIFI状态，是否继续？", shadowOf(dialog).getMessage().toString());
        // The player stays IDLE while the dialog is open, so nothing streams before an answer.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(MusicService.mediaPlayer).getState());
        // The button in the positive slot stops FxService, as the next stopped-service intent
        // shows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(FxService.class.getName(), stopped.getComponent().getClassName());
    }
}
