/*
 * Plain holder of one feed entry: a getter and setter pair per field, plus a setter alone for
 * onSale. Nothing is parsed or checked, so every value stays the text the feed sent, and a field a
 * loader never sets stays null.
 */
package com.jaltaren.taonvzhuang.model;

/**
 * One entry of the feeds: a category tab, a look or outfit of the home lists, a good of an outfit
 * or a single item; each loader fills the fields its answer has.
 */
public class CategoryItem {
	/**
	 * Ids, counts and prices are all Strings: "12.50" keeps its trailing zero, and an empty or
	 * non-numeric value passes through unchanged.
	 */
	private String id;
	private String title;
	private String picUrl;
	private String itemsCount;
	private String loveCount;
	private String price;
	/**
	 * A second picture URL, set and read apart from picUrl; neither falls back to the other.
	 */
	private String sourcePicUrl;
	private String nowPrice;
	private String originPrice;
	/**
	 * No setter derives discount or startDiscount from the prices or from each other; each holds
	 * only what was set.
	 */
	private String discount;
	private String startDiscount;
	private String onSale;
	/**
	 * Independent of loveCount; the two are stored separately.
	 */
	private String totalLoveNumber;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getItemsCount() {
		return itemsCount;
	}

	public void setItemsCount(String itemsCount) {
		this.itemsCount = itemsCount;
	}

	public String getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(String loveCount) {
		this.loveCount = loveCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSourcePicUrl() {
		return sourcePicUrl;
	}

	public void setSourcePicUrl(String sourcePicUrl) {
		this.sourcePicUrl = sourcePicUrl;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getStartDiscount() {
		return startDiscount;
	}

	public void setStartDiscount(String startDiscount) {
		this.startDiscount = startDiscount;
	}

	public void setOnSale(String onSale) {
		this.onSale = onSale;
	}

	public String getTotalLoveNumber() {
		return totalLoveNumber;
	}

	public void setTotalLoveNumber(String totalLoveNumber) {
		this.totalLoveNumber = totalLoveNumber;
	}
}
