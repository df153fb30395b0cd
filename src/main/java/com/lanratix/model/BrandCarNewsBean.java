/*
 * Holds one brand news entry's id, title, input time, url and image as public strings.
 */
package com.lanratix.model;

/*
 * 品牌新闻
 */
public class BrandCarNewsBean {
public String id;
public String title;
public String inputtime;
public String url;
public String image;
}
