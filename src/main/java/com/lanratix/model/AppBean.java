/*
 * Plain holder for one recommended app's icon, download URL and name, with public fields plus
 * matching getters and setters.
 */
package com.lanratix.model;

/*
 * 推荐应用
 */
public class AppBean {
	public String icon;
	public String downloadUrl;
	public String appName;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
}
