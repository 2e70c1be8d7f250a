/*
 * Holds the content of one product from the infopage answer. The fields are independent of each
 * other and any of them can be absent for a given product. The nested types carry the nested
 * parts: Link for the url and email, File for a file, MixedText for the text blocks, and DateInfo,
 * then Hours, then DaySpan for opening hours.
 */
package com.selvimex.core.android.mobilebackend.infopage.model.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a product in an infopage answer; which parts are set depends on the product.
 */
public class ProductAttribute {

	private String label;
	private Link url;
	private Link email;
	private File file;
	/**
	 * urls and thumbnails start empty, while mobileSlideshow, mixedText, date and entries start
	 * null, so readers must null-check those four when a product lacks them.
	 */
	private List<Urls> urls = new ArrayList<Urls>();
	private List<Thumbnail> thumbnails = new ArrayList<Thumbnail>();
	private List<MobileSlideshow> mobileSlideshow;
	/**
	 * This is an array, unlike the other collections here, which are lists.
	 */
	private MixedText[] mixedText;
	private DateInfo date;
	private List<Entry> entries;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Link getUrl() {
		return url;
	}

	public void setUrl(Link url) {
		this.url = url;
	}

	public Link getEmail() {
		return email;
	}

	public void setEmail(Link email) {
		this.email = email;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public List<Urls> getUrls() {
		return urls;
	}

	public void setUrls(List<Urls> urls) {
		this.urls = urls;
	}

	public List<Thumbnail> getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(List<Thumbnail> thumbnails) {
		this.thumbnails = thumbnails;
	}

	public List<MobileSlideshow> getMobileSlideshow() {
		return mobileSlideshow;
	}

	public void setMobileSlideshow(List<MobileSlideshow> mobileSlideshow) {
		this.mobileSlideshow = mobileSlideshow;
	}

	public MixedText[] getMixedText() {
		return mixedText;
	}

	public void setMixedText(MixedText[] mixedText) {
		this.mixedText = mixedText;
	}

	public DateInfo getDate() {
		return date;
	}

	public void setDate(DateInfo date) {
		this.date = date;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void setEntries(List<Entry> entries) {
		this.entries = entries;
	}

	/** A link (web page or e-mail address): its protocol and the rest of it. */
	public static class Link {

		private String proto;
		private String link;

		public String getProto() {
			return proto;
		}

		public void setProto(String proto) {
			this.proto = proto;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
	}

	/** A file (image or document) with its id and URLs. */
	public static class File {

		private String id;
		private String image;
		private String url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/** A block of (HTML) text. */
	public static class MixedText {

		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

	/** Dated content: the opening hours. */
	public static class DateInfo {

		/**
		 * Opening hours are reached through date, then hours, then dayspans, and any of these
		 * three levels can be null.
		 */
		private Hours hours;

		public Hours getHours() {
			return hours;
		}

		public void setHours(Hours hours) {
			this.hours = hours;
		}
	}

	/** The opening hours, one day span each. */
	public static class Hours {

		/**
		 * Stays null until it is set, rather than starting as an empty list.
		 */
		private List<DaySpan> dayspans;

		public List<DaySpan> getDayspans() {
			return dayspans;
		}

		public void setDayspans(List<DaySpan> dayspans) {
			this.dayspans = dayspans;
		}
	}
}
