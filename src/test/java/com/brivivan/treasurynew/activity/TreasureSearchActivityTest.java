/*
 * Drives the search screen under Robolectric against StubServer. Each test starts at the home
 * screen, opens search through the menu button, then types keywords, taps rows and checks the
 * screens and services those taps start. The helpers cover the repeated steps: search types a
 * keyword and waits for a row count, open taps a row and builds the screen it starts, and
 * downloadsFail checks failing downloads. List rows fill in the background, so every check on
 * server data first polls with Await.until. Tests read Library and School afterwards to see that
 * favours, plays, downloads and feeds reached the server.
 */
package com.brivivan.treasurynew.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Treasure.names;
import static testing.Treasure.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivivan.treasury.service.FxService;
import com.brivivan.treasury.service.VideoOnlineActivity;
import com.brivivan.treasurynew.R;
import com.brivivan.treasurynew.model.MP3;
import com.brivivan.treasurynew.model.SearchResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stub.Library;
import stub.School;
import stub.StubServer;
import testing.Await;
import testing.Treasure;

@RunWith(RobolectricTestRunner.class)
public class TreasureSearchActivityTest {

    /**
     * Built in openSearch. Tests pass it to open as the screen whose next started activity is
     * read.
     */
    private TreasureSearchActivity search;
    /**
     * The same ListView shows the hot searches first and, after a search, the keyword results, so
     * both helpers and tests read this one instance.
     */
    private ListView list;

