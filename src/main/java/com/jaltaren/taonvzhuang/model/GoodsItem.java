/*
 * Holds one good as six string fields whose setters store values as given and whose getters return
 * them unchanged; a field never set reads as null.
 */
package com.jaltaren.taonvzhuang.model;

/**
 * One good of the goods list: its page id, title, picture, price now, price before and discount.
 */
public class GoodsItem {
	private String id;
	private String title;
	private String imageUrl;
	private String price;
	private String originalPrice;
	private String discount;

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

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Setter and getter names differ: setPicUrl fills what getImageUrl returns, setNowPrice fills
	 * getPrice, and setOriginPrice fills getOriginalPrice.
	 */
	public void setPicUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setNowPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
