/*
 * Keeps a local SQLite table "tuangou" of cityid/tuanid pairs. Rows can be added, tested for
 * existence, read back as one query-string fragment, and deleted by id, by checked list items, or
 * all at once. Every method opens the database from the helper, keeps it in the shared db field
 * and closes it in finally, so overlapping calls on one instance would overwrite each other's
 * handle. Errors are printed and swallowed rather than thrown.
 */
package com.lanratix.datebase.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanratix.model.CheXingBean;

import java.util.ArrayList;

public class TuangouAdd {
	private	DBHelper dbHelper;
	private	SQLiteDatabase db;
	public TuangouAdd(Context context){
		dbHelper=new DBHelper(context);
	}
	public void insert(String cityid,String tuanid) 
	{
		try{
			db=dbHelper.getReadableDatabase();
			db.beginTransaction();
			ContentValues content=new ContentValues();
			content.put("cityid",cityid);
			content.put("tuanid",tuanid);
			// SQLiteDatabase.insert reports failure by returning -1, not by throwing, so a
			// rejected row still reaches setTransactionSuccessful.
			db.insert("tuangou", null, content);
			db.setTransactionSuccessful();
			db.endTransaction();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
	public void delete(){
		try{
			db=dbHelper.getReadableDatabase();
			// Empties the whole table.
			db.execSQL("DELETE FROM tuangou");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
	public String check(){
		Cursor cursor=null;
		// Builds "tuan=" followed by cityid,tuanid pairs joined by %7C, the URL-encoded "|". For
		// example, rows (1,5) and (2,9) give "tuan=1,5%7C2,9".
		String str="tuan=";
		try{
			db=dbHelper.getReadableDatabase();
			cursor=db.rawQuery("SELECT * FROM tuangou", null);
			while (cursor!=null && cursor.moveToNext()){
				str+=cursor.getString(cursor.getColumnIndexOrThrow("cityid"))+",";
				str+=cursor.getString(cursor.getColumnIndexOrThrow("tuanid"))+"%7C";
			}
			// drop the trailing "%7C" separator; an empty table leaves "tuan="
			if(str.endsWith("%7C"))
				str=str.substring(0, str.length()-3);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return str;
	}
	/**
	 * Removes every row whose tuanid equals the given id. Nothing happens if no row matches.
	 */
	public void deleteInUserId(String cheXingID) {
		try{
			db=dbHelper.getReadableDatabase();
			db.execSQL("DELETE FROM tuangou where tuanid=?", new Object[]{cheXingID});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
	/**
	 * Deletes the row for each checked bean and removes that bean from the passed list, which is
	 * changed in place and also returned. If an exception stops the loop, deletions already made
	 * stay.
	 */
	public ArrayList<CheXingBean> deleteList(ArrayList<CheXingBean> list) {
		try{
			db=dbHelper.getReadableDatabase();
			// Walks from the end so list.remove(i) never shifts an index still to be visited. With
			// items 0 and 1 both checked, removing 1 first leaves item 0 where it was.
			for(int i=list.size()-1; i>=0; i--)
			{
				if(list.get(i).isCheck())
				{
					db.execSQL("DELETE FROM tuangou where tuanid=?", new Object[]{list.get(i).getID()});
					list.remove(i);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return list;
	}
	/**
	 * Returns true if at least one row has this tuanid. Returns false if no row matches or any error
	 * occurs.
	 */
	public boolean checkIsEx(String ID){
		boolean isFlg=false;
		Cursor cursor=null;
		try{
			db=dbHelper.getReadableDatabase();
			cursor=db.rawQuery("SELECT * FROM tuangou where tuanid=?",new String[]{ID});
			if (cursor!=null && cursor.moveToNext()){
				isFlg=true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return isFlg;
	}
}
