/*
 * Builds the suggest request URL from the suggestion settings. getBaseUrl and getPath supply the
 * domain and path. getURL(String) gathers parameters into a map and passes it to the inherited
 * getURL(Map). Names for country, key, profile, version and search word come from settings, while
 * type, suggest length and count use fixed names.
 */
package com.selvimex.core.android.searchapi.suggest;

import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.ParameterNames;
import com.selvimex.core.android.settings.model.ParameterValues;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.settings.model.SuggestionSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Extended & implementation of URLParser for Suggest api.
 */
public class SuggestURLParser extends URLParser {

	private static final String SUGGEST_LENGTH_NAME = "suggest_length";
	private static final String COUNT_NAME = "count";
	private static final String TYPE_NAME = "type";

	public SuggestURLParser(Settings settings, String appCode){
		super(settings, appCode);
	}
	
	@Override
	protected String getBaseUrl() {
		return mSettings.getSuggestionSettings().getDomain();
	}

	@Override
	protected String getPath(){
		return mSettings.getSuggestionSettings().getPath();
	}

	/**
	 * Creates and return the complete URL.
	 * @param searchWord SearchWord
	 * @return URL
	 */
	public String getURL(String searchWord) {
		SuggestionSettings suggestionSettings = mSettings.getSuggestionSettings();
		Map<String,String> pathParameters = new HashMap<>();

		ParameterNames parameterNames = suggestionSettings.getParameterNames();
		ParameterValues parameterValues = suggestionSettings.getParameterValues();

		// Country takes the app code given to the constructor, not a value from the settings.
		pathParameters.put(parameterNames.getCountry(), mAppCode);
		pathParameters.put(parameterNames.getKey(),parameterValues.getKey());
		pathParameters.put(parameterNames.getProfile(),parameterValues.getProfile());
		pathParameters.put(parameterNames.getVersion(),parameterValues.getVersion());
		pathParameters.put(parameterNames.getVersion(),parameterValues.getVersion());
		// Every key goes into one HashMap, so if two configured names were equal, the later put
		// would replace the earlier value.
		pathParameters.put(parameterNames.getSearchWord(),searchWord);

		pathParameters.put(TYPE_NAME,suggestionSettings.getType());
		// Numeric settings become text through String.valueOf, so a count of 10 is sent as "10".
		pathParameters.put(SUGGEST_LENGTH_NAME, String.valueOf(suggestionSettings.getSuggestedLength()));
		pathParameters.put(COUNT_NAME, String.valueOf(suggestionSettings.getCount()));
		return getURL(pathParameters);
	}



}
