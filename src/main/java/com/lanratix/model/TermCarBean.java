/*
 * One selectable option: its text in str, plus a check flag that starts false until setCheck or a
 * field write changes it.
 */
package com.lanratix.model;

/*
 * 条件选车的一个选项
 */
public class TermCarBean {
	public String str;
	public boolean check=false;
	public String getStr() {
		return str;
	}
	public void setStr(String str) {
		this.str = str;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
