package com.selvimex.core.android.mobilebackend.infopage.model.api;

/**
 * One image of a company's mobile slideshow.
 */
public class MobileSlideshow {

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
