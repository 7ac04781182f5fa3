package com.jaltaren.taonvzhuang.model;

/**
 * One banner of the home gallery: its picture (a URL, or a drawable id written as a number) and
 * the link it opens.
 */
public class BannerItem {
	/**
	 * Empty rather than null until set, so isLocal works before setIphoneImg has run.
	 */
	private String imageUrl = "";
	private String title;
	private String target;
	private String url;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setIphoneImg(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * The whole string must be digits: "2130837504" is local, the empty default and any URL are
	 * not.
	 */
	public boolean isLocal() {
		return imageUrl.matches("\\d+");
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getUrl() {
		return url;
	}

	public void setLink(String url) {
		this.url = url;
	}
}
