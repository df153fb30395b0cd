/*
 * Keeps dealer beans (DealerBean) in the jingxiaoshang table, matched by the did column. Every
 * method opens the database through DBHelper, does one operation and closes it in finally, and
 * prints and swallows any exception. The bean's check flag has two uses here: deleteList reads it
 * as "selected for removal", while checkIsEx(list) overwrites it with "already stored". Calling
 * checkIsEx(list) before deleteList therefore turns the selection into every stored dealer.
 */
package com.lanratix.datebase.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanratix.model.DealerBean;

import java.util.ArrayList;

public class CollectJingxiaoshangDbManager {
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	public CollectJingxiaoshangDbManager(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Adds one dealer as a new row, one column per getter. did is not unique, so repeated inserts
	 * of one dealer give duplicate rows.
	 */
	public void insert(DealerBean newsPaogequanBean) {
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction(); // 开始事务
			ContentValues values = new ContentValues();
			values.put("did", newsPaogequanBean.getDid());
			values.put("coaName", newsPaogequanBean.getCoaName());
			values.put("coName", newsPaogequanBean.getCoName());
			values.put("tel", newsPaogequanBean.getTel());
			values.put("price", newsPaogequanBean.getPrice());
			values.put("guidePrice", newsPaogequanBean.getGuidePrice());
			values.put("address", newsPaogequanBean.getAddress());
			values.put("companyType", newsPaogequanBean.getCompanyType());
			// A failed insert returns -1 instead of throwing, so it still reaches
			// setTransactionSuccessful.
			db.insert("jingxiaoshang", null, values);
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
	 * Rebuilds one DealerBean per row from columns looked up by name. A missing column throws, and
	 * the beans read up to then are returned. An empty table gives an empty list.
	 */
	public ArrayList<DealerBean> check() {
		ArrayList<DealerBean> all = new ArrayList<DealerBean>();
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM jingxiaoshang", null);
			while (cursor != null && cursor.moveToNext()) {
				DealerBean starFriendsModel = new DealerBean();
				starFriendsModel.setDid(cursor.getString(cursor
						.getColumnIndexOrThrow("did")));
				starFriendsModel.setCoaName(cursor.getString(cursor
						.getColumnIndexOrThrow("coaName")));
				starFriendsModel.setCoName(cursor.getString(cursor
						.getColumnIndexOrThrow("coName")));
				starFriendsModel.setTel(cursor.getString(cursor
						.getColumnIndexOrThrow("tel")));
				starFriendsModel.setPrice(cursor.getString(cursor
						.getColumnIndexOrThrow("price")));
				starFriendsModel.setGuidePrice(cursor.getString(cursor
						.getColumnIndexOrThrow("guidePrice")));
				starFriendsModel.setAddress(cursor.getString(cursor
						.getColumnIndexOrThrow("address")));
				starFriendsModel.setCompanyType(cursor.getString(cursor
						.getColumnIndexOrThrow("companyType")));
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
	 * Empties the jingxiaoshang table.
	 */
	public void delete() {
		try {
			db = dbHelper.getReadableDatabase();
			db.execSQL("DELETE FROM jingxiaoshang");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Removes every row with this did, duplicates included. The value is bound as a parameter.
	 */
	public void deleteInUserId(String jingxiaoshangID) {
		try {
			db = dbHelper.getReadableDatabase();
			db.execSQL("DELETE FROM jingxiaoshang where did=?",
					new Object[] { jingxiaoshangID });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	public ArrayList<DealerBean> deleteList(ArrayList<DealerBean> all) {
		try {
			db = dbHelper.getReadableDatabase();
			// Iterates from the end so that remove(i) does not shift elements not yet visited. The
			// caller's list is changed in place and returned.
			for (int i = all.size() - 1; i >= 0; i--) {
				if (all.get(i).isCheck()) {
					db.execSQL("DELETE FROM jingxiaoshang where did=?",
							new Object[] { all.get(i).getDid() });
					all.remove(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return all;
	}
	
	/**
	 * Sets each bean's check flag to whether a row with its did exists, using one query per bean.
	 * The list is changed in place and returned.
	 */
	public ArrayList<DealerBean> checkIsEx(ArrayList<DealerBean> all) {
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			for (int i = 0; i < all.size(); i++) {
				// The cursor variable is reused on each pass, so the previous pass's cursor is
				// closed before the next query replaces it. The finally block closes the last one.
				if (cursor != null)
					cursor.close();
				cursor = db.rawQuery("SELECT * FROM jingxiaoshang where did=?",
						new String[] {all.get(i).getDid()  });
				// moveToNext returning true means at least one matching row. No match clears the
				// flag, so flags set earlier by the caller are not kept.
				if (cursor != null && cursor.moveToNext()) {
					all.get(i).setCheck(true);
				} else {
					all.get(i).setCheck(false);
				}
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
	 * Returns true when at least one row has this did. It returns false on no match and also on
	 * any exception.
	 */
	public boolean checkIsEx(String ID) {
		boolean isFlg=false;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM jingxiaoshang where did=?", new String[]{ID});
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
