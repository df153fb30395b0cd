/*
 * Holds one car series' catalogue data, plus its brand's ID and Chinese name, as a serializable
 * bean of public Strings and one boolean flag. Each field has a getter and setter that pass the
 * value through unchanged, so fields and accessors share the same storage. Nothing here checks,
 * converts or relates values, so GUIDE_PRICE and GUIDE_PRICE_SHOW, or each LOGO and LOGO_URL pair,
 * agree only when callers set them to agree.
 */
package com.lanratix.model;

import java.io.Serializable;

public class SeriesCarBean implements Serializable {

	/**
	 * Pinned so serialized instances remain readable across compatible changes; every instance
	 * field is a String or boolean, so default serialization covers all of them.
	 */
	private static final long serialVersionUID = -564348606245497539L;
	
	
	public String  BZH_NAME;//品牌中文名称
	
	public String  BRANDID;//品牌ID
	public String getBZH_NAME() {
		return BZH_NAME;
	}
	public void setBZH_NAME(String bZH_NAME) {
		BZH_NAME = bZH_NAME;
	}
	public String getBRANDID() {
		return BRANDID;
	}
	public void setBRANDID(String bRANDID) {
		BRANDID = bRANDID;
	}
	/**
	 * titleName and check are declared further down, but Java resolves fields anywhere in the
	 * class body, so their place after these accessors has no effect.
	 */
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public boolean isCheck() {
		return check;
	}
	/**
	 * The parameter shadows the field of the same name, so this.check is what writes the flag; a
	 * bare check = check would leave it unchanged.
	 */
	public void setCheck(boolean check) {
		this.check = check;
	}
	public String titleName;
	
	/**
	 * Starts false, while every String field in this class has no initializer and so reads as null
	 * until set.
	 */
	public boolean check=false;
	
	public String  ID ;//车系ID
	public String  ZH_NAME;//车系中文名称
	public String  PY_NAME ;//车系拼音名称
	public String  EN_NAME;//车系英文名称
	public String  STANDARD_NAME ;//车系全拼
	public String  BBSID ;
	public String  LEVEL;//级别
	public String  SELL_STATUS;//销售状态
	public String  LOGO ;//logo 
	public String  LOGO_URL;
	public String  LOGO1 ;//logo 
	public String  LOGO_URL1;
	public String  LOGO2 ;//logo 
	public String  LOGO_URL2;
	public String  LOGO3 ;//logo 
	public String GUIDE_PRICE;//指导价
	public String GUIDE_PRICE_SHOW;//指导价
	public String WAIGUAN;
    public String NEISHI;
    public String TUJIE; 
    public String GUANTU;
    
	public String getGUIDE_PRICE_SHOW() {
		return GUIDE_PRICE_SHOW;
	}
	public void setGUIDE_PRICE_SHOW(String gUIDE_PRICE_SHOW) {
		GUIDE_PRICE_SHOW = gUIDE_PRICE_SHOW;
	}
	public String getGUIDE_PRICE() {
		return GUIDE_PRICE;
	}
	public void setGUIDE_PRICE(String gUIDE_PRICE) {
		GUIDE_PRICE = gUIDE_PRICE;
	}
	/**
	 * LOGO through LOGO3 and the URL fields are independent slots; setting one leaves the others
	 * as they were, null if never written.
	 */
	public String getLOGO3() {
		return LOGO3;
	}
	public void setLOGO3(String lOGO3) {
		LOGO3 = lOGO3;
	}
	public String getLOGO2() {
		return LOGO2;
	}
	public void setLOGO2(String lOGO2) {
		LOGO2 = lOGO2;
	}
	public String getLOGO_URL2() {
		return LOGO_URL2;
	}
	public void setLOGO_URL2(String lOGO_URL2) {
		LOGO_URL2 = lOGO_URL2;
	}
	public String getLOGO1() {
		return LOGO1;
	}
	public void setLOGO1(String lOGO1) {
		LOGO1 = lOGO1;
	}
	public String getLOGO_URL1() {
		return LOGO_URL1;
	}
	public void setLOGO_URL1(String lOGO_URL1) {
		LOGO_URL1 = lOGO_URL1;
	}
	public String getLOGO() {
		return LOGO;
	}
	public void setLOGO(String lOGO) {
		LOGO = lOGO;
	}
	public String getLOGO_URL() {
		return LOGO_URL;
	}
	public void setLOGO_URL(String lOGO_URL) {
		LOGO_URL = lOGO_URL;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	public String getEN_NAME() {
		return EN_NAME;
	}
	public void setEN_NAME(String eN_NAME) {
		EN_NAME = eN_NAME;
	}
	public String getSTANDARD_NAME() {
		return STANDARD_NAME;
	}
	public void setSTANDARD_NAME(String sTANDARD_NAME) {
		STANDARD_NAME = sTANDARD_NAME;
	}
	public String getBBSID() {
		return BBSID;
	}
	public void setBBSID(String bBSID) {
		BBSID = bBSID;
	}
	public String getLEVEL() {
		return LEVEL;
	}
	public void setLEVEL(String lEVEL) {
		LEVEL = lEVEL;
	}
	public String getSELL_STATUS() {
		return SELL_STATUS;
	}
	public void setSELL_STATUS(String sELL_STATUS) {
		SELL_STATUS = sELL_STATUS;
	}
	public String getWAIGUAN() {
		return WAIGUAN;
	}
	public void setWAIGUAN(String wAIGUAN) {
		WAIGUAN = wAIGUAN;
	}
	public String getNEISHI() {
		return NEISHI;
	}
	public void setNEISHI(String nEISHI) {
		NEISHI = nEISHI;
	}
	public String getTUJIE() {
		return TUJIE;
	}
	public void setTUJIE(String tUJIE) {
		TUJIE = tUJIE;
	}
	public String getGUANTU() {
		return GUANTU;
	}
	public void setGUANTU(String gUANTU) {
		GUANTU = gUANTU;
	}
	
	
	
}
