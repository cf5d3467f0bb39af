/*
 * Checks the home screen's "mine" tab against StubServer. Setup seeds Library with three downloads
 * and three favours, opens the tab and waits for its favour count. Tests read the counts from the
 * tab's text views, open the cache and favour screens through open, and check row titles, sizes,
 * download icons, share buttons and clickability. Files written under treasure/cache on external
 * storage change a row's download icon from download to arrow.
 */
package com.brivivan.treasurynew.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Treasure.names;
import static testing.Treasure.tap;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.activity.MineCacheActivity;
import com.brivivan.treasurynew.activity.MineFavourActivity;
import com.brivivan.treasurynew.activity.TreasureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stub.Library;
import stub.StubServer;
import testing.Await;
import testing.Treasure;

@RunWith(RobolectricTestRunner.class)
public class BabyMineFragmentTest {

    private TreasureActivity home;

    @Before
    public void openTheMineTab() throws Exception {
        StubServer.start();
        // Three entries each, yet the tab shows 2 for both, so the "102:2" entries are not counted
        // here.
        Library.downloads.addAll(asList("101:1", "101:3", "102:2"));
        Library.favours.addAll(asList("101:5", "101:11", "102:2"));
        home = Treasure.open();
        home.findViewById(R.id.rb_my).performClick();
        // The favour count reaching "2" marks that the tab has loaded its data.
        Await.until(() -> count(R.id.txt_mine_favour).equals("2"));
    }

    private String count(int id) {
        View count = home.findViewById(id);
        // A view that is not there yet gives "" instead of throwing, so Await keeps polling until
        // the tab is inflated.
        return count == null ? "" : ((TextView) count).getText().toString();
    }

    /** Taps a row of the tab and opens the list screen it starts, once the list has rows. */
    private <T extends Activity> ListView open(int row, Class<T> type) throws Exception {
        home.findViewById(row).performClick();
        T screen = Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lst_search_detail);
        // Both list screens are expected to show exactly two rows from the seeded data.
        Await.until(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void showsTheCountsAndTheFavoursGrownElsewhere() throws Exception {
        assertEquals("2", count(R.id.txt_mine_cache));

        home.findViewById(R.id.rb_listen).performClick();
        // Treasure.list can be null until the listen tab has its list, so that is polled too.
        // Liking row 0 there and coming back raises the favour count to 3.
        Await.until(() -> Treasure.list(home) != null && Treasure.list(home).getChildCount() == 3);
        tap(Treasure.list(home), 0, R.id.img_liked);
        home.findViewById(R.id.rb_my).performClick();
        Await.until(() -> count(R.id.txt_mine_favour).equals("3"));
    }

    @Test
    public void theCacheListShowsTheDownloads() throws Exception {
        File cached = new File(Environment.getExternalStorageDirectory(), "treasure/cache/1.mp3");
        cached.getParentFile().mkdirs();
        // A 10-byte file named 1.mp3 marks item 1 as present. Row 0 then shows the arrow, while
        // row 1, with no file, shows the download icon.
        Files.write(cached.toPath(), new byte[10]);

        ListView list = open(R.id.layout_mine_cache, MineCacheActivity.class);
        assertEquals(asList("小星星.mp3", "小熊过河.mp4"), names(list));
        assertEquals("0.05M", ((TextView) list.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());
        assertEquals(R.drawable.arrow, drawable(list, 0));
        assertEquals(R.drawable.download, drawable(list, 1));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_share).getVisibility());

        // Storing "1" under "tp" in the "TP" preferences and reopening the list makes row 0's
        // share button INVISIBLE.
        home.getSharedPreferences("TP", 0).edit().putString("tp", "1").commit();
        list = open(R.id.layout_mine_cache, MineCacheActivity.class);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void aCachedRowsArrowTakesNoTap() throws Exception {
        // With 1.mp3 and 5.mp3 cached, the arrows on favour row 0 and listen row 0 take no tap,
        // while listen row 1 stays clickable.
        for (String name : asList("1.mp3", "5.mp3")) {
            File cached = new File(Environment.getExternalStorageDirectory(), "treasure/cache/" + name);
            cached.getParentFile().mkdirs();
            Files.write(cached.toPath(), new byte[10]);
        }
        ListView favours = open(R.id.layout_mine_favour, MineFavourActivity.class);
        assertFalse(favours.getChildAt(0).findViewById(R.id.img_download).isClickable());
        home.findViewById(R.id.rb_listen).performClick();
        Await.until(() -> Treasure.list(home) != null && Treasure.list(home).getChildCount() == 3);
        assertFalse(Treasure.list(home).getChildAt(0).findViewById(R.id.img_download).isClickable());
        assertTrue(Treasure.list(home).getChildAt(1).findViewById(R.id.img_download).isClickable());
    }

    private static int drawable(ListView list, int row) {
        ImageView download = (ImageView) list.getChildAt(row).findViewById(R.id.img_download);
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons compare to
        // R.drawable constants.
        return shadowOf(download.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unlikingAFavourLowersTheCount() throws Exception {
        ListView list = open(R.id.layout_mine_favour, MineFavourActivity.class);
        assertEquals(asList("拔萝卜.mp3", "小蝌蚪找妈妈.mp4"), names(list));

        // Unliking row 0 removes "101:5" on the server. The test then leaves for the kan tab and
        // returns before expecting the count to read 1.
        tap(list, 0, R.id.img_liked);
        Await.until(() -> !Library.favours.contains("101:5"));
        home.findViewById(R.id.rb_kan).performClick();
        Await.until(() -> Treasure.list(home) != null);
        home.findViewById(R.id.rb_my).performClick();
        Await.until(() -> count(R.id.txt_mine_favour).equals("1"));
    }
}
