/*
 * Keeps one row per class in the class_feed table, holding a feed list as Gson JSON text. save
 * replaces the class's row and read parses it back, or returns an empty list when the class has no
 * row.
 */
package com.mirodor.classmate.yj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alviro.circleFriends.model.Feed;
import com.alviro.xui.db.AbstractDBHeloper;
import com.alviro.xui.db.ColumType;
import com.alviro.xui.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点滴的本地副本：每个班级一行，存最近一次从服务器加载的第一页动态（JSON），没有网络时读出来显示
 */
public class FeedDBHelper extends AbstractDBHeloper {

    private static final String TABLE = "class_feed";

    private static final String CLS_ID = "clsId";

    private static final String FEEDS = "feeds";

    /**
     * Column types are declared in the inherited tableColumnTypePairs map, keyed by table name.
     */
    public FeedDBHelper(Context context) {
        super(context);
        Map<String, ColumType> columns = new HashMap<String, ColumType>();
        columns.put(CLS_ID, ColumType.INTEGER);
        columns.put(FEEDS, ColumType.TEXT);
        tableColumnTypePairs.put(TABLE, columns);
    }

    /**
     * 替换班级存着的动态
     */
    public void save(int clsId, List<Feed> feeds) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting keeps at most one row per class, so read's first row is the
        // latest save.
        db.delete(TABLE, CLS_ID + " = ?", new String[] {String.valueOf(clsId)});
        ContentValues values = new ContentValues();
        values.put(CLS_ID, clsId);
        // The whole list is stored in one TEXT column, so each save rewrites all of it.
        values.put(FEEDS, JSONUtil.gson.toJson(feeds));
        db.insert(TABLE, null, values);
    }

    /**
     * @return 班级存着的动态，没有时为空列表
     */
    public List<Feed> read(int clsId) {
        // Asks only for the feeds column of the class's row.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {FEEDS}, CLS_ID + " = ?",
                new String[] {String.valueOf(clsId)}, null, null, null);
        try {
            // No row gives a new empty list rather than null, so callers can pass the result
            // straight to the view.
            return cursor.moveToFirst() ? JSONUtil.parseToList(cursor.getString(0), Feed.class) : new ArrayList<Feed>();
        } finally {
            // The cursor is closed even when parsing the JSON throws.
            cursor.close();
        }
    }
}
