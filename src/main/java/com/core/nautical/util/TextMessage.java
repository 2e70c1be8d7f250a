package com.core.nautical.util;

/** Holds a piece of text. **/
public class TextMessage {
	private final String text;

	public TextMessage(final String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
