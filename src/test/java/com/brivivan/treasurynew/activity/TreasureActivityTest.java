/*
 * Exercises TreasureActivity against StubServer, which starts before every test. The tests cover
 * the listen tab's category grid and list, the rb_kan, rb_study and rb_my tabs, the age picker,
 * the off-Wi-Fi prompt, and a row's like, download and play actions. Treasure helpers open the
 * activity, find its list, read row names and tap child views inside rows. Results reach the views
 * later than the actions that trigger them, so the checks go through Await.until.
 */
package com.brivivan.treasurynew.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Treasure.list;
import static testing.Treasure.names;
import static testing.Treasure.tap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alviro.xui.module.MP4;
import com.brivivan.treasury.service.FxService;
import com.brivivan.treasury.service.VideoOnlineActivity;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.MP3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import stub.Library;
import stub.StubServer;
import testing.Await;
import testing.Treasure;

@RunWith(RobolectricTestRunner.class)
public class TreasureActivityTest {

    @Before
    public void startStub() throws Exception {
        StubServer.start();
    }

    @Test
    public void eachTabShowsItsListAndACategoryNarrowsTheListenTab() throws Exception {
        TreasureActivity activity = Treasure.open();
        GridView grid = (GridView) activity.findViewById(R.id.gv_babylisten);
        // The grid fills with four category cells, and the list shows three tracks.
        Await.until(() -> grid.getChildCount() == 4);
        assertEquals(asList("小星星.mp3", "两只老虎.mp3", "小兔子乖乖.mp3"), names(list(activity)));

        // Choosing cell 1 narrows the list to that category's single track.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Await.until(() -> names(list(activity)).equals(asList("小兔子乖乖.mp3")));

        // Each tab button replaces the list contents, and rb_my shows a view containing
        // layout_mine_cache.
        activity.findViewById(R.id.rb_kan).performClick();
        Await.until(() -> names(list(activity)).equals(asList("小熊过河.mp4")));
        activity.findViewById(R.id.rb_study).performClick();
        Await.until(() -> names(list(activity)).equals(asList("学写一二三.mp4")));
        activity.findViewById(R.id.rb_my).performClick();
        Await.until(() -> activity.findViewById(R.id.layout_mine_cache) != null);
    }

    @Test
    public void theSeventeenthCategoryCanBeChosen() throws Exception {
        // Thirteen categories, ids 8 to 20, are added to the four existing ones, which gives 17
        // cells.
        for (int id = 8; id <= 20; id++) {
            Library.categories.add(new Library.Category(id, 1, "分类" + id));
        }
        TreasureActivity activity = Treasure.open();
        GridView grid = (GridView) activity.findViewById(R.id.gv_babylisten);
        Await.until(() -> grid.getCount() == 17);
        // Position 16 is the 17th cell. Its category has no tracks, so the list empties.
        grid.performItemClick(null, 16, 16);
        Await.until(() -> list(activity).getChildCount() == 0);
        // A fresh cell built through getView shows the chosen category's label in white.
        View cell = grid.getAdapter().getView(16, null, grid);
        assertEquals(Color.WHITE, ((TextView) cell.findViewById(R.id.tv_babylisten_gridview)).getCurrentTextColor());
    }

    @Test
    public void choosingAnAgeLabelsStoresAndReloadsTheShownTab() throws Exception {
        TreasureActivity activity = Treasure.open();
        activity.findViewById(R.id.rb_kan).performClick();
        Await.until(() -> names(list(activity)).equals(asList("小熊过河.mp4")));

        // tv_ages opens a popup whose content is a ListView of five ages.
        activity.findViewById(R.id.tv_ages).performClick();
        ListView ages = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        Await.until(() -> ages.getChildCount() == 5);
        // Here position 2 sets the label and stores ageId "3" under ageIdConfig.
        ages.performItemClick(ages.getChildAt(2), 2, 2);

        assertEquals("4-5岁", ((TextView) activity.findViewById(R.id.tv_ages)).getText().toString());
        assertEquals("3", activity.getSharedPreferences("ageIdConfig", 0).getString("ageId", null));
        // The tab on screen, rb_kan, reloads with the chosen age.
        Await.until(() -> names(list(activity)).equals(asList("龟兔赛跑.mp4")));
    }

    @Test
    public void offWifiAsksWhetherToGoOn() throws Exception {
        // The network is reported as not Wi-Fi, so the dialog appears during setup.
        Treasure.wifi(false);
        TreasureActivity refused = Robolectric.buildActivity(TreasureActivity.class, Treasure.intent()).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前网络为非WIFI状态，是否继续？", shadowOf(dialog).getMessage().toString());
        // Back does not dismiss the dialog, so an answer is required.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The negative button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Await.until(refused::isFinishing);

        TreasureActivity accepted = Robolectric.buildActivity(TreasureActivity.class, Treasure.intent()).setup().get();
        // The positive button lets loading go on, and the three tracks appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> names(list(accepted)).size() == 3);
        assertFalse(accepted.isFinishing());
        // getUserId_2 returns the user passed in by Treasure.intent().
        assertEquals(Treasure.USER, accepted.getUserId_2());
    }

    @Test
    public void rowsLikeDownloadAndPlay() throws Exception {
        TreasureActivity activity = Treasure.open();
        ListView list = list(activity);

        // Liking toggles: the first tap records "101:1" and the second removes it.
        tap(list, 0, R.id.img_liked);
        Await.until(() -> Library.favours.contains("101:1"));
        tap(list, 0, R.id.img_liked);
        Await.until(() -> !Library.favours.contains("101:1"));

        // When the download ends, the icon goes back to arrow, the file under treasure/cache has
        // the track's resSize, and the download is recorded as "101:2".
        tap(list, 1, R.id.img_download);
        ImageView download = (ImageView) list.getChildAt(1).findViewById(R.id.img_download);
        Await.until(() -> download.isShown()
                && shadowOf(download.getDrawable()).getCreatedFromResId() == R.drawable.arrow);
        File file = new File(Environment.getExternalStorageDirectory(), "treasure/cache/2.mp3");
        assertEquals(Library.item(2).resSize, file.length());
        Await.until(() -> Library.downloads.contains("101:2"));

        // Clicking row 1 starts FxService with position 1 and all three MP3s, and the second
        // track's play count rises to 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FxService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("position", -1));
        List<MP3> mp3s = (List<MP3>) service.getSerializableExtra("mp3s");
        assertEquals("两只老虎.mp3", mp3s.get(1).getName());
        assertEquals(3, mp3s.size());
        Await.until(() -> Library.item(2).lib_play_num == 1);

        // The rb_kan tab's single item opens VideoOnlineActivity with an MP4 that carries item 3's
        // URL, and that item's play count rises to 1.
        activity.findViewById(R.id.rb_kan).performClick();
        Await.until(() -> names(list(activity)).size() == 1);
        list(activity).performItemClick(list(activity).getChildAt(0), 0, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoOnlineActivity.class.getName(), video.getComponent().getClassName());
        MP4 mp4 = (MP4) video.getSerializableExtra("MOVIE_SOURCE");
        assertNotNull(mp4);
        assertEquals(Library.item(3).url, mp4.getUrl());
        Await.until(() -> Library.item(3).lib_play_num == 1);
    }
}
