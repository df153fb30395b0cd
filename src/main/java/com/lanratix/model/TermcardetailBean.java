/*
 * One parameter row: item and name strings, plus Id and Value arrays fixed at two slots that both
 * start with null entries.
 */
package com.lanratix.model;

/*
 * 车型参数的一行; Id/Value 的第 j 格是第 j 个车型的值
 */
public class TermcardetailBean {
	public String item;
	public String name;
	public String[] Id=new String[2];
	public String[] Value=new String[2];
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
