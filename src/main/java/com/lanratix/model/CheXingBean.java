/*
 * Holds one car model's catalogue data as a serializable bean of public String fields plus two
 * boolean flags. Each field has a getter and setter that pass the value through unchanged, with no
 * checking or conversion, so callers may use either the field or its accessors and both see the
 * same value. Numbers such as price, displacement and seat count are kept as text. A few fields
 * start with non-null defaults, so a freshly built instance already carries usable values.
 * Equality is Object identity, since equals is not overridden.
 */
package com.lanratix.model;

import java.io.Serializable;

public class CheXingBean implements Serializable {

	/**
	 * Pinned so serialized instances stay readable after compatible field changes; changing it
	 * makes Java serialization reject previously written objects with InvalidClassException. Every
	 * instance field is a String or boolean, so default serialization writes all of them.
	 */
	private static final long serialVersionUID = -4961896281770311654L;
	
	public String ID; 
	public String BRANDID;
	public String CORPID;
	public String SERIALID;
	public String ZH_NAME;
	/**
	 * The empty-string defaults mean a new bean yields "" instead of null when these names are
	 * concatenated or measured, so "A" + CHEXI_ZH_NAME gives "A" rather than "Anull".
	 */
	public String CHEXI_ZH_NAME="";
	public String PINPAI_ZH_NAME="";
	public String LOGO;
    public String YEAR_MODEL;
    /**
     * Held as text; with the "0" default, Double.parseDouble on an unset bean gives 0.0 instead of
     * failing on null. Nothing here links it to GUIDE_PRICE_SHOW, so setting one leaves the other
     * unchanged.
     */
    public String GUIDE_PRICE="0";
    public String GUIDE_PRICE_SHOW;
    public String SELL_STATUS;
    public String FADONGJI_ZUIDAMALI; 
    public String BIANSUQI_JIANCHENG; 
    public String BIANSUQI_DANGWEIGESHU; 
    public String BIANSUQI_BIANSUQILEIXING; 
    /**
     * Like GUIDE_PRICE, these hold numbers as text with non-null defaults. Until a setter or a
     * direct write replaces them, Double.parseDouble on EXHAUST_VOLUME gives 1.0 and
     * Integer.parseInt on CHESHEN_ZUOWEISHU gives 5.
     */
    public String EXHAUST_VOLUME="1.0"; 
    public String CHESHEN_ZUOWEISHU="5"; 
    /**
     * Each body-structure entry is an independent String, and the class keeps no rule that only
     * one is set. Any combination is possible, including all of them null, and what a set value
     * means is left to callers.
     */
    public String BODY_STRUCTURE_SANXIANG;   //三厢车
    public String BODY_STRUCTURE_LIANGXIANG;//两厢车 
    public String BODY_STRUCTURE_SUV;//SUV
    public String BODY_STRUCTURE_MPV;//MPV
    public String BODY_STRUCTURE_LVXING;//旅行车
    public String BODY_STRUCTURE_PAOCHE;//跑车
    public String BODY_STRUCTURE_CHANGPENG;//敞篷车 
    public String BODY_STRUCTURE_CROSS;//Cross
    public String BODY_STRUCTURE_GAOXINGNENG;//高性能 
    public String BODY_STRUCTURE_HUNHE;//混合动力 
    public String BODY_STRUCTURE_DIANDONG;//电动车
    public String BODY_STRUCTURE_GAODANG;
    public String BODY_STRUCTURE_PIKA;//皮卡
    public String BODY_STRUCTURE_WEIMIAN;//微面
    public String BODY_STRUCTURE_QINGKE;//轻客
    public String WARRANTY_CYCLE; 
    public String WARRANTY_MILEAGE; 	
    
    /**
     * Both flags start false and are plain mutable state with no tie to the other fields; isCheck
     * and isCalculator use the JavaBeans is-prefix for booleans.
     */
    public boolean check=false;
    public boolean Calculator=false;//是否是车贷计算器来的车型
    
