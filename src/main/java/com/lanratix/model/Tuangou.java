/*
 * Holds one group-buy offer as fourteen public string fields, with a getter and setter for most of
 * them. Being Serializable lets it travel whole in an Intent extra or a Bundle.
 */
package com.lanratix.model;

import java.io.Serializable;

/*
 * 团购
 */
public class Tuangou implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible class changes;
	 * changing it makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5310924418802762137L;

	public String id;
	public String title;
	public String address;
	public String zixunrexian;
	public String brands;
	/**
	 * deadtime, like every field here, is raw text, and nothing here parses it.
	 */
	public String deadtime;
	public String jiagequjian;
	public String tuanliangdian;
	public String focus;
	public String thumb;
	public String url;
	public String citypy;
	/**
	 * number is also text, not an int.
	 */
	public String number;
	public String img;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getZixunrexian() {
		return zixunrexian;
	}
	public void setZixunrexian(String zixunrexian) {
		this.zixunrexian = zixunrexian;
	}
	public String getBrands() {
		return brands;
	}
	public void setBrands(String brands) {
		this.brands = brands;
	}
	public String getDeadtime() {
		return deadtime;
	}
	public void setDeadtime(String deadtime) {
		this.deadtime = deadtime;
	}
	public String getJiagequjian() {
		return jiagequjian;
	}
	public void setJiagequjian(String jiagequjian) {
		this.jiagequjian = jiagequjian;
	}
	public String getTuanliangdian() {
		return tuanliangdian;
	}
	public void setTuanliangdian(String tuanliangdian) {
		this.tuanliangdian = tuanliangdian;
	}
	public String getFocus() {
		return focus;
	}
	public void setFocus(String focus) {
		this.focus = focus;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	/**
	 * url and citypy have only setters, so read them through their public fields.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	public void setCitypy(String citypy) {
		this.citypy = citypy;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
