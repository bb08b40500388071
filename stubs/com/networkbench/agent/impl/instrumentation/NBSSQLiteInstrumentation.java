/* Stand-in for the NetworkBench instrumentation (not available here): runs each database call unchanged. */
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {
	public static void execSQL(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}

	public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
			String[] args, String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, args, groupBy, having, orderBy);
	}

	public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
			String[] args, String groupBy, String having, String orderBy, String limit) {
		return db.query(table, columns, selection, args, groupBy, having, orderBy, limit);
	}

	public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public static int update(SQLiteDatabase db, String table, ContentValues values, String where, String[] args) {
		return db.update(table, values, where, args);
	}

	public static int delete(SQLiteDatabase db, String table, String where, String[] args) {
		return db.delete(table, where, args);
	}
}
