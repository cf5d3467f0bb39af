package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import com.alviro.xui.module.MP3;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import stub.Library;
import stub.StubServer;

/** Starts a floating player service pair the way the system does, on a chosen network. */
public final class Players {

    /** Each media file plays this long, in ms. */
    public static final int DURATION = 60_000;

    /** The MusicService that the last start ran. */
    public static ServiceController<? extends Service> music;

    private Players() {
    }

    /** Starts the stub, with user 7 signed in as the treasure screen keeps it, on WIFI. */
    public static void setUp() throws Exception {
        StubServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("userId", 0).edit().putString("userId2", "7").commit();
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The active network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
    public static void network(int type) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the media player play a URL or file path. */
    public static void playable(String source) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    /** Fills the library items in as the lists do, not favoured (1), each playable from its URL. */
    public static <T extends MP3> ArrayList<T> of(Class<T> type, Library.Item... items) throws Exception {
        ArrayList<T> mp3s = new ArrayList<>();
        for (Library.Item item : items) {
            T mp3 = type.newInstance();
            mp3.setUrl(item.url);
            mp3.setName(item.lib_name);
            mp3.setDescription(item.type_name);
            mp3.setLibId(item.lib_id);
            mp3.setFavourState(1);
            mp3s.add(mp3);
            playable(item.url);
        }
        return mp3s;
    }

    /** Starts the FxService, then the MusicService it asks for, each with its own copy of the list. */
    public static <T extends Service> ServiceController<T> start(Class<T> fx, ArrayList<? extends MP3> mp3s) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<T> controller = Robolectric.buildService(fx,
                new Intent(app, fx).putExtra("mp3s", mp3s).putExtra("position", 0)).create().startCommand(0, 1);
        Intent music = shadowOf(app).getNextStartedService();
        // Android parcels a start intent, so the two services never share the list's objects.
        Parcel parcel = Parcel.obtain();
        music.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Players.music = Robolectric.buildService(Class.forName(music.getComponent().getClassName()).asSubclass(Service.class),
                Intent.CREATOR.createFromParcel(parcel)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Plays a stream that takes a second to prepare: the main thread goes on meanwhile, then it
     * plays; destroying the MusicService releases its player and its receiver.
     */
    public static void streamsWithoutBlockingAndReleasesAtDestroy(Class<? extends Service> fx,
            ArrayList<? extends MP3> mp3s, Supplier<MediaPlayer> player) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3s.get(0).getUrl()),
                new ShadowMediaPlayer.MediaInfo(DURATION, 1000));
        start(fx, mp3s);
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player.get()).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.get()).getState());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int receivers = app.getRegisteredReceivers().size();
        music.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.get()).getState());
        assertEquals(receivers - 1, app.getRegisteredReceivers().size());
    }

    /** The picture an ImageView shows. */
    public static int picture(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Clicks a view of the floating player and lets the broadcasts arrive. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