    public String WAIGUAN;
    public String NEISHI;
    public String TUJIE; 
    public String GUANTU;
    public String getGUIDE_PRICE_SHOW() {
		return GUIDE_PRICE_SHOW;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare name
	 * on the left resolves to the field and no this prefix is needed; the setters below follow the
	 * same pattern.
	 */
	public void setGUIDE_PRICE_SHOW(String gUIDE_PRICE_SHOW) {
		GUIDE_PRICE_SHOW = gUIDE_PRICE_SHOW;
	}

	public boolean isCalculator() {
		return Calculator;
	}

	/**
	 * The same case difference makes Calculator on the left the field and calculator the argument.
	 */
	public void setCalculator(boolean calculator) {
		Calculator = calculator;
	}

	public String getCHESHEN_ZUOWEISHU() {
		return CHESHEN_ZUOWEISHU;
	}

	public void setCHESHEN_ZUOWEISHU(String cHESHEN_ZUOWEISHU) {
		CHESHEN_ZUOWEISHU = cHESHEN_ZUOWEISHU;
	}

	public String getCHEXI_ZH_NAME() {
		return CHEXI_ZH_NAME;
	}

	public void setCHEXI_ZH_NAME(String cHEXI_ZH_NAME) {
		CHEXI_ZH_NAME = cHEXI_ZH_NAME;
	}

	public String getPINPAI_ZH_NAME() {
		return PINPAI_ZH_NAME;
	}

	public void setPINPAI_ZH_NAME(String pINPAI_ZH_NAME) {
		PINPAI_ZH_NAME = pINPAI_ZH_NAME;
	}

	public boolean isCheck() {
		return check;
	}

	/**
	 * Here the parameter has exactly the field's name and shadows it, so this.check is required.
	 * Without it the argument would be assigned to itself and the flag would stay unchanged.
	 */
	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getBIANSUQI_JIANCHENG() {
		return BIANSUQI_JIANCHENG;
	}
	public void setBIANSUQI_JIANCHENG(String bIANSUQI_JIANCHENG) {
		BIANSUQI_JIANCHENG = bIANSUQI_JIANCHENG;
	}
	
	public String getBRANDID() {
		return BRANDID;
	}
	public void setBRANDID(String bRANDID) {
		BRANDID = bRANDID;
	}
	public String getCORPID() {
		return CORPID;
	}
	public void setCORPID(String cORPID) {
		CORPID = cORPID;
	}
	public String getSERIALID() {
		return SERIALID;
	}
	public void setSERIALID(String sERIALID) {
		SERIALID = sERIALID;
	}
	
	public String getZH_NAME() {
		return ZH_NAME;
	}
	public void setZH_NAME(String zH_NAME) {
		ZH_NAME = zH_NAME;
	}
	
	public String getYEAR_MODEL() {
		return YEAR_MODEL;
	}
	public void setYEAR_MODEL(String yEAR_MODEL) {
		YEAR_MODEL = yEAR_MODEL;
	}
	
	public String getGUIDE_PRICE() {
		return GUIDE_PRICE;
	}
	public void setGUIDE_PRICE(String gUIDE_PRICE) {
		GUIDE_PRICE = gUIDE_PRICE;
	}
	public String getSELL_STATUS() {
		return SELL_STATUS;
	}
	public void setSELL_STATUS(String sELL_STATUS) {
		SELL_STATUS = sELL_STATUS;
	}
	/**
	 * Returns the stored String as is, which is null for any body-structure entry never set.
	 */
	public String getBODY_STRUCTURE_SANXIANG() {
		return BODY_STRUCTURE_SANXIANG;
	}
	public void setBODY_STRUCTURE_SANXIANG(String bODY_STRUCTURE_SANXIANG) {
		BODY_STRUCTURE_SANXIANG = bODY_STRUCTURE_SANXIANG;
	}
	public String getBODY_STRUCTURE_LIANGXIANG() {
		return BODY_STRUCTURE_LIANGXIANG;
	}
	public void setBODY_STRUCTURE_LIANGXIANG(String bODY_STRUCTURE_LIANGXIANG) {
		BODY_STRUCTURE_LIANGXIANG = bODY_STRUCTURE_LIANGXIANG;
	}
	public String getBODY_STRUCTURE_SUV() {
		return BODY_STRUCTURE_SUV;
	}
	public void setBODY_STRUCTURE_SUV(String bODY_STRUCTURE_SUV) {
		BODY_STRUCTURE_SUV = bODY_STRUCTURE_SUV;
	}
	public String getBODY_STRUCTURE_MPV() {
		return BODY_STRUCTURE_MPV;
	}
	public void setBODY_STRUCTURE_MPV(String bODY_STRUCTURE_MPV) {
		BODY_STRUCTURE_MPV = bODY_STRUCTURE_MPV;
	}
	public String getBODY_STRUCTURE_LVXING() {
		return BODY_STRUCTURE_LVXING;
	}
	public void setBODY_STRUCTURE_LVXING(String bODY_STRUCTURE_LVXING) {
		BODY_STRUCTURE_LVXING = bODY_STRUCTURE_LVXING;
	}
	public String getBODY_STRUCTURE_PAOCHE() {
		return BODY_STRUCTURE_PAOCHE;
	}
	public void setBODY_STRUCTURE_PAOCHE(String bODY_STRUCTURE_PAOCHE) {
		BODY_STRUCTURE_PAOCHE = bODY_STRUCTURE_PAOCHE;
	}
	public String getBODY_STRUCTURE_CHANGPENG() {
		return BODY_STRUCTURE_CHANGPENG;
	}
	public void setBODY_STRUCTURE_CHANGPENG(String bODY_STRUCTURE_CHANGPENG) {
		BODY_STRUCTURE_CHANGPENG = bODY_STRUCTURE_CHANGPENG;
	}
	public String getBODY_STRUCTURE_CROSS() {
		return BODY_STRUCTURE_CROSS;
	}
	public void setBODY_STRUCTURE_CROSS(String bODY_STRUCTURE_CROSS) {
		BODY_STRUCTURE_CROSS = bODY_STRUCTURE_CROSS;
	}
	public String getBODY_STRUCTURE_GAOXINGNENG() {
		return BODY_STRUCTURE_GAOXINGNENG;
	}
	public void setBODY_STRUCTURE_GAOXINGNENG(String bODY_STRUCTURE_GAOXINGNENG) {
		BODY_STRUCTURE_GAOXINGNENG = bODY_STRUCTURE_GAOXINGNENG;
	}
	public String getBODY_STRUCTURE_HUNHE() {
		return BODY_STRUCTURE_HUNHE;
	}
	public void setBODY_STRUCTURE_HUNHE(String bODY_STRUCTURE_HUNHE) {
		BODY_STRUCTURE_HUNHE = bODY_STRUCTURE_HUNHE;
	}
	public String getBODY_STRUCTURE_DIANDONG() {
		return BODY_STRUCTURE_DIANDONG;
	}
	public void setBODY_STRUCTURE_DIANDONG(String bODY_STRUCTURE_DIANDONG) {
		BODY_STRUCTURE_DIANDONG = bODY_STRUCTURE_DIANDONG;
	}
	public String getBODY_STRUCTURE_GAODANG() {
		return BODY_STRUCTURE_GAODANG;
	}
	public void setBODY_STRUCTURE_GAODANG(String bODY_STRUCTURE_GAODANG) {
		BODY_STRUCTURE_GAODANG = bODY_STRUCTURE_GAODANG;
	}
	
	public String getBODY_STRUCTURE_PIKA() {
		return BODY_STRUCTURE_PIKA;
	}

	public void setBODY_STRUCTURE_PIKA(String bODY_STRUCTURE_PIKA) {
		BODY_STRUCTURE_PIKA = bODY_STRUCTURE_PIKA;
	}

	public String getBODY_STRUCTURE_WEIMIAN() {
		return BODY_STRUCTURE_WEIMIAN;
	}

	public void setBODY_STRUCTURE_WEIMIAN(String bODY_STRUCTURE_WEIMIAN) {
		BODY_STRUCTURE_WEIMIAN = bODY_STRUCTURE_WEIMIAN;
	}

	public String getBODY_STRUCTURE_QINGKE() {
		return BODY_STRUCTURE_QINGKE;
	}

	public void setBODY_STRUCTURE_QINGKE(String bODY_STRUCTURE_QINGKE) {
		BODY_STRUCTURE_QINGKE = bODY_STRUCTURE_QINGKE;
	}

	/**
	 * Returns "1.0" until a setter or a direct field write changes it.
	 */
	public String getEXHAUST_VOLUME() {
		return EXHAUST_VOLUME;
	}
	public void setEXHAUST_VOLUME(String eXHAUST_VOLUME) {
		EXHAUST_VOLUME = eXHAUST_VOLUME;
	}
	public String getWARRANTY_CYCLE() {
		return WARRANTY_CYCLE;
	}
	public void setWARRANTY_CYCLE(String wARRANTY_CYCLE) {
		WARRANTY_CYCLE = wARRANTY_CYCLE;
	}
	public String getWARRANTY_MILEAGE() {
		return WARRANTY_MILEAGE;
	}
	public void setWARRANTY_MILEAGE(String wARRANTY_MILEAGE) {
		WARRANTY_MILEAGE = wARRANTY_MILEAGE;
	}
	public String getFADONGJI_ZUIDAMALI() {
		return FADONGJI_ZUIDAMALI;
	}
	public void setFADONGJI_ZUIDAMALI(String fADONGJI_ZUIDAMALI) {
		FADONGJI_ZUIDAMALI = fADONGJI_ZUIDAMALI;
	}
	public String getBIANSUQI_BIANSUQILEIXING() {
		return BIANSUQI_BIANSUQILEIXING;
	}
	public void setBIANSUQI_BIANSUQILEIXING(String bIANSUQI_BIANSUQILEIXING) {
		BIANSUQI_BIANSUQILEIXING = bIANSUQI_BIANSUQILEIXING;
	}
	public String getBIANSUQI_DANGWEIGESHU() {
		return BIANSUQI_DANGWEIGESHU;
	}
	public void setBIANSUQI_DANGWEIGESHU(String bIANSUQI_DANGWEIGESHU) {
		BIANSUQI_DANGWEIGESHU = bIANSUQI_DANGWEIGESHU;
	}
	public String getLOGO() {
		return LOGO;
	}
	public void setLOGO(String lOGO) {
		LOGO = lOGO;
	}
	/**
	 * WAIGUAN, NEISHI, TUJIE and GUANTU have no defaults and read as null until written.
	 */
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
