/*
 * A parameter group: an int index paired with a label string; index is 0 until setIndex sets it.
 */
package com.lanratix.model;

/*
 * 车型参数的分组: index 是该组第一行在参数列表里的位置
 */
public class TermcardetailGBean {
	public int index;
	public String string;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getString() {
		return string;
	}
	public void setString(String string) {
		this.string = string;
	}
}
