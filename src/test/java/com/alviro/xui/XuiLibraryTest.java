/*
 * Tests three parts of the xui library under Robolectric: adapter row caching, DES encryption
 * round trips, and how the database helper creates and upgrades tables. checkCache runs both
 * adapter variants through the same sequence of calls, so both are held to one caching contract.
 */
package com.alviro.xui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alviro.xui.adapter.AbstractAdapter;
import com.alviro.xui.coder.DESCoder;
import com.alviro.xui.db.AbstractDBHeloper;
import com.alviro.xui.db.ColumType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class XuiLibraryTest {

    /**
     * This is the Robolectric application context, shared by every adapter and helper built in
     * these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bothAdaptersKeepTheirCachedRowsOnAppendOnly() throws Exception {
        // This counts getItemView calls so the test can wait until the rows the adapter builds
        // ahead of display exist.
        AtomicInteger built = new AtomicInteger();
        AbstractAdapter<String> xui = new AbstractAdapter<String>(context, new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            protected View getItemView(int position) {
                built.incrementAndGet();
                return new TextView(context);
            }
        };
        // The list starts with two items. Row 0 is built by the first getView, so after one item
        // is appended the counter reaches 3 only once rows 1 and 2 have been built as well.
        checkCache(xui, xui::append, built);

        AtomicInteger built1 = new AtomicInteger();
        // The adapter from the xui_1 package goes through the same check and must give the same
        // results.
        com.alviro.xui_1.AbstractAdapter<String> xui1 = new com.alviro.xui_1.AbstractAdapter<String>(context,
                new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            protected View getItemView(int position) {
                built1.incrementAndGet();
                return new TextView(context);
            }
        };
        checkCache(xui1, xui1::append, built1);
    }

    private static void checkCache(BaseAdapter adapter, Consumer<List<String>> append, AtomicInteger built)
            throws Exception {
        // A null convertView means any reuse of the row has to come from the adapter's own cache,
        // not from recycling.
        View first = adapter.getView(0, null, null);
        // Getting the same instance back for position 0 proves rows are cached by position.
        assertSame(first, adapter.getView(0, null, null));
        append.accept(Arrays.asList("c"));
        // the rows not cached yet are built ahead of display
        Await.until(() -> built.get() == 3);
        // Appending keeps the rows that are already cached.
        assertSame(first, adapter.getView(0, null, null));
        adapter.notifyDataSetChanged();
        // notifyDataSetChanged drops the cache, so row 0 is built anew.
        assertNotSame(first, adapter.getView(0, null, null));
    }

    @Test
    public void desDecryptsWhatItEncryptedAndNeedsAKey() throws Exception {
        byte[] data = "班级相册".getBytes("UTF-8");
        // The key has eight characters, which matches the 8-byte key that DES uses.
        byte[] secret = DESCoder.encrypt(data, "12345678");

        assertArrayEquals(data, DESCoder.decrypt(secret, "12345678"));
        // An empty or null key returns null instead of throwing.
        assertNull(DESCoder.encrypt(data, ""));
        assertNull(DESCoder.decrypt(secret, null));
    }

    /**
     * Declares a single table named song. The LinkedHashMap keeps insertion order, so the created
     * columns come out as name and then size.
     */
    static class Helper extends AbstractDBHeloper {
        Helper(Context context) {
            super(context);
            Map<String, ColumType> columns = new LinkedHashMap<>();
            columns.put("name", ColumType.TEXT);
            columns.put("size", ColumType.INTEGER);
            // tableColumnTypePairs is the inherited map from table name to columns; the helper
            // reads it when it creates the database.
            tableColumnTypePairs.put("song", columns);
        }
    }

    @Test
    public void dbHelperCreatesTablesIdFirstAndRemakesThemOnUpgrade() {
        Helper helper = new Helper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into song (name, size) values (?, ?)", new Object[] {"儿歌", 3});
        Cursor cursor = db.rawQuery("select * from song", null);
        // The helper adds an id column in front of the declared columns.
        assertEquals(Arrays.asList("id", "name", "size"), Arrays.asList(cursor.getColumnNames()));
        assertEquals(1, cursor.getCount());
        cursor.close();

        // Calling onUpgrade directly with versions 1 to 2 remakes the table, so the row inserted
        // above is gone and id is still the first column.
        helper.onUpgrade(db, 1, 2);
        cursor = db.rawQuery("select * from song", null);
        assertEquals(0, cursor.getCount());
        assertEquals("id", cursor.getColumnName(0));
        cursor.close();
        helper.close();
    }
}
