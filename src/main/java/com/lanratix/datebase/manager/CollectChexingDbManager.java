/*
 * Keeps car-model beans (CheXingBean) in the chexingcollect table and reads them back, matching
 * rows by the CXID column, which holds the bean's getID value. Each method opens the database
 * through the shared DBHelper, does one operation and closes it in its finally block, so no
 * connection stays open between calls; the db field is simply overwritten on every call.
 * Exceptions are printed and swallowed: the void methods return quietly, check returns the rows
 * read before the failure, and checkIsEx returns false.
 */
package com.lanratix.datebase.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanratix.model.CheXingBean;

import java.util.ArrayList;

public class CollectChexingDbManager {
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	public CollectChexingDbManager(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Stores one bean as a new row. CXID takes getID() and CHEXINAME takes getCHEXI_ZH_NAME(), the
	 * same pairings check() uses to rebuild the bean. CXID has no unique constraint, so inserting
	 * the same ID twice leaves two rows.
	 */
	public void insert(CheXingBean newsPaogequanBean) {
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
			// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
			// so such a failure does not reach the catch block.
			db.insert("chexingcollect", null, values);
			db.setTransactionSuccessful(); // 设置事务标志
			db.endTransaction(); // 事务结束
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}
	
	
	
	/**
	 * Removes every row of chexingcollect in one statement.
	 */
	public void delete() {
		try {
			db = dbHelper.getReadableDatabase();
			db.execSQL("DELETE FROM chexingcollect");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Builds one new bean per row, looking each column up by name. getColumnIndexOrThrow throws if
	 * a column is absent; the catch then ends the loop, and the beans built so far are returned.
	 * An empty table gives an empty list, never null.
	 */
	public ArrayList<CheXingBean> check() {
		ArrayList<CheXingBean> all = new ArrayList<CheXingBean>();
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM chexingcollect", null);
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
	 * Deletes every row whose CXID equals the argument, so duplicate rows go together. The ID is
	 * bound as a parameter, not joined into the SQL text.
	 */
	public void deleteInUserId(String cheXingID) {
		try {
			db = dbHelper.getReadableDatabase();
			db.execSQL("DELETE FROM chexingcollect where CXID=?",
					new Object[] { cheXingID });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}
	
	public ArrayList<CheXingBean> deleteList(ArrayList<CheXingBean> all) {
		try {
			db = dbHelper.getReadableDatabase();
			// Walks backwards so that remove(i) only shifts elements already visited. With [A
			// checked, B checked], i=1 removes B, then i=0 removes A; a forward loop would skip B
			// after removing A.
			for (int i = all.size()-1; i >= 0; i--) {
				if(all.get(i).isCheck()){
					db.execSQL("DELETE FROM chexingcollect where CXID=?",
							new Object[] { all.get(i).getID() });
					all.remove(i);
				 }
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		// The same list the caller passed in, now holding only unchecked beans. If an exception
		// stops the loop, the rows already deleted stay deleted and the list matches them.
		return all;
	}
	
	public boolean checkIsEx(String ID) {
		boolean isFlg=false;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM chexingcollect where CXID=?", new String[]{ID});
			// The first moveToNext moves to the first row, so the flag is true once at least one
			// row carries this CXID.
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
