/*
 * Holds one car picture's id, image name and two URLs, and can be written and read with Java
 * serialization.
 */
package com.lanratix.model;

import java.io.Serializable;

public class BrandCarPicBean implements Serializable{
	/**
	 * Fixed, so that serialized forms stay readable after the class is recompiled, as long as its
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -1737663057238241841L;
public String ID;

public String IMGNAME;
//url
public String URL;
//大的url
public String URL_dag;
/**
 * URL_dag is a separate field from URL; setting one never changes the other.
 */
public String getURL_dag() {
	return URL_dag;
}
public void setURL_dag(String uRL_dag) {
	URL_dag = uRL_dag;
}
public String getID() {
	return ID;
}
public void setID(String iD) {
	ID = iD;
}
public String getIMGNAME() {
	return IMGNAME;
}
public void setIMGNAME(String iMGNAME) {
	IMGNAME = iMGNAME;
}
public String getURL() {
	return URL;
}
public void setURL(String uRL) {
	URL = uRL;
}

}
