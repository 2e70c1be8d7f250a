package com.core.nautical.util;

/** Joins two text messages into one, separated by a newline. **/
public class TextMessageJoiner implements rx.functions.Func2<TextMessage, TextMessage, TextMessage> {
	@Override
	public TextMessage call(final TextMessage t, final TextMessage t2) {
		return new TextMessage(t.getText() + "\n" + t2.getText());
	}
}
