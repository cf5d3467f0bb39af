/*
 * Exercises the download and play-count paths against StubServer. TreasureCollection.downLoad
 * writes a library item under LocalStorage's cache root and reports percentages and the finish
 * through an UpdateProgress callback. DownloadManager.addTask is checked for a missing file, and
 * TreasureCollection.addCount for raising an item's play count on the server.
 */
package com.brivivan.treasurynew.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alviro.xui.module.storage.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.Library;
import stub.StubServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Before
    public void startStub() throws Exception {
        StubServer.start();
    }

    @Test
    public void downloadsIntoTheCacheReportingProgressThenFinish() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        // A one-element array, so the anonymous callback can set it and Await can poll it.
        final boolean[] finished = {false};
        TreasureCollection collection = new TreasureCollection();
        collection.setUpdateProgress(new TreasureCollection.UpdateProgress() {
            public void onStatusChanged(int percent) {
                progress.add(percent);
            }

            public void onStatusFinished() {
                finished[0] = true;
            }

            public void onStatusError() {
            }
        });
        Library.Item item = Library.item(2);

        collection.downLoad(item.url, item.lib_id, item.lib_name);
        Await.until(() -> finished[0]);

        // The file is named by lib_id plus ".mp3", so item 2 becomes 2.mp3.
        File file = new File(LocalStorage.getInstance().getCacheRoot() + "2.mp3");
        assertTrue(file.getPath().contains("/treasure/"));
        assertEquals(item.resSize, file.length());
        // The saved bytes must equal a fresh fetch of the same URL, not just match in length.
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                new java.net.URL(item.url).openStream().readAllBytes());
        // More than one report shows intermediate progress, and the last one must be 100.
        assertTrue(progress.size() > 1);
        assertEquals(100, (int) progress.get(progress.size() - 1));

        // 名字不以 .mp3/.mp4 结尾的存为 <lib_id>.mp4，不写到上一次下载的文件上
        finished[0] = false;
        // With the name "小星星", which has no extension, the file is saved as 1.mp4. The previous
        // 2.mp3 keeps its length.
        collection.downLoad(Library.item(1).url, 1, "小星星");
        Await.until(() -> finished[0]);
        assertEquals(Library.item(1).resSize, new File(LocalStorage.getInstance().getCacheRoot() + "1.mp4").length());
        assertEquals(item.resSize, file.length());
    }

    @Test
    public void reportsAnErrorForAFileTheServerDoesNotHave() throws Exception {
        final List<Integer> statuses = new ArrayList<>();
        String url = Library.MEDIA + "404/missing.mp3";

        DownloadManager.getInstance().addTask(url, LocalStorage.getInstance().getCacheRoot() + "missing.mp3",
                (task, status) -> statuses.add(status.getStatus()));
        Await.until(() -> !statuses.isEmpty());

        // The server has no such file, so the first status reported is 1, and afterwards
        // DownloadManager lists no tasks.
        assertEquals(1, (int) statuses.get(0));
        assertTrue(DownloadManager.getInstance().list().isEmpty());
    }

    @Test
    public void addCountReachesTheServerWhichCountsThePlay() throws Exception {
        final Library.Item item = Library.item(1);

        // Two separate instances each add one play, so the count is polled until it reaches 2.
        new TreasureCollection().addCount(1);
        new TreasureCollection().addCount(1);

        Await.until(() -> item.lib_play_num == 2);
    }
}
