/*
 * Robolectric tests that drive FeedActivity against StubServer, signed in as "wang" with the first
 * class chosen before each test. open builds the activity and waits until the loading view hides.
 * The helpers render a row through adapter.getView to read or click its views, and popup returns
 * the latest PopupWindow. The tests cover refresh, retrying a failed page, an empty class, falling
 * back to the database without a network, and like, comment, delete and post changing both the
 * list and School's data.
 */
package com.alviro.circleFriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alviro.circleFriends.model.Feed;
import com.alviro.xui.util.JSONUtil;
import com.mirodor.classmate.yj.activity.FeedActivity;
import com.mirodor.classmate.yj.manager.ClassesManager;
import com.mirodor.classmate.yj.model.Classes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.School;
import stub.StubServer;
import testing.Await;
import testing.Start;

/** The class feed screen in its start activity, signed in as the stub's teacher on class 1. */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        Start.signInAndChooseFirstClass("wang");
    }

    @Test
    public void listRefreshesLoadsTheNextPageAfterAFailedOneAndShowsAnEmptyClass() throws Exception {
        FeedFragment fragment = open();
        // The first page holds ten feeds, and the newest, the teacher's, is shown first.
        assertEquals(10, fragment.adapter.getCount());
        assertEquals("王老师", text(fragment, 0, R.id.txt_name));

        School.feeds.remove(12); // the newest
        // Reloads page 1, so the row that was second now comes first.
        fragment.onRefresh();
        Await.until(() -> "小明".equals(text(fragment, 0, R.id.txt_name)));

        AbsListView list = fragment.lsv_feed;
        // Scrolls near the end, then idles the main looper so the list settles before the scroll
        // event.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Makes the feed list route fail, so loading the next page ends in Listener.onError and
        // its toast.
        StubServer.route(School.SVC + "classMessage/list_app", r -> {
            throw new StubServer.Refused("服务器忙");
        });
        fragment.lsv_feed.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Await.until(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.reset(); // the server answers again
        School.feeds.remove(12);
        // The retry asks for page 2 again, since the failed attempt left pageIndex unchanged, and
        // the wait ends when its rows are appended.
        fragment.lsv_feed.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Await.until(() -> fragment.adapter.getCount() == 12);

        // Chooses class 2 from JSON holding only clsid; the assertion expects this class to have
        // no feeds, so the empty view shows.
        ClassesManager.getInstance().set(JSONUtil.gson.fromJson("{clsid:2}", Classes.class));
        assertEquals(View.VISIBLE, open().view_empty.getVisibility());
    }

    @Test
    public void withoutANetworkAttachShowsTheFeedsSavedByTheLastLoad() throws Exception {
        // The first open loads page 1 and saves it to the database.
        open();
        // With the server's feeds cleared, any rows shown below must come from the database.
        School.feeds.clear();
        // No active network, so the second open is expected to read the saved copy instead of the
        // server.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        FeedFragment fragment = open();
        assertEquals(10, fragment.adapter.getCount());
        assertEquals("今天我们学习了儿歌《小星星》", text(fragment, 0, R.id.txt_content));
    }

    @Test
    public void likeCommentDeleteAndPostChangeTheServer() throws Exception {
        FeedFragment fragment = open();
        // Index 12 is the feed shown in row 0, which is where click and comments act.
        School.Feed feed = School.feeds.get(12); // the teacher's, shown first

        // Liking adds one favour on the server and the button text becomes 取消赞; the second click
        // removes it and the text goes back to 赞.
        click(fragment, R.id.btn_like);
        Await.until(() -> feed.favours.size() == 1 && "取消赞".equals(text(fragment, 0, R.id.btn_like)));
        click(fragment, R.id.btn_like);
        Await.until(() -> feed.favours.isEmpty() && "赞".equals(text(fragment, 0, R.id.btn_like)));

        click(fragment, R.id.btn_comment);
        // The comment button opens an input popup; sending with empty text keeps the popup open.
        PopupWindow input = popup();
        input.getContentView().findViewById(R.id.btn_send).performClick();
        assertTrue(input.isShowing()); // an empty comment is not sent
        ((EditText) input.getContentView().findViewById(R.id.edt_input)).setText("好");
        input.getContentView().findViewById(R.id.btn_send).performClick();
        assertFalse(input.isShowing());
        // The new comment joins the feed's two existing ones, and the server's list keeps that
        // order.
        Await.until(() -> comments(fragment).getChildCount() == 3);
        assertEquals(Arrays.asList("真棒！", "谢谢家长的支持", "好"), contents(feed));

        // Only the user's own comments get a click listener, so only they can be deleted.
        assertFalse(comments(fragment).getChildAt(0).hasOnClickListeners()); // another's comment
        // The second comment is the teacher's; clicking it opens a confirm popup, and btn_right
        // confirms.
        comments(fragment).getChildAt(1).performClick();
        popup().getContentView().findViewById(R.id.btn_right).performClick();
        Await.until(() -> comments(fragment).getChildCount() == 2);
        assertEquals(Arrays.asList("真棒！", "好"), contents(feed));

        // The second row is not the teacher's feed, so its delete button is hidden.
        assertEquals(View.GONE, fragment.adapter.getView(1, null, null).findViewById(R.id.btn_delete).getVisibility());
        click(fragment, R.id.btn_delete);
        // btn_left cancels, so the feed stays on the server; btn_right then confirms the delete.
        popup().getContentView().findViewById(R.id.btn_left).performClick();
        assertTrue(School.feeds.contains(feed));
        click(fragment, R.id.btn_delete);
        popup().getContentView().findViewById(R.id.btn_right).performClick();
        Await.until(() -> fragment.adapter.getCount() == 9);
        assertFalse(School.feeds.contains(feed));

        // Builds a feed as the teacher and posts it through the presenter directly, without the
        // compose screen; the id from the server then finds it in School.
        Feed mine = new Feed();
        Feed.User me = mine.new User();
        me.setUserId(School.TEACHER);
        mine.setCreator(me);
        mine.setContent("新动态");
        fragment.presenter.postFeed(mine);
        Await.until(() -> fragment.adapter.getCount() == 10);
        assertEquals("新动态", text(fragment, 0, R.id.txt_content));
        assertEquals("新动态", School.feed(mine.getMessageId()).content);
    }

    /** Starts the feed screen and waits for its first load. */
    private static FeedFragment open() throws Exception {
        // setup() runs the activity through create, start and resume, which adds the fragment.
        Activity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        FeedFragment fragment = (FeedFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The loading view going away marks the end of the first load.
        Await.until(() -> fragment.view_loading.getVisibility() == View.GONE);
        return fragment;
    }

    private static String text(FeedFragment fragment, int row, int id) {
        // A null convertView builds a fresh row each time, so the text reflects the adapter's
        // current data.
        return ((TextView) fragment.adapter.getView(row, null, null).findViewById(id)).getText().toString();
    }

    private static void click(FeedFragment fragment, int id) {
        // Always acts on row 0, the newest feed.
        fragment.adapter.getView(0, null, null).findViewById(id).performClick();
    }

    private static ViewGroup comments(FeedFragment fragment) {
        // Holds one child view per comment on row 0's feed.
        return (ViewGroup) fragment.adapter.getView(0, null, null).findViewById(R.id.lly_comments);
    }

    private static List<String> contents(School.Feed feed) {
        List<String> contents = new ArrayList<>();
        // Reads comments from School's data rather than the screen, to check what the server kept.
        for (School.Comment comment : feed.comments) {
            contents.add(comment.content);
        }
        return contents;
    }

    private static PopupWindow popup() {
        // The latest popup shown anywhere in the application, which is the one just opened by the
        // click before it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
