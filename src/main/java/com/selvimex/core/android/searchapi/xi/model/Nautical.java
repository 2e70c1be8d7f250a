package com.selvimex.core.android.searchapi.xi.model;

/**
 * Text shown for this map type in an XI answer; unknown keys are skipped.
 */
public class Nautical {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
