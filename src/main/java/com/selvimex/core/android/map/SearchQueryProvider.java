/*
 * Implemented by a host that exposes its search panel; MapActivity returns its sliding drawer
 * controller.
 */
package com.selvimex.core.android.map;

import com.selvimex.core.android.search.controller.SearchPanelView;

public interface SearchQueryProvider {
	
	public SearchPanelView getSearchQueryHandler(); 
			
}
