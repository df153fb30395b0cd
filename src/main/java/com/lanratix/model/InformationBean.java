/*
 * Holds a news category's name and its URL, both as plain strings with getters and setters.
 */
package com.lanratix.model;

/*
 * 资讯分类
 */
public class InformationBean {
	public String catname;
	public String url;
	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