    @Before
    public void openSearch() throws Exception {
        // Started before the home screen opens, because the waits below depend on data the home
        // and search screens load.
        StubServer.start();
        TreasureActivity home = Treasure.open();
        home.findViewById(R.id.btn_choose_menu).performClick();
        // Robolectric does not launch the intent queued by the menu click. getNextStartedActivity
        // takes it from the home screen's shadow, and setup runs create, start and resume.
        search = Robolectric.buildActivity(TreasureSearchActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        list = (ListView) search.findViewById(R.id.lsv_search);
        // Waits for seven hot-search entries with more than one row laid out, so that row 1 exists
        // for the first test to read and tap.
        Await.until(() -> list.getAdapter().getCount() == 7 && list.getChildCount() > 1);
    }

    /** Searches a keyword and waits for the given number of results. */
    private void search(String keyword, int rows) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.btn_search).performClick();
        // For zero rows only the adapter count is checked, since an empty list has no child views
        // to wait for. Otherwise at least one row must be laid out before callers tap row 0.
        Await.until(() -> list.getAdapter().getCount() == rows && (rows == 0 || list.getChildCount() > 0));
    }

    /** Taps a row of the list and opens the screen it starts. */
    private static <T extends Activity> T open(ListView list, int row, Class<T> type, Activity from) {
        // The row view must already be laid out, which callers ensure by waiting on getChildCount.
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A tap that started another screen fails here on the class name. A tap that started none
        // makes getComponent throw on the null intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps download on the first row (no URL), then twice on the second (its file is gone): each
     * download fails, its ring gives way to the download button, and that button downloads again.
     */
    private static void downloadsFail(ListView rows) throws Exception {
        // Row 1 is tapped twice to show that, after a failure, the download button it gets back
        // starts a new attempt, which fails again.
        for (int row : new int[] {0, 1, 1}) {
            View ring = rows.getChildAt(row).findViewById(R.id.roundprogressbar);
            tap(rows, row, R.id.img_download);
            // Checked straight after the tap, before the background download can end.
            assertTrue(ring.isShown());
            // The ring is looked up once before the tap. The arrow is looked up afresh on each
            // poll, and the failure shows as the ring hiding and the arrow returning.
            Await.until(() -> !ring.isShown() && rows.getChildAt(row).findViewById(R.id.img_download).isShown());
        }
    }

    @Test
    public void hotSearchesAndKeywordsOpenTheResults() throws Exception {
        // The second row of the hot-search list holds the keyword that is checked here and tapped
        // next.
        assertEquals("故事", ((TextView) list.getChildAt(1).findViewById(R.id.txt_hot_search)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        // The detail screen starts asynchronously after the tap. Peeking does not consume the
        // intent, so it is polled before getNextStartedActivity takes it.
        Await.until(() -> shadowOf(search).peekNextStartedActivity() != null);
        TreasureSearchDetailActivity detail = Robolectric.buildActivity(TreasureSearchDetailActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("故事", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(asList("小兔子乖乖.mp3", "三只小猪.mp3"), names((ListView) detail.findViewById(R.id.lst_search_detail)));

        // The keyword search reuses the same list, now with one result. Opening it gives a detail
        // screen titled "儿歌" rather than the keyword.
        search("老虎", 1);
        assertEquals(asList("两只老虎.mp3"), names(list));
        detail = open(list, 0, TreasureSearchDetailActivity.class, search);
        assertEquals("儿歌", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // With no matches, the helper waits only for the adapter count to drop from 1 to 0.
        search("恐龙", 0);
    }

    @Test
    public void resultsPlayAndLike() throws Exception {
        // "小" matches five results. Row 0 opens a detail list whose five rows are waited for next.
        search("小", 5);
        TreasureSearchDetailActivity detail = open(list, 0, TreasureSearchDetailActivity.class, search);
        ListView results = (ListView) detail.findViewById(R.id.lst_search_detail);
        // More than two rows must be laid out, so that row 2 can be tapped below.
        Await.until(() -> results.getAdapter().getCount() == 5 && results.getChildCount() > 2);
        assertEquals("小熊过河.mp4", names(results).get(1));

        // Tapping the audio row starts FxService, not an activity. It is the application's next
        // started service, and its extras carry the tapped position 2 and all five MP3s.
        results.performItemClick(results.getChildAt(2), 2, 2);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FxService.class.getName(), service.getComponent().getClassName());
        assertEquals(2, service.getIntExtra("position", -1));
        assertEquals(5, ((List<MP3>) service.getSerializableExtra("mp3s")).size());

        // Row 1 is the video "小熊过河.mp4", so its tap opens VideoOnlineActivity, whose VideoView
        // gets the URL of Library.item(3).
        VideoOnlineActivity video = open(results, 1, VideoOnlineActivity.class, detail);
        assertEquals("小熊过河.mp4", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Library.item(3).url, shadowOf((VideoView) video.findViewById(R.id.vv_video)).getVideoPath());
        // Opening the video also reports a play, polled until the server's count for item 3
        // reaches 1.
        Await.until(() -> Library.item(3).lib_play_num == 1);

        // The heart toggles. The first tap adds "101:1" to Library.favours and the second removes
        // it, each awaited because the request runs in the background.
        tap(results, 0, R.id.img_liked);
        Await.until(() -> Library.favours.contains("101:1"));
        tap(results, 0, R.id.img_liked);
        Await.until(() -> !Library.favours.contains("101:1"));
    }

    @Test
    public void downloadedResultsOpenTheDownloadedFiles() throws Exception {
        search("小", 5);
        TreasureSearchDetailActivity detail = open(list, 0, TreasureSearchDetailActivity.class, search);
        ListView results = (ListView) detail.findViewById(R.id.lst_search_detail);
        Await.until(() -> results.getChildCount() > 1);
        // Each row's ring shows at the tap and hides when that download ends, after which the
        // arrow shows again.
        for (int row : new int[] {0, 1}) {
            tap(results, row, R.id.img_download);
            View ring = results.getChildAt(row).findViewById(R.id.roundprogressbar);
            assertTrue(ring.isShown());
            Await.until(() -> !ring.isShown() && results.getChildAt(row).findViewById(R.id.img_download).isShown());
        }
        // Row 0's file lands at treasure/cache/1.mp3 on external storage, with the byte length the
        // server gives as resSize.
        assertEquals(Library.item(1).resSize, new File(Environment.getExternalStorageDirectory(), "treasure/cache/1.mp3").length());
        // The server records the download as "101:1".
        Await.until(() -> Library.downloads.contains("101:1"));

        // 已下载的视频点条目、已下载的条目再点下载，都打开下载的文件
        results.performItemClick(results.getChildAt(1), 1, 1);
        // Tapping the downloaded video row starts a screen whose data path is a file that exists
        // on disk.
        assertTrue(new File(shadowOf(detail).getNextStartedActivity().getData().getPath()).exists());
        // On a downloaded row, the download button sends ACTION_VIEW for the local file instead of
        // downloading again.
        tap(results, 0, R.id.img_download);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(new File(view.getData().getPath()).exists());
    }

    @Test
    public void eachRowsTasksKeepToThatRow() throws Exception {
        search("小", 5);
        TreasureSearchDetailActivity detail = open(list, 0, TreasureSearchDetailActivity.class, search);
        ListView results = (ListView) detail.findViewById(R.id.lst_search_detail);
        Await.until(() -> results.getChildCount() > 1);

        // 收藏的后台任务在打日志处等着（如设备忙时），其间又点了另一行的收藏：各收藏各的
        CountDownLatch tapped = new CountDownLatch(1);
        // println blocks on any line containing "Lib_id" until the latch opens, so the first
        // like's task stalls at its log call while the second row's like is tapped. Nothing is
        // printed, since super is never called.
        ShadowLog.stream = new PrintStream(System.out) {
            public void println(String line) {
                try {
                    if (line.contains("Lib_id")) {
                        tapped.await();
                    }
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        // Both taps run while the first task may still be held at its log line.
        try {
            tap(results, 0, R.id.img_liked);
            tap(results, 1, R.id.img_liked);
        } finally {
            // Done in finally, so a failing tap still frees the held thread and restores normal
            // logging for later tests.
            tapped.countDown();
            ShadowLog.stream = null;
        }
        // Both favours must arrive, which shows each task sent its own row's item even though the
        // two overlapped.
        Await.until(() -> Library.favours.containsAll(asList("101:1", "101:3")));

        // 一行还在下载时又点了另一行下载：两行各自收起进度环、显示箭头
        tap(results, 0, R.id.img_download);
        // Tapped while row 0's download may still be running. Each row must then hide its own ring
        // and show its own arrow.
        tap(results, 1, R.id.img_download);
        for (int row : new int[] {0, 1}) {
            View ring = results.getChildAt(row).findViewById(R.id.roundprogressbar);
            Await.until(() -> !ring.isShown() && results.getChildAt(row).findViewById(R.id.img_download).isShown());
        }
    }

    @Test
    public void resultsWithoutTheirFilesNeitherCrashNorWait() throws Exception {
        // Item 1 has no URL, and item 3 points at a file the server lacks. These are the two rows
        // downloadsFail taps.
        Library.item(1).url = null;
        Library.item(3).url = Library.MEDIA + "3/gone.mp4";
        search("小", 5);
        // Failures are checked on the search list first, then again on the detail list.
        downloadsFail(list);
        TreasureSearchDetailActivity detail = open(list, 0, TreasureSearchDetailActivity.class, search);
        ListView results = (ListView) detail.findViewById(R.id.lst_search_detail);
        Await.until(() -> results.getChildCount() > 1);

        // The first row has no URL. Its tap starts nothing, which is checked at once without
        // waiting.
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertNull(shadowOf(detail).getNextStartedActivity());
        downloadsFail(results);
    }

    @Test
    public void aSharedResultReachesTheClassFeed() throws Exception {
        // The single result has lib_id 2, as the share intent confirms below.
        search("老虎", 1);
        TreasureSearchDetailActivity detail = open(list, 0, TreasureSearchDetailActivity.class, search);
        ListView results = (ListView) detail.findViewById(R.id.lst_search_detail);
        Await.until(() -> results.getChildCount() == 1);
        // The feed count is taken beforehand, so the new feed is found at that index.
        int feeds = School.feeds.size();

        tap(results, 0, R.id.iv_share);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The share screen receives the tapped result as the serializable extra "play_search".
        assertEquals(2, ((SearchResult) intent.getSerializableExtra("play_search")).getLib_id());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ((EditText) share.findViewById(R.id.et_share_content)).setText("好听");
        share.findViewById(R.id.btn_share_send).performClick();

        // Sending finishes the share screen at once, while the feed reaches School later and is
        // polled for.
        assertTrue(share.isFinishing());
        Await.until(() -> School.feeds.size() == feeds + 1);
        School.Feed feed = School.feeds.get(feeds);
        // One joined string compares classId 1, creator 101, type 3 and the typed content
        // together.
        assertEquals("1 101 3 好听", feed.classId + " " + feed.creator.userId + " " + feed.type + " " + feed.content);
    }
}
