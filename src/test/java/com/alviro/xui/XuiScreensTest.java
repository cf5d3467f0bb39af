/*
 * Drives two screens from end to end. The first is the example list activity: the test checks its
 * rendered rows and which thread builds rows ahead of display. The second is a pull-refresh
 * fragment, driven by synthetic touch events and direct scroll-state callbacks. Each touch or
 * scroll is followed by idling the main looper, so that posted work runs before the assertions.
 */
package com.alviro.xui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alviro.xui.activity.ExampleListActivity;
import com.alviro.xui.fragment.AbstractPullRefreshFragment;
import com.alviro.xui.view.AutoListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class XuiScreensTest {

    @Test
    public void listScreenShowsTheRowsOfItsAdapter() throws Exception {
        Activity activity = Robolectric.buildActivity(ExampleListActivity.class).setup().get();
        // Idling runs the posted layout work, so the list has its child rows.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.xui_list_view);
        assertEquals(3, list.getChildCount());
        // Row index 1 shows position + 1 in front of the name, as NameHolder.onBind formats it.
        assertEquals("2. 小红", ((TextView) list.getChildAt(1)).getText().toString());

        // rows built ahead after a change are built on the main thread too
        ExampleListActivity.NameHolder.builtOn.clear();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // The sleep gives any build-ahead work started by the change time to be queued, and the
        // idle below runs it. The set comparison then requires every recorded thread to be the
        // test thread.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of(Thread.currentThread()), new HashSet<>(ExampleListActivity.NameHolder.builtOn));
    }

    /** A page of letters: a refresh or load asks for one, addDataToAdapter shows it. */
    public static class PageFragment extends AbstractPullRefreshFragment {
        ArrayAdapter<String> adapter;
        /**
         * clicked starts at -1, so a missing click can be told apart from a click on position 0.
         */
        int refreshes, loads, clicked = -1;

        @Override
        public BaseAdapter getAdapter() {
            // The adapter is created on the first call, so getAdapter and addDataToAdapter share
            // one instance.
            if (adapter == null) {
                adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
            }
            return adapter;
        }

        @Override
        public void onRefresh() {
            refreshes++;
            // This sets the inherited refresh flag; autoRefreshComplete in addDataToAdapter ends
            // the refresh.
            pullUpRefresh = true;
        }

        @Override
        public void onLoad() {
            loads++;
            loadMoreRefresh = true;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            clicked = position;
        }

        @Override
        protected void addDataToAdapter(String result) {
            // split("") yields one string per character, so "abc" adds three rows.
            adapter.addAll(Arrays.asList(result.split("")));
            // The page length goes to the list. Pages of 16 and 10 letters still let a later
            // scroll load, but a 3-letter page stops further loads.
            list_view.setResultSize(result.length());
            autoRefreshComplete();
        }
    }

    @Test
    public void pullRefreshesScrollingToTheEndLoadsUntilAShortPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // commitNow attaches the fragment synchronously, so getView returns its list straight
        // away.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AutoListView list = (AutoListView) fragment.getView();

        // The first pull starts refresh 1. The next pull comes before addDataToAdapter ends that
        // refresh, so the count stays at 1.
        pull(list);
        pull(list); // ignored while refreshing
        assertEquals(1, fragment.refreshes);
        fragment.addDataToAdapter("abcdefghijklmnop");
        pull(list);
        assertEquals(2, fragment.refreshes);
        fragment.addDataToAdapter("tuvwxyzabc");

        // The first scroll to the end starts a load. A second scroll before the page arrives
        // leaves loads at 1.
        scrollToEnd(list);
        scrollToEnd(list); // ignored while loading
        assertEquals(1, fragment.loads);
        fragment.addDataToAdapter("qrs");
        // After the short 3-letter page, reaching the end starts no new load, and the last child
        // is the footer with the text asserted.
        scrollToEnd(list);
        assertEquals(1, fragment.loads);
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        assertEquals("已全部加载", footer.getText().toString());

        // Position 2 arrives at onItemClick unchanged, so no header offset is applied.
        list.performItemClick(null, 2, 2);
        assertEquals(2, fragment.clicked);
    }

    private static void pull(AutoListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // The steps press at y 10, move to 200 and then 600, and lift at 600, which is a 590-pixel
        // drag straight down at x 100.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
    }

    private static void scrollToEnd(AutoListView list) {
        // getCount includes the footer, so getCount() - 2 is the last data row.
        list.setSelection(list.getCount() - 2); // the last row; the footer cannot be selected
        shadowOf(Looper.getMainLooper()).idle();
        // setSelection reports no scroll state, so the idle state is passed to the listener
        // directly.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
