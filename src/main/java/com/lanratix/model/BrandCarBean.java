/*
 * Holds one car brand's names, logo and site URLs, forum id and country as public strings with
 * getters and setters, plus a check flag for selection state. The public fields and the accessors
 * reach the same storage, so either way of setting a value is seen by the other.
 */
package com.lanratix.model;

public class BrandCarBean {
	/**
	 * Starts false for each new instance, so nothing is selected until setCheck(true) is called.
	 */
	public boolean check=false;
public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
public String brandcarID;
//BBSID 论坛
public String ZH_NAME;
//中文
public String PY_NAME;//字母
/**
 * Kept apart from PY_NAME; the two fields are never derived from each other here.
 */
public String PY;
//拼音
public String EN_NAME;
//英文
public String LOGO_URL;
//logo.jpg

public String SITE_URL;
public String BBSID;
//论坛
public String COUNTRY;
public String getBrandcarID() {
	return brandcarID;
}
public void setBrandcarID(String brandcarID) {
	this.brandcarID = brandcarID;
}
public String getZH_NAME() {
	return ZH_NAME;
}
public void setZH_NAME(String zH_NAME) {
	ZH_NAME = zH_NAME;
}
public String getPY_NAME() {
	return PY_NAME;
}
public void setPY_NAME(String pY_NAME) {
	PY_NAME = pY_NAME;
}
public String getPY() {
	return PY;
}
public void setPY(String pY) {
	PY = pY;
}
public String getEN_NAME() {
	return EN_NAME;
}
public void setEN_NAME(String eN_NAME) {
	EN_NAME = eN_NAME;
}
public String getLOGO_URL() {
	return LOGO_URL;
}
public void setLOGO_URL(String lOGO_URL) {
	LOGO_URL = lOGO_URL;
}
public String getSITE_URL() {
	return SITE_URL;
}
public void setSITE_URL(String sITE_URL) {
	SITE_URL = sITE_URL;
}
public String getBBSID() {
	return BBSID;
}
public void setBBSID(String bBSID) {
	BBSID = bBSID;
}
public String getCOUNTRY() {
	return COUNTRY;
}
public void setCOUNTRY(String cOUNTRY) {
	COUNTRY = cOUNTRY;
}

}
