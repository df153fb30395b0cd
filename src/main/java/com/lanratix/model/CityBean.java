/*
 * Holds one city's id, display name and py value as strings, filled by CityHTTPManaget from the
 * JSON keys of the same names.
 */
package com.lanratix.model;

/*
 * 城市 (py 为拼音首字母)
 */
public class CityBean {
	public String id;
	public String cityname;
	public String py;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
}
