/*
 * Keeps car-model beans in the chexingduibi table, which has the same columns as chexingcollect,
 * and reads them back by CXID. Each method opens the database through DBHelper, does its work and
 * closes the database in finally; exceptions are printed and swallowed. insert and deleteList
 * report the outcome as a boolean. listNumber counts rows by loading them all through check().
 */
package com.lanratix.datebase.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanratix.model.CheXingBean;

import java.util.ArrayList;

public class CompareDbManager {
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	public CompareDbManager(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Returns true once the transaction has been marked successful. It returns false only if an
	 * exception is thrown before that point. An insert that SQLite rejects returns -1 without
	 * throwing, so it still counts as true.
	 */
	public boolean insert(CheXingBean newsPaogequanBean) {
		boolean idsu = false;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction(); // 开始事务
			ContentValues values = new ContentValues();
			values.put("CXID", newsPaogequanBean.getID());
			values.put("BRANDID", newsPaogequanBean.getBRANDID());
			values.put("SERIALID", newsPaogequanBean.getSERIALID());
			values.put("CORPID", newsPaogequanBean.getCORPID());
			values.put("ZH_NAME", newsPaogequanBean.getZH_NAME());
			values.put("YEAR_MODEL", newsPaogequanBean.getYEAR_MODEL());
			values.put("GUIDE_PRICE", newsPaogequanBean.getGUIDE_PRICE());
			values.put("LOGO", newsPaogequanBean.getLOGO());
			values.put("CHEXINAME", newsPaogequanBean.getCHEXI_ZH_NAME());
			db.insert("chexingduibi", null, values);
			db.setTransactionSuccessful(); // 设置事务标志
			idsu = true;
			db.endTransaction(); // 事务结束
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return idsu;
	}

	public void delete() {
		try {
			db = dbHelper.getReadableDatabase();
			db.execSQL("DELETE FROM chexingduibi");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * One CheXingBean per row, with CXID mapped back to ID and CHEXINAME to CHEXI_ZH_NAME. An
	 * exception ends the loop and returns the beans read so far; an empty table gives an empty
	 * list.
	 */
	public ArrayList<CheXingBean> check() {
		ArrayList<CheXingBean> all = new ArrayList<CheXingBean>();
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM chexingduibi", null);
			while (cursor != null && cursor.moveToNext()) {
				CheXingBean starFriendsModel = new CheXingBean();
				starFriendsModel.setID(cursor.getString(cursor
						.getColumnIndexOrThrow("CXID")));
				starFriendsModel.setBRANDID(cursor.getString(cursor
						.getColumnIndexOrThrow("BRANDID")));
				starFriendsModel.setSERIALID(cursor.getString(cursor
						.getColumnIndexOrThrow("SERIALID")));
				starFriendsModel.setCORPID(cursor.getString(cursor
						.getColumnIndexOrThrow("CORPID")));
				starFriendsModel.setZH_NAME(cursor.getString(cursor
						.getColumnIndexOrThrow("ZH_NAME")));
				starFriendsModel.setYEAR_MODEL(cursor.getString(cursor
						.getColumnIndexOrThrow("YEAR_MODEL")));
				starFriendsModel.setGUIDE_PRICE(cursor.getString(cursor
						.getColumnIndexOrThrow("GUIDE_PRICE")));
				starFriendsModel.setLOGO(cursor.getString(cursor
						.getColumnIndexOrThrow("LOGO")));
				starFriendsModel.setCHEXI_ZH_NAME(cursor.getString(cursor
						.getColumnIndexOrThrow("CHEXINAME")));
				all.add(starFriendsModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return all;
	}
	
	/**
	 * Loads every row just to count them, so each call opens and closes the database once. An
	 * empty table, or an error inside check(), gives 0.
	 */
	public int listNumber() {
		ArrayList<CheXingBean> all=check();
		if(all!=null&&all.size()>0){
			return all.size();
		}
		return 0;
	}
	
	/**
	 * Deletes all rows with this CXID, duplicates included.
	 */
	public void deleteInUserId(String cheXingID) {
		try {
			db = dbHelper.getReadableDatabase();
			db.execSQL("DELETE FROM chexingduibi where CXID=?",
					new Object[] { cheXingID });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * Deletes the row of every bean in the list, ignoring each bean's check flag, and leaves the
	 * list unchanged. A forward loop is fine here because nothing is removed from the list.
	 */
	public boolean deleteList(ArrayList<CheXingBean> all) {
		boolean isSuccess=false;
		try {
			db = dbHelper.getReadableDatabase();
			for (int i = 0; i < all.size(); i++) {
					db.execSQL("DELETE FROM chexingduibi where CXID=?",
							new Object[] { all.get(i).getID() });
				 }
			// Returning from inside try still runs the finally block, so the database is closed
			// before true reaches the caller. False is returned only after an exception.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return isSuccess;
	}
	
	/**
	 * True when at least one row has this CXID. Both no match and an exception give false.
	 */
	public boolean checkIsEx(String ID) {
		boolean isFlg=false;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM chexingduibi where CXID=?", new String[]{ID});
			if (cursor != null && cursor.moveToNext()) {
				isFlg=true;
				 }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return isFlg;
	}
	
}
