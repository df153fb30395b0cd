/*
 * Holds one dealer's id, two names, phone, price, guide price, address and company type as
 * strings, plus a check flag. Every field is public, with bean getters and setters.
 */
package com.lanratix.model;

/*
 * 经销商
 */
public class DealerBean {
	public String did;
	public String coaName;
	public String coName;
	public String tel;
	/**
	 * Prices are kept as text and are not parsed here.
	 */
	public String price;
	public String guidePrice;
	public String address;
	public String companyType;
	/**
	 * Starts false on each new bean; setCheck changes it, and so can direct writes to the public
	 * field.
	 */
	public boolean check=false;
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getCoaName() {
		return coaName;
	}
	public void setCoaName(String coaName) {
		this.coaName = coaName;
	}
	public String getCoName() {
		return coName;
	}
	public void setCoName(String coName) {
		this.coName = coName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGuidePrice() {
		return guidePrice;
	}
	public void setGuidePrice(String guidePrice) {
		this.guidePrice = guidePrice;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCompanyType() {
		return companyType;
	}
	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
