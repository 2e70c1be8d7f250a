/*
 * Acts as a search panel that stays shown inside a column layout, so the visibility, query and
 * keyboard calls of the panel interface do nothing and isVisible reports true.
 */
package com.core.nautical.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.search.controller.SearchPanelView;

public class SearchResultController extends LayoutViewController implements SearchPanelView {
    public SearchResultController(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateView(R.layout.search_result_column_layout);
    }

    /**
     * The layout is inflated in onCreate, so this method and removeContentView work only after it.
     * Each replaces every child of its container with the given view: the header container here,
     * the content container in removeContentView.
     */
    @Override
    public void setContentView(View v) {
        ViewGroup container = (ViewGroup) view.findViewById(R.id.search_result_header);
        container.removeAllViews();
        container.addView(v);
    }

    @Override
    public void removeContentView(View v) {
        ViewGroup container = (ViewGroup) view.findViewById(R.id.search_result_content);
        container.removeAllViews();
        container.addView(v);
    }

    @Override
    public void show() {
        //stays visible
    }

    @Override
    public void setQuery(String s) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public boolean isVisible() {
        // stays visible
        return true;
    }

    @Override
    public void clearQuery() {

    }

    @Override
    public void focusQuery() {

    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void submitQuery() {

    }
}
