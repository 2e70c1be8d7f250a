/*
 * Runs a search screen: a text box whose edits start suggestion lookups, a suggestion list, and a
 * child container that holds either a category fragment or a search result fragment. onResume
 * registers four broadcast receivers, attaches listeners and slides the widget in, and onPause
 * reverses these steps and unbinds the location, suggestion and tracking connections. A search
 * starts from the editor action or the MAIN_SEARCH_BUTTON broadcast and goes through
 * handleSearchClick, which waits for the location client and then broadcasts START_SEARCH. The
 * search service's state broadcasts then toggle the spinner, show an error, or choose a result
 * fragment. The receivers and listeners share lastSearchTerm and showingError.
 */
package com.core.nautical.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.tracking.UsageTracker;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.launcher.history.HistoryDatabase;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.search.controller.SearchFragmentDatabaseController;
import com.selvimex.core.android.search.fragment.CategorySearchResultFragment;
import com.selvimex.core.android.search.fragment.ProximitySearchResultFragment;
import com.selvimex.core.android.search.fragment.SearchResultsFragment;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.suggest.SuggestAdapter;
import com.selvimex.core.android.searchapi.suggest.model.Item;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.sql.SQLException;

public class SearchFragment extends HideableFragment {
	private MultiAutoCompleteTextView searchBox;
	private LinearLayout searchWidget;
	private View progressSpinner;
	private ListView suggestionList;
	/**
	 * Bound to SuggestSearchService. suggestReceiver queues suggestRunnable on it, and the
	 * runnable reads the cached suggestions from the service.
	 */
	private SharedObjectServiceConnection<SuggestSearchService> suggestServiceConnector;

	private SuggestAdapter suggestAdapter;
	private FrameLayout errorHolder;

	private View clearButton;
	private SearchFragmentDatabaseController databaseHelper;
	
