/*
 * Holds one discount entry as seven string fields, each stored and returned as given by its own
 * setter and getter, with no checks or conversion; a field never set reads as null.
 */
package com.jaltaren.taonvzhuang.model;

/**
 * One brand of the discount list: its sale's description, date, discount, picture and logo.
 */
public class DiscountItem {
	private String id;
	private String info;
	/**
	 * The discount and date are kept as text, not numbers or dates, so any parsing or formatting
	 * falls to the code that sets or shows them.
	 */
	private String discount;
	private String date;
	private String logo;
	private String pic;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
