/*
 * Opens feng.db at schema version 3 and creates four tables from the statements in Db.
 */
package com.lanratix.datebase.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


	public DBHelper(Context context) {
		super(context, "feng.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Db.SQL_chexing);
		db.execSQL(Db.SQL_jingxiaoshang);
		db.execSQL(Db.SQL_chexingduibi);
		db.execSQL(Db.SQL_tuangou);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any install below version 3 has its collected-car, compare and tuangou tables dropped,
		// losing their rows, before all four are created again. jingxiaoshang is not dropped;
		// onCreate's IF NOT EXISTS leaves that table and its rows as they are.
		if (3 > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + Db.TABLE_NAME_chexing);
			db.execSQL("DROP TABLE IF EXISTS " + Db.TABLE_NAME_chexingduibi);
			db.execSQL("DROP TABLE IF EXISTS " + Db.TABLE_NAME_tuangou);
			onCreate(db);
		}
	}
}