	/**
	 * Package-private so SearchFragmentMembersInjector can assign it during the inject call in
	 * onCreate.
	 */
	UsageTracker tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// handleSearchComplete uses this controller to read the stored search result by its id.
		databaseHelper = new SearchFragmentDatabaseController(this.getActivity());
		super.onCreate(savedInstanceState);
		suggestServiceConnector = new SharedObjectServiceConnection<SuggestSearchService>(this.getActivity(),
		new Intent(this.getActivity(), SuggestSearchService.class));
		suggestAdapter = new SuggestAdapter(this.getActivity());
		emmaTracker = new EmmaConnection(this.getActivity());
		// Assigns tracker, so the logEvent call below must come after this injection or it would
		// hit a null field.
		NauticalCoreApplication.getInstance().getAppComponent().inject(this);
		tracker.logEvent("search", "searchpage");
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Used by handleSearchClick through runWhenConnected and unbound in onPause.
		locationProvider = new LocationServiceClient(this.getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each register call here has a matching unregister in onPause. Context.unregisterReceiver
		// throws for a receiver that is not registered, so the two lists must stay paired.
		registerSearchButtonReceiver();
		registerErrorReceiver();
		registerSuggestReceiver();
		registerResetReceiver();

		// Text set in onCreateView from initialSearchTerm is in place before the text watcher is
		// attached below, so the watcher never styled it. This restores the silver background and
		// the clear button for it.
		if (!StringUtils.isBlank(searchBox.getText().toString())) {
			searchBox.setBackgroundColor(getResources().getColor(R.color.ux14_silver));
			clearButton.setVisibility(View.VISIBLE);
		}
		setAdjustResizeInput();
		suggestionList.setAdapter(suggestAdapter);
		suggestionList.setOnItemClickListener(suggestItemClickListener);

		searchBox.addTextChangedListener(searchTextWatcher);
		searchBox.setOnEditorActionListener(editorActionListener);

		Runnable onSlideCompleted = new Runnable() {
			@Override
			public void run() {
				showKeyboard(searchBox);
				broadcastBlurMap(true);
			}
		};
		// The keyboard and the blur broadcast wait until the slide-in animation has finished.
		animateSlide(true, onSlideCompleted);
		bindFocusListener();

		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchBox.setText("");
			}
		});

		// handleSearchClick skips a term equal to lastSearchTerm, so clearing it lets the same
		// term be submitted again after a resume.
		lastSearchTerm = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			hideKeyboard();
		} else if (!StringUtils.isBlank(searchBox.getText().toString())) {
			searchBox.requestFocus();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		unregisterSearchButtonReceiver();
		unregisterErrorReceiver();
		unregisterSuggestReceiver();
		unregisterResetReceiver();

		suggestionList.setAdapter(null);
		suggestionList.setOnItemClickListener(null);

		searchBox.removeTextChangedListener(searchTextWatcher);
		searchBox.setOnEditorActionListener(null);

		locationProvider.unbind();
		suggestServiceConnector.unbind();
		emmaTracker.unbindService();

		// Sends the blur flag as false, the opposite of the true sent after the slide-in in
		// onResume.
		broadcastBlurMap(false);
	}

	/**
	 * Plays slide-in or slide-out on the widget and runs endAction, which may be null, when the
	 * animation ends. The shown code only calls it with in set to true.
	 */
	private void animateSlide(boolean in, final Runnable endAction) {
		Animation slideAnimation = AnimationUtils.loadAnimation(getActivity(), in
		                                                           ? R.anim.slide_in_from_right
		                                                           : R.anim.slide_out_to_right);
		slideAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (endAction != null) {
					endAction.run();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		searchWidget.startAnimation(slideAnimation);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 together with result code 1 reopens the keyboard. Any other pair
		// does nothing extra.
		if (1 == requestCode && 1 == resultCode) {
			showKeyboard(searchBox);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nautical_search_fragment, container, false);

		searchBox = (MultiAutoCompleteTextView)view.findViewById(R.id.search_fragment_search_text_box);
		searchWidget = (LinearLayout)view.findViewById(R.id.search_fragment_search_text_widget);
		suggestionList = (ListView)view.findViewById(R.id.search_fragment_suggestion_list);
		errorHolder = (FrameLayout)view.findViewById(R.id.search_fragment_error_holder);
		progressSpinner = view.findViewById(R.id.search_progress_spinner);
		clearButton = view.findViewById(R.id.search_fragment_search_clear_button);
		// initialSearchTerm is set by setSearchTerm, which newInstance calls before it commits the
		// transaction, so the term is ready when the view is built.
		if (!StringUtils.isBlank(initialSearchTerm)) {
			searchBox.setText(initialSearchTerm);
		}
		View hideMenuButton = view.findViewById(R.id.hide_menu_button);

		hideMenuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
				notifyMenuHidden();
			}
		});

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// After recreation the child manager restores the fragment that was in the container.
		// Creating a category fragment only when the container is empty avoids replacing it.
		if (getChildFragmentManager().findFragmentById(R.id.child_fragment_container) == null) {
			showOrCreateCategoryFragment();
		}
	}

	private CategoryFragment showCategoryFragment() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		CategoryFragment newFragment = new CategoryFragment();
		// Replaces the container without a back stack entry. The tag is what
		// showOrCreateCategoryFragment checks to recognise this fragment.
		ft.replace(R.id.child_fragment_container, newFragment, "CATEGORY_FRAGMENT").commit();
		return newFragment;
	}

	private void hideChildFragment() {
		// getCategoryFragment returns whatever occupies the container, so this can also hide a
		// result fragment. It only commits when that fragment is visible.
		Fragment categoryFragment = getCategoryFragment();
		if (categoryFragment != null && categoryFragment.isVisible()) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.hide(categoryFragment);
			ft.commit();
		}
	}

	private void showOrCreateCategoryFragment() {
		Fragment categoryFragment = getCategoryFragment();

		// An existing category fragment is shown again. An empty container or a result fragment
		// instead leads to popping the result entries and adding a new category fragment.
		if (categoryFragment != null && "CATEGORY_FRAGMENT".equals(categoryFragment.getTag())) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.show(categoryFragment);
			ft.commit();
		} else {
			popSearchResultFragment();
			showCategoryFragment();
		}
	}

	private void popSearchResultFragment() {
		// Pops the most recent entry named SEARCH_RESULT_FRAGMENT and everything above it, then
		// does the same for PROXIMITY_SEARCH_RESULT_FRAGMENT. A name with no entry pops nothing.
		getChildFragmentManager().popBackStack("SEARCH_RESULT_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getChildFragmentManager().popBackStack("PROXIMITY_SEARCH_RESULT_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Pops the SEARCH_FRAGMENT entry that newInstance pushed, together with every entry above it,
	 * which removes this fragment from the activity.
	 */
	public void handleBack() {
		getActivity().getSupportFragmentManager().popBackStack("SEARCH_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public static SearchFragment newInstance(BaseFragmentActivity activity, String searchTerm, int containerId) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SearchFragment fragment = new SearchFragment();
		fragment.setSearchTerm(searchTerm);
		// Slide in on enter, slide out on exit and on pop-exit, and no animation (0) on pop-enter.
		ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, 0,
		R.anim.slide_out_to_right);
		ft.replace(containerId, fragment, "android.content.BroadcastReceiver.SearchFragment");
		activity.commitWithBackStack(ft, "SEARCH_FRAGMENT");
		return fragment;
	}

	protected void clearErrorView() {
		errorHolder.removeAllViews();
		showingError = false;
	}

	/**
	 * location may be null. searchLocationRunnable passes null when no location is available.
	 */
	public static void broadcastStartSearch(Context context, String searchTerm, Location location) {
		DebugLog.logDebug("CORE_SEARCH_FRAGMENT",
		"sending broadcast: com.selvimex.core.android.search.fragment.START_SEARCH");
		Intent broadcastIntent = new Intent("com.selvimex.core.android.search.fragment.START_SEARCH");
		SearchParameters.setSearchPhrase(broadcastIntent, searchTerm);
		SearchParameters.setLocation(broadcastIntent, location);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
	}

	/**
	 * Compares the trimmed text with lastSearchTerm. For example, "  cafe " becomes "cafe", and if
	 * lastSearchTerm is already "cafe" nothing happens. lastSearchTerm is cleared in onResume and
	 * when a search finishes, in the searchResultReceiver branch where the state is 1.
	 */
	void handleSearchClick() {
		if (searchBox == null) {
			throw new RuntimeException("handleSearchClick mSearchTextBox is null");
		}
		if (!StringUtils.isEqual(searchBox.getText().toString().trim(), lastSearchTerm)) {
			// The term is stored even when blank, and in that case the toast below is shown
			// instead of a search.
			lastSearchTerm = searchBox.getText().toString().trim();
			if (!StringUtils.isBlank(lastSearchTerm)) {
				logSearch(lastSearchTerm);
				// The START_SEARCH broadcast is deferred until the location client is connected.
				// The runnable reads lastSearchTerm when it runs, not when this call is made.
				locationProvider.runWhenConnected(searchLocationRunnable);
			} else {
				showEmptySearchMessage();
			}
		}
	}

	private void logSearch(String searchTerm) {
		HistoryDatabase.getInstance(getActivity()).addSearchTerm(getActivity(), searchTerm, System.currentTimeMillis());
	}

	private void showEmptySearchMessage() {
		CharSequence text = getText(R.string.empty_search_term_message);
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The flag is sent under the BLUR_MAP_ACTION extra: true after the slide-in in onResume, false
	 * in onPause.
	 */
	private void broadcastBlurMap(boolean dismissCompass) {
		Intent intent = new Intent();
		intent.setAction("com.selvimex.core.android.map.BLUR_MAP_BROADCAST_ACTION");
		intent.putExtra("com.selvimex.core.android.map.BLUR_MAP_ACTION", dismissCompass);
		LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
	}

	private void bindFocusListener() {
		searchBox.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard(searchBox);
				}
			}
		});
	}

	private void setAdjustResizeInput() {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search box's window token, so it needs the view to exist.
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}

	private void registerResetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.controller.ResetSearch");
		// Unlike the other three receivers, this one goes through LocalBroadcastManager, so it
		// only receives in-process broadcasts and must be unregistered through the same manager.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resetSearchReceiver, filter);
	}

	private void unregisterResetReceiver() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resetSearchReceiver);
	}

	private void registerErrorReceiver() {
		IntentFilter errorFilter = new IntentFilter();
		errorFilter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
		errorFilter.setPriority(0);
		// Registered on the activity context, so it receives broadcasts sent through Context, not
		// through LocalBroadcastManager.
		getActivity().registerReceiver(searchResultReceiver, errorFilter);
	}

	private void registerSearchButtonReceiver() {
		IntentFilter searchFilter = new IntentFilter();
		searchFilter.addAction("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON");
		// Higher priority so this receiver can consume the broadcast before others
		searchFilter.setPriority(1);
		getActivity().registerReceiver(searchButtonReceiver, searchFilter);
	}

	private void registerSuggestReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.service.SuggestSearchService.SUGGEST_SEARCH");
		getActivity().registerReceiver(suggestReceiver, filter);
	}

	private void unregisterErrorReceiver() {
		getActivity().unregisterReceiver(searchResultReceiver);
	}

	private void unregisterSearchButtonReceiver() {
		getActivity().unregisterReceiver(searchButtonReceiver);
	}

	private void unregisterSuggestReceiver() {
		getActivity().unregisterReceiver(suggestReceiver);
	}

	public void setSearchTerm(String text) {
		// Only read in onCreateView. A call made after the view exists does not change the text
		// box.
		initialSearchTerm = text;
	}

	private void resetSuggestions() {
		// Empties the suggestion list and brings the category fragment back, popping any result
		// fragments if needed.
		suggestAdapter.clear();
		showOrCreateCategoryFragment();
	}

	/**
	 * State 0 shows the spinner, clears any error, hides the keyboard and empties the suggestions.
	 * State 1 hides the spinner and clears lastSearchTerm, then either hands off to
	 * handleSearchComplete or shows an error. Other states are ignored.
	 */
	private BroadcastReceiver searchResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction".equals(intent.getAction())) {
				if (SearchStateExtras.getSearchState(intent) == 0) {
					progressSpinner.setVisibility(View.VISIBLE);
					clearErrorView();
					hideKeyboard();
					suggestAdapter.clear();
				} else if (SearchStateExtras.getSearchState(intent) == 1) {
					progressSpinner.setVisibility(View.GONE);
					lastSearchTerm = null;
					if (!SearchStateExtras.isSuccess(intent)) {
						// Each error branch goes through showError, which hides the keyboard
						// again. The keyboard therefore stays open only on a failure that carries
						// none of the three error flags.
						showKeyboard(searchBox);
						if (SearchStateExtras.hasNoHitsError(intent)) {
							searchBox.selectAll();
							showZeroHits(intent);
						} else if (SearchStateExtras.hasNetworkError(intent)) {
							showNetworkError();
						} else if (SearchStateExtras.hasServerError(intent)) {
							showServerError();
						}
					} else {
						handleSearchComplete(intent);
					}
				}
			}
		}
	};

	private BroadcastReceiver searchButtonReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON".equals(intent.getAction())) {
				handleSearchClick();
				// abortBroadcast only stops ordered broadcasts. The receiver's priority of 1 lets
				// it run before the error receiver at priority 0.
				abortBroadcast();
			}
		}
	};

	private BroadcastReceiver suggestReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.selvimex.core.android.search.service.SuggestSearchService.SUGGEST_SEARCH".equals(intent.getAction())) {
				if (SearchStateExtras.getSearchState(intent) == 1) {
					// suggestRunnable is handed to the service connection rather than run here,
					// because it reads the result from the bound service.
					suggestServiceConnector.addCallback(suggestRunnable);
				}
			}
		}
	};

	private Runnable suggestRunnable = new Runnable() {
		@Override
		public void run() {
			SuggestSearchService suggestSearchService = suggestServiceConnector.getService();
			// The list changes only when the service has a cached result. getResponse returns
			// the object the items are read from.
			if (suggestSearchService.hasCachedResult()) {
				Item[] items = suggestSearchService.getResponse().getItems();
				// Non-empty items fill the list, scroll it to the top and hide the child fragment.
				// Null or empty items clear the list and restore the category fragment.
				if (items != null && items.length > 0) {
					suggestAdapter.setSuggestions(items);
					suggestionList.setVisibility(View.VISIBLE);
					suggestionList.setSelectionFromTop(0, 0);
					hideChildFragment();
				} else {
					resetSuggestions();
				}
			}
		}
	};

	private BroadcastReceiver resetSearchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			if ("com.selvimex.core.android.search.controller.ResetSearch".equals(data.getAction())) {
				searchBox.setText("");
				hideKeyboard();
			}
		}
	};

	private OnItemClickListener suggestItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Item item = (Item) suggestAdapter.getItem(position);
			// Setting the text fires searchTextWatcher, so a new suggestion lookup starts whenever
			// the length changes. The cursor is then moved to the end.
			searchBox.setText(item.getItemFull());
			searchBox.setSelection(searchBox.getText().length());
		}
	};

	private TextWatcher searchTextWatcher = new TextWatcher() {
		// Set in onTextChanged to the end of the inserted text and applied in afterTextChanged.
		// For example, typing one character at offset 3 gives start 3 and count 1, so the cursor
		// goes to 4.
		int cursorPosition;

		@Override
		public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
			// The first edit after an error removes the error view.
			if (showingError) {
				clearErrorView();
			}
		}

		@Override
		public void onTextChanged(CharSequence cs, int start, int before, int count) {
			cursorPosition = start + count;
			// True only when the box is now empty. The background then turns transparent (color 0)
			// and the clear button hides, while any other text gets the silver background and the
			// button.
			if ((cs.length() == 0 && count == 0) && start == 0) {
				searchBox.setBackgroundColor(0);
				clearButton.setVisibility(View.GONE);
			} else {
				searchBox.setBackgroundColor(getResources().getColor(R.color.ux14_silver));
				clearButton.setVisibility(View.VISIBLE);
			}
			String query = cs.toString().trim();
			// A lookup starts only when the length changed. Typing "d" after "abc" gives before 0
			// and count 1, so a lookup starts, while replacing one character with one character
			// gives equal counts and starts none.
			if (count != before) {
				SuggestSearchService.startSearch(getActivity(), query);
			}
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			searchBox.setSelection(cursorPosition);
		}
	};

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// A null event (an IME action) submits. With a key event, only ACTION_DOWN submits,
			// and other actions return false so they are not consumed.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}
			handleSearchClick();
			return true;
		}
	};

	private LocationServiceClient locationProvider;

	/**
	 * The last trimmed term submitted. null means the next submission is never treated as a
	 * repeat.
	 */
	private String lastSearchTerm;

	private String initialSearchTerm;

	private EmmaConnection emmaTracker;

	/**
	 * Set by showError and cleared by clearErrorView. searchTextWatcher reads it to clear an error
	 * on the next edit.
	 */
	private boolean showingError = false;

	private Runnable searchLocationRunnable = new Runnable() {
		public void run() {
			// Without a location, a long toast is shown and the search is still broadcast, with a
			// null location.
			if (locationProvider.isLocationAvailable()) {
				Location location = locationProvider.getLocation();
				broadcastStartSearch(getActivity(), lastSearchTerm, location);
			} else {
				Toast.makeText(getActivity(), R.string.no_location, Toast.LENGTH_LONG).show();
				broadcastStartSearch(getActivity(), lastSearchTerm, null);
			}
		}
	};

	private void showNetworkError() {
		showError(getString(R.string.error_networkdown_title));
	}

	private void showServerError() {
		showError(getString(R.string.error_serverdown_title));
	}

	/**
	 * Replaces any earlier error view with one message, parsed as HTML. It also hides the keyboard
	 * and any visible child fragment.
	 */
	private void showError(String text) {
		showingError = true;
		errorHolder.removeAllViews();
		TextView errorMessageView = (TextView)getActivity().getLayoutInflater().inflate(
		        R.layout.search_fragment_error_message_textview, null);
		errorMessageView.setText(Html.fromHtml(text));
		errorHolder.addView(errorMessageView);
		hideKeyboard();
		hideChildFragment();
	}

	private void showZeroHits(Intent intent) {
		String term = SearchParameters.getSearchPhrase(intent);
		// commons-lang3 isNumeric is true only for a non-empty string of digits. A term such as
		// "0123" gets the message formatted with the app name, and any other term gets the message
		// formatted with the term itself.
		if (org.apache.commons.lang3.StringUtils.isNumeric((CharSequence) term)) {
			showError(String.format(getString(R.string.zero_hits_message_phonenumber),
			        getString(R.string.app_name)));
		} else {
			showError(String.format(getString(R.string.zero_hits_message), term));
		}
	}

	/**
	 * Loads the stored result by the id in the intent and routes on its display type. YP with
	 * ypType 1 goes to category results, YP with ypType 2 goes to proximity results, and anything
	 * else goes to regular results. A SQLException is logged and the broadcast is dropped.
	 */
	private void handleSearchComplete(Intent intent) {
		long resultId = SearchParameters.getSearchResultId(intent);
		try {
			CoreSearchResult.DisplayType displayType = databaseHelper.getSearchDatabaseHelper().getCoreSearchResultDao().queryForId(resultId)
			        .getDisplayType();
			int ypType = SearchParameters.getYpType(intent);

			if (displayType.equals(CoreSearchResult.DisplayType.YP) && 1 == ypType) {
				showCategoryResults(intent);
			} else if (displayType.equals(CoreSearchResult.DisplayType.YP) && 2 == ypType) {
				showProximityResults(intent);
			} else {
				showSearchResults(intent);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			DebugLog
			        .logError("CORE_SEARCH_FRAGMENT",
			        "Could not handle SEARCH_COMPLETE broadcast for company search. Ignoring broadcast. Exception: "
			                + e.getMessage());
		}
	}

	private void showSearchResults(Intent intent) {
		showResultFragment(new SearchResultsFragment(), intent,
		        "com.selvimex.core.android.search.fragment.SearchResultsFragment", "SEARCH_RESULT_FRAGMENT");
	}

	private void showProximityResults(Intent intent) {
		showResultFragment(new ProximitySearchResultFragment(), intent,
		        "com.selvimex.core.android.search.fragment.ProximitySearchResultFragment",
		        "PROXIMITY_SEARCH_RESULT_FRAGMENT");
	}

	private void showCategoryResults(Intent intent) {
		showResultFragment(new CategorySearchResultFragment(), intent,
		        "com.selvimex.core.android.search.fragment.CategorySearchResultFragment", "SEARCH_RESULT_FRAGMENT");

	}

	/**
	 * The arguments carry the search intent and search_fragment_container as both the detail
	 * container and the POI detail container. Category and regular results share the back stack
	 * name SEARCH_RESULT_FRAGMENT, and popSearchResultFragment pops both names.
	 */
	private void showResultFragment(Fragment fragment, Intent intent, String tag, String backstack) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle args = new Bundle();
		SearchResultsFragment.putSearchIntent(args, intent);
		args.putInt("com.selvimex.core.android.search.fragment.DetailContainer", R.id.search_fragment_container);
		args.putInt("com.selvimex.core.android.search.fragment.POIDetailContainer", R.id.search_fragment_container);
		fragment.setArguments(args);
		ft.replace(R.id.child_fragment_container, fragment, tag);
		ft.addToBackStack(backstack);
		ft.commit();
	}

	/**
	 * Returns any fragment in the child container, not only a CategoryFragment.
	 */
	private Fragment getCategoryFragment() {
		return getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
	}

}
