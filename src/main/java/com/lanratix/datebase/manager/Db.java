/*
 * Holds the table names and the CREATE statements that DBHelper runs. The column names here must
 * match the string literals that the manager classes use in ContentValues, queries and
 * getColumnIndexOrThrow.
 */
package com.lanratix.datebase.manager;

public class Db {
	
	public static final String TABLE_NAME_chexing = "chexingcollect";
	public static final String TABLE_NAME_chexingduibi = "chexingduibi";
	public static final String TABLE_NAME_jingxiaoshang = "jingxiaoshang";
	public static final String TABLE_NAME_tuangou = "tuangou";

	/**
	 * The autoincrement id is the only key, so CXID, which the managers match on, has no unique
	 * constraint and duplicate rows are possible. Every column is text, including GUIDE_PRICE.
	 */
	public static final String SQL_chexing = "CREATE TABLE IF NOT EXISTS "
			+ Db.TABLE_NAME_chexing
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,CXID text,"
			+ "BRANDID text, SERIALID text,CORPID text,ZH_NAME text,YEAR_MODEL text,GUIDE_PRICE text,LOGO text,CHEXINAME text)";

	/**
	 * did is the column the dealer manager matches on. Like CXID, it is neither a key nor unique.
	 */
	public static final String SQL_jingxiaoshang = "CREATE TABLE IF NOT EXISTS "
			+ Db.TABLE_NAME_jingxiaoshang
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,did text,"
			+ "coaName text, coName text,tel text,price text,guidePrice text,address text,companyType text)";

	/**
	 * Same columns as chexingcollect, which lets one CheXingBean mapping serve both tables.
	 */
	public static final String SQL_chexingduibi = "CREATE TABLE IF NOT EXISTS "
			+ Db.TABLE_NAME_chexingduibi
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,CXID text,"
			+ "BRANDID text, SERIALID text,CORPID text,ZH_NAME text,YEAR_MODEL text,GUIDE_PRICE text,LOGO text,CHEXINAME text)";

	// 团购数据库表
	public static final String SQL_tuangou = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_tuangou
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,cityid text,tuanid text"
			+ ")";




}
