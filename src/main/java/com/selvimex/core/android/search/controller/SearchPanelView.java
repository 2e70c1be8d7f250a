/*
 * Declares what callers can do with a search panel: edit and submit its query, show or hide it,
 * and swap the view it hosts.
 */
package com.selvimex.core.android.search.controller;

import android.view.View;

public interface SearchPanelView {

	void focusQuery();

	void hideKeyboard();

	void submitQuery();

	void clearQuery();

	void setQuery(String string);

	void setVisible(boolean isVisible);

	boolean isVisible();

	void dismiss();

	void show();

	View getContentView();

	void setContentView(View contentView);

	void removeContentView(View contentView);
}
