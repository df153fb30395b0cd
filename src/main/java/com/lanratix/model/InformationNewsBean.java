/*
 * Holds one article's title, time, three links, id and image value, each as a public string field
 * with a getter and setter pair.
 */
package com.lanratix.model;

/*
 * 资讯文章
 */
public class InformationNewsBean {
	public String title;
	public String inptutime;
	/**
	 * wap_url, share_wap_url and url are three separate values; nothing here derives one from
	 * another.
	 */
	public String wap_url;
	public String share_wap_url;
	public String url;
	public String id;
	/**
	 * image is a string, not loaded picture data.
	 */
	public String image;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInptutime() {
		return inptutime;
	}
	public void setInptutime(String inptutime) {
		this.inptutime = inptutime;
	}
	public String getWap_url() {
		return wap_url;
	}
	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}
	public String getShare_wap_url() {
		return share_wap_url;
	}
	public void setShare_wap_url(String share_wap_url) {
		this.share_wap_url = share_wap_url;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
