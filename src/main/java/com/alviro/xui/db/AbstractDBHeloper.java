/*
 * Builds a SQLite schema from tableColumnTypePairs, which maps a table name to its column names
 * and ColumType values; subclasses must fill it before the database is first opened. onCreate
 * issues one create statement per table, with an autoincrement id column first. onUpgrade drops
 * every listed table and recreates it, so stored rows are lost when VERSION changes.
 */
package com.alviro.xui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 搭建数据库的帮助对象。
 * 
 */
public abstract class AbstractDBHeloper extends SQLiteOpenHelper {

	/** 结构版本，每次修改字段都需要这个值作变动。 */
	protected static int VERSION = 1;
	/** 数据库名称。 */
	protected static final String DB_NAME = "storage.db";
	protected static final String id = "id";
	protected Map<String, Map<String, ColumType>> tableColumnTypePairs = new HashMap<String, Map<String, ColumType>>();

	public AbstractDBHeloper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Set<String> tableNames = tableColumnTypePairs.keySet();
		for (String tableName : tableNames) {
			Map<String, ColumType> columTypePairs = tableColumnTypePairs.get(tableName);
			// For example, table user with name mapped to TEXT gives "create table user( id
			// INTEGER primary key autoincrement, name text);", and HashMap iteration order decides
			// the column order.
			String sql = "create table " + tableName + "( " + id + " INTEGER primary key autoincrement";
			Set<String> columNames = columTypePairs.keySet();
			for (String columName : columNames) {
				ColumType columType = columTypePairs.get(columName);
				sql += ", " + columName + " " + columType.toString();
			}
			sql += ");";
			// execSQL只执行一条语句，所以每张表单独执行
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Set<String> tableNames = tableColumnTypePairs.keySet();
		for (String tableName : tableNames) {
			String sql = "DROP TABLE IF EXISTS " + tableName;
			db.execSQL(sql);
		}
		onCreate(db);
	}
}
