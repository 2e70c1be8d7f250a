/*
 * Runs the full-screen search overlay: a text box whose edits feed a suggestion service and fill a
 * list, a rotating help text, and a submit path that records the phrase, waits for the location
 * client and sends a local START_SEARCH broadcast. newInstance builds the fragment, sets its
 * initial query and cancel label, and pushes it under the back-stack name that popSearchFragment
 * later pops. onResume registers four broadcast receivers and attaches the text and list
 * listeners, and onPause removes them, so these live only while the fragment is resumed. Result
 * broadcasts clear pendingQuery, toggle the keyboard and show error messages, while launcher or
 * menu broadcasts close the overlay by sliding it out.
 */
package com.selvimex.core.android.search.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.BaseResultFragment;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.launcher.history.HistoryDatabase;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.searchapi.suggest.SuggestAdapter;
import com.selvimex.core.android.searchapi.suggest.model.Item;
import com.selvimex.core.android.settings.model.HelpText;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.UrlOpener;
import com.selvimex.core.android.helpers.errors.StorageException;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.resources.ResourceLookup;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public class SearchFragment extends BaseResultFragment implements View.OnClickListener
{

    private SharedObjectServiceConnection<SuggestSearchService> searchServiceBinder;
    private SuggestAdapter suggestAdapter;
    private Handler handler;
    private EmmaConnection emmaManager;

    private RelativeLayout parentView;
    private TextSwitcher helpTextSwitcher;
    private ImageView logo;
    private ViewStub emmaTextStub;
    private MultiAutoCompleteTextView searchTextBox;
    private LinearLayout searchTextWidget;
    private View clearButton;
    private ListView suggestionList;
    private TextView cancelButton;
    private FrameLayout errorHolder;

    private LocationServiceClient locationProvider;

    /**
     * True while a slide out started by closeSearch runs, since slideContent sets it to !slideIn;
     * launcher and menu broadcasts check it so a close already under way is not started again.
     */
    private boolean transitioning;
    private String initialQuery;
    private String cancelText;
    /**
     * Trimmed phrase of the last submit; handleSearchClick ignores a submit whose text matches it.
     * It is reset to null in onResume and when a result broadcast arrives with state 1, which lets
     * the same phrase be searched again.
     */
    private String pendingQuery;
    /**
     * Set by showError and cleared by clearErrors; the text watcher reads it so the first edit
     * after an error removes the message.
     */
    private boolean errorShown =false;

    /**
     * Registered with the activity at priority 3 in onResume. State 0 only hides the keyboard;
     * state 1 clears pendingQuery and, on failure, brings the keyboard back and shows a message
     * for the first matching error kind, checked in the order no hits, network, server.
     */
    private BroadcastReceiver xiSearchReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            if ("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction".equals(intent.getAction()))
            {
                if (SearchStateExtras.getSearchState(intent) == 0)
                {
                    hideKeyboard();
                }
                else if (SearchStateExtras.getSearchState(intent) == 1)
                {
                    pendingQuery = null;
                    if (!SearchStateExtras.isSuccess(intent))
                    {
                        showKeyboard(searchTextBox);
                        if (SearchStateExtras.hasNoHitsError(intent))
                        {
                            // Selecting the whole phrase lets the next keystroke replace it.
                            searchTextBox.selectAll();
                            showZeroHitsError(intent);
                        }
                        else if (SearchStateExtras.hasNetworkError(intent))
                        {
                            showNetworkError();
                        }
                        else if (SearchStateExtras.hasServerError(intent))
                        {
                            showServerError();
                        }
                    }
                }
            }
        }
    };

    /**
     * Registered at priority 1; abortBroadcast stops an ordered broadcast from reaching
     * lower-priority receivers, so while this fragment is resumed the search button submits the
     * box's text and receivers below it do not see the broadcast.
     */
    private BroadcastReceiver mainSearchButtonReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON".equals(intent.getAction()))
            {
                handleSearchClick();
                abortBroadcast();
            }
        }
    };


    /**
     * When the suggest service reports state 1, suggestResultsUpdater is handed to addCallback on
     * the service connection; that runnable reads the service's cached response.
     */
    private BroadcastReceiver suggestSearchReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.selvimex.core.android.search.service.SuggestSearchService.SUGGEST_SEARCH".equals(intent.getAction()) && SearchStateExtras.getSearchState(intent) == 1)
            {
                searchServiceBinder.addCallback(suggestResultsUpdater);
            }
        }
    };

    /**
     * A non-empty item array replaces the list, hides the help text and logo and scrolls to the
     * first row; a null or empty array calls showLogo, which empties the list; with no cached
     * result nothing changes.
     */
    private Runnable suggestResultsUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            SuggestSearchService service = searchServiceBinder.getService();
            if (service.hasCachedResult())
            {
                Item[] itemArray = service.getResponse().getItems();
                if (null != itemArray && itemArray.length > 0)
                {
                    suggestAdapter.setSuggestions(itemArray);
                    suggestionList.setVisibility(View.VISIBLE);
                    if (helpTextSwitcher != null)
                    {
                        helpTextSwitcher.setVisibility(View.GONE);
                    }
                    logo.setVisibility(View.GONE);
                    suggestionList.setSelectionFromTop(0,0);
                }
                else
                {
                    showLogo();
                }
            }
        }
    };

    /**
     * Listens on the local broadcast manager. A reset empties the box, which through the text
     * watcher also hides the clear button and starts a suggest search for the empty text;
     * launcher-open and menu-open close the overlay unless a close is already animating.
     */
    private BroadcastReceiver launcherStateReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.selvimex.core.android.search.controller.ResetSearch".equals(action))
            {
                searchTextBox.setText("");
            }
            else if ("com.selvimex.core.android.launcher.controller.LAUNCHER_STATE_BROADCAST_ACTION".equals(action))
            {
                boolean launcherOpen = intent.getBooleanExtra("com.selvimex.core.android.launcher.LauncherController", false);
                if (launcherOpen && !transitioning)
                {
                    closeSearch();
                }
            }
            else if ("com.selvimex.core.android.launcher.controller.SlidingMenuStateChanged".equals(action))
            {
                boolean menuOpen = intent.getBooleanExtra("com.selvimex.core.android.launcher.controller.SlidingMenuState", false);
                if (menuOpen && !transitioning)
                {
                    closeSearch();
                }
            }

        }
    };

    /**
     * Tapping a suggestion copies its full text into the box and moves the cursor to the end; it
     * does not submit, the user still has to press search.
     */
    private AdapterView.OnItemClickListener suggestItemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
        {
            Item item = suggestAdapter.getItem(position);
            searchTextBox.setText(item.getItemFull());
            searchTextBox.setSelection(searchTextBox.getText().length());
        }
    };

    /**
     * Passed to emmaManager.runWhenDocumentAvailable by loadHelpTexts and cancelled in onPause; it
     * reads the help texts from emmaManager's settings and hands them to showHelpTexts.
     */
    private Runnable helpTextUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            HelpText[] helpTexts = emmaManager.getSettings().getAppSettings().getHelpTexts();
            showHelpTexts(helpTexts);
        }

    };
    /**
     * Keeps the box styling and suggestions in step with every edit. selection records where the
     * cursor should end up, start + count, because afterTextChanged puts it back there; typing one
     * character at index 3 gives 3 + 1 = 4.
     */
    private TextWatcher searchTextWatcher = new TextWatcher()
    {
        private int selection;
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            selection = start + count;
            // Only a change that leaves the box empty from position 0, such as clearing it, turns
            // the background transparent and hides the clear button.
            if (s.length() == 0 && count == 0 && start == 0)
            {
                searchTextBox.setBackgroundColor(Color.TRANSPARENT);
                clearButton.setVisibility(View.GONE);
            }
            else
            {
                searchTextBox.setBackgroundColor(Color.WHITE);
                clearButton.setVisibility(View.VISIBLE);
            }
            String text = s.toString().trim();
            // Each edit, including one that leaves empty text, asks the suggest service for
            // suggestions on the trimmed text.
            SuggestSearchService.startSearch(getActivity(), text);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            if(errorShown)
            {
                // Any edit after an error removes the error message before the text changes.
                clearErrors();
            }
        }

        public void afterTextChanged(Editable s)
        {
            searchTextBox.setSelection(selection);
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionID, KeyEvent e)
        {
            // A null event comes from an IME action such as the search key; a hardware Enter fires
            // both down and up, and only the down submits, so one press gives one search.
            if (e == null || e.getAction() == KeyEvent.ACTION_DOWN)
            {
                handleSearchClick();
                return true;
            }
            return false;
        }
    };

    /**
     * Run through locationProvider.runWhenConnected after a submit. It searches for pendingQuery
     * with the current location, or, when none is available, shows a toast and searches without a
     * location.
     */
    private Runnable locationSearchRunner = new Runnable()
    {
        @Override
        public void run()
        {

            if (locationProvider.isLocationAvailable())
            {
                Location location = locationProvider.getLocation();
                startSearch(getActivity(), pendingQuery, location);
            }
            else
            {
                Toast.makeText(getActivity(), R.string.no_location, Toast.LENGTH_LONG).show();
                startSearch(getActivity(), pendingQuery, null);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setScrollOffset(R.anim.fade_out);
        // These are created here, before any view exists, so the receivers and runnables declared
        // above can use them once the fragment resumes.
        searchServiceBinder = new SharedObjectServiceConnection<SuggestSearchService>(getActivity(), new Intent(getActivity(), SuggestSearchService.class));
        suggestAdapter = new SuggestAdapter(getActivity());
        handler = new Handler();
        emmaManager = new EmmaConnection(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The parent view's click handler is set here, after onCreateView has assigned parentView;
        // a tap on it reaches onClick, which closes the search.
        locationProvider = new LocationServiceClient(getActivity());
        parentView.setOnClickListener(this);
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onStart()
    {
        super.onStart();
    }

    public void onStop()
    {
        super.onStop();
    }

    public void onDetach()
    {
        super.onDetach();
    }

    public void onResume()
    {
        super.onResume();
        registerMainSearchReceiver();
        registerXiReceiver();
        registerSuggestReceiver();
        registerLauncherReceiver();
        // Text placed in onCreateView from initialQuery is set before the watcher is attached
        // below, so the white background and clear button the watcher would apply are applied here
        // instead.
        if (!StringUtils.isBlank(searchTextBox.getText().toString()))
        {       
            searchTextBox.setBackgroundColor(Color.WHITE);
            clearButton.setVisibility(View.VISIBLE);
        }
        setAdjustPanMode();

        // Listeners are attached on every resume because onPause removes them.
        suggestionList.setAdapter(suggestAdapter);
        suggestionList.setOnItemClickListener(suggestItemClickListener);
        searchTextBox.addTextChangedListener(searchTextWatcher);
        searchTextBox.setOnEditorActionListener(editorActionListener);

        // The overlay fades in while the widget slides in; only when the slide finishes is the
        // keyboard shown and the map told to blur.
        fadeParentView(true);
        transitioning = false;
        slideContent(true, new Runnable()
        {
            @Override
            public void run()
            {
                showKeyboard(searchTextBox);
                broadcastBlurMap(true);
            }
        });
        searchTextBox.requestFocus();

        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchTextBox.setText("");
            }
        });

        // Help texts are loaded again on each resume and pendingQuery is cleared, so a phrase
        // submitted before a pause can be submitted again.
        loadHelpTexts();
        pendingQuery = null;

    }

    /**
     * Inflates the ViewStub on the first help texts shown; showHelpTexts calls it only while the
     * switcher is null, and every text view it makes comes from the same layout, with a fade
     * between texts.
     */
    private void initHelpTextSwitcher()
    {
        helpTextSwitcher = (TextSwitcher) emmaTextStub.inflate();
        helpTextSwitcher.setFactory(new ViewSwitcher.ViewFactory()
        {

            @Override
            public View makeView()
            {
                TextView view = (TextView) getActivity().getLayoutInflater().inflate(R.layout.search_fragment_switcher_textview_layout,
                        null);
                return view;
            }
        });

        Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

        helpTextSwitcher.setInAnimation(inAnimation);
        helpTextSwitcher.setOutAnimation(outAnimation);
    }

    /**
     * Drops the click listener of the last shown help text before asking for new ones, so a tap
     * cannot open an old URL.
     */
    private void loadHelpTexts()
    {
        clearHelpTextListener();
        emmaManager.runWhenDocumentAvailable(helpTextUpdater);
    }

    /**
     * Schedules one switch per help text, 5000 ms apart, starting 5000 ms from now: three texts
     * show at 5, 10 and 15 seconds and the last one stays. Nothing happens for a null or empty
     * array.
     */
    private void showHelpTexts(HelpText[] helpTexts)
    {
        if (null != helpTexts && helpTexts.length > 0)
        {
            if (helpTextSwitcher == null)
            {
                initHelpTextSwitcher();
            }
            long currentTime = 0;
            final long duration = 5000;
            for (final HelpText helpText : helpTexts)
            {
                currentTime += duration;
                handler.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Switches posted before a pause still run; the isVisible check skips them
                        // when the fragment is not visible.
                        if (isVisible())
                        {
                            helpTextSwitcher.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    UrlOpener.openUrl(helpText.getHelpTextUrl(), getActivity());
                                }
                            });
                            // A leading space always goes in front of the text because the
                            // ImageSpan below replaces the character at index 0 with the icon; a
                            // blank text becomes a lone space so the icon still shows. For example
                            // 'Find a cafe' becomes ' Find a cafe'.
                            SpannableString ss = new SpannableString(StringUtils.isBlank(helpText.getHelpText()) ? " " : " "
                                    + helpText.getHelpText());
                            // If the image name cannot be turned into a drawable, the text is
                            // shown without an icon and the leading space stays.
                            try
                            {
                                ss.setSpan(new ImageSpan(getActivity(), ResourceLookup.getDrawableId(helpText.getHelpTextImage(), getActivity())), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            catch (StorageException e)
                            {
                                // Do nothing if image is invalid
                            }
                            helpTextSwitcher.setText(ss);
                        }
                    }
                }, currentTime);
            }
        }
    }
    
    private void clearHelpTextListener()
    {
        if (helpTextSwitcher != null)
        {
            helpTextSwitcher.setOnClickListener(null);
        }
    }

    /**
     * Undoes onResume: receivers and listeners are removed, the location listener and both service
     * connections are released, the pending help text load is cancelled, the map is told to unblur
     * and the overlay fades out.
     */
    public void onPause()
    {
        super.onPause();
        unregisterMainSearchReceiver();
        unregisterXiReceiver();
        unregisterSuggestReceiver();
        unregisterLauncherReceiver();
        suggestionList.setAdapter(null);
        suggestionList.setOnItemClickListener(null);
        searchTextBox.removeTextChangedListener(searchTextWatcher);
        searchTextBox.setOnEditorActionListener(null);
        locationProvider.removeServiceListener();
        searchServiceBinder.unbind();
        emmaManager.cancelRunWhenAvailable(helpTextUpdater);
        emmaManager.unbindService();
        broadcastBlurMap(false);
        fadeParentView(false);
    }

    private void fadeParentView(boolean fadeIn)
    {
        Animation fadeAnim = AnimationUtils.loadAnimation(getActivity(), fadeIn ? R.anim.fade_in : R.anim.fade_out);
        parentView.startAnimation(fadeAnim);
    }

    /**
     * Slides the search widget in or out and runs action after the animation ends. transitioning
     * is set before the animation starts, so broadcasts arriving during a close already see it as
     * true.
     */
    private void slideContent(final boolean slideIn, final Runnable action)
    {
        transitioning = !slideIn;
        Animation slideAnimation = AnimationUtils.loadAnimation(getActivity(), slideIn ? R.anim.slide_in_from_right : R.anim.slide_out_to_right);
        slideAnimation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (action != null)
                {
                    action.run();
                }
            }
        });
        searchTextWidget.startAnimation(slideAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 brings the keyboard back; every other result is
        // ignored here.
        if (1 == requestCode && 1 == resultCode)
        {
            showKeyboard(searchTextBox);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.search_fragment_layout, container, false);
        searchTextBox = (MultiAutoCompleteTextView) view.findViewById(R.id.search_fragment_search_text_box);
        searchTextWidget = (LinearLayout) view.findViewById(R.id.search_fragment_search_text_widget);
        suggestionList = (ListView) view.findViewById(R.id.search_fragment_suggestion_list);
        errorHolder = (FrameLayout) view.findViewById(R.id.search_fragment_error_holder);

        parentView = (RelativeLayout) view.findViewById(R.id.search_fragment_parent_view);
        logo = (ImageView) view.findViewById(R.id.search_fragment_logo);
        logo.setOnClickListener(this);
        emmaTextStub = (ViewStub) view.findViewById(R.id.search_fragment_emma_text_stub);
        clearButton = view.findViewById(R.id.search_fragment_search_clear_button);
        cancelButton = (TextView) view.findViewById(R.id.search_cancel_back);

        // cancelText is set by newInstance before the view exists; when it is null or blank, for
        // example because the back stack was empty, the layout's own label stays.
        if (!StringUtils.isBlank(cancelText))
        {
            cancelButton.setText(cancelText);
        }

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeSearch();
            }
        });

        // Set before the watcher is attached in onResume, so no suggest search is started for the
        // initial query.
        if (!StringUtils.isBlank(initialQuery))
        {
            searchTextBox.setText(initialQuery);
        }

        return view;
    }

    /**
     * Builds the fragment, replaces whatever is in containerId with it and commits under
     * back-stack name SEARCH_FRAGMENT. The cancel label comes from the top back-stack entry:
     * MAP_FRAGMENT gives the to_map string, any other name gives cancel, and an empty back stack
     * leaves it unset.
     */
    public static SearchFragment newInstance(BaseFragmentActivity activity, String initialQuery, int containerId)
    {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SearchFragment fragment = new SearchFragment();
        fragment.setInitialQuery(initialQuery);
        
        int backStackCount = fragmentManager.getBackStackEntryCount();
        if(backStackCount > 0)
        {
            String fragmentTag =  fragmentManager.getBackStackEntryAt(backStackCount-1).getName();
            if("MAP_FRAGMENT".equals(fragmentTag))
            {
                fragment.setCancelText(activity.getString(R.string.to_map));
            }
            else
            {
                fragment.setCancelText(activity.getString(R.string.cancel));
            }
        }
        
        // The back-stack name given on the next line, not this tag, is what popSearchFragment
        // uses.
        transaction.replace(containerId, fragment, "android.content.BroadcastReceiver.SearchFragment");
        activity.commitWithBackStack(transaction, "SEARCH_FRAGMENT");
        return fragment;
    }

    protected void clearErrors()
    {
        errorHolder.removeAllViews();
        errorShown = false;
    }

    public static void popSearchFragment(BaseFragmentActivity activity)
    {
        activity.popFragmentBackStack("SEARCH_FRAGMENT");
    }

    /**
     * Sends the phrase and the location, which may be null, as extras of a local START_SEARCH
     * broadcast; this fragment registers no receiver for that action itself.
     */
    public static void startSearch(Context context, String phrase, Location location)
    {
        DebugLog.logDebug("CORE_SEARCH_FRAGMENT","sending broadcast: com.selvimex.core.android.search.fragment.START_SEARCH");
        Intent intend = new Intent("com.selvimex.core.android.search.fragment.START_SEARCH");
        SearchParameters.setSearchPhrase(intend, phrase);
        SearchParameters.setLocation(intend, location);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intend);
    }

    @Override
    public void onClick(View v)
    {
        closeSearch();
    }

    /**
     * Submits the trimmed text. A missing text box, as before onCreateView, throws. Text equal to
     * pendingQuery is ignored, so repeated presses while a search is pending send nothing.
     * Otherwise pendingQuery takes the new text; a non-blank phrase is written to search history
     * and the search waits for the location client, and a blank one shows a toast.
     */
    void handleSearchClick()
    {
        if (searchTextBox == null)
        {
            throw new RuntimeException("handleSearchClick mSearchTextBox is null");
        }
        else if (!StringUtils.isEqual(searchTextBox.getText().toString().trim(), pendingQuery))
        {
            pendingQuery = searchTextBox.getText().toString().trim();
            if (!StringUtils.isBlank(pendingQuery))
            {
                recordSearch(pendingQuery);
                locationProvider.runWhenConnected(locationSearchRunner);
            }
            else
            {
                showEmptySearchError();
            }
        }
    }

    private void recordSearch(String searchPhrase)
    {
        HistoryDatabase historyDatabase = HistoryDatabase.getInstance(getActivity());
        // Each submit is recorded with the current time in milliseconds.
        historyDatabase.addSearchTerm(getActivity(), searchPhrase, System.currentTimeMillis());
    }

    private void showEmptySearchError()
    {
        CharSequence errorText = getText(R.string.empty_search_term_message);
        Toast.makeText(getActivity(), errorText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells the map, by a local broadcast, whether to blur; sent with true after the slide in and
     * with false in onPause.
     */
    private void broadcastBlurMap(boolean blur)
    {
        Intent intent = new Intent();
        intent.setAction("com.selvimex.core.android.map.BLUR_MAP_BROADCAST_ACTION");
        intent.putExtra("com.selvimex.core.android.map.BLUR_MAP_ACTION", blur);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Slides the widget out and only after the animation ends hides the keyboard and pops the
     * search fragment. The fragment may have lost its activity by then, so the pop is guarded by a
     * null check.
     */
    private void closeSearch()
    {
        slideContent(false, new Runnable()
        {
            @Override
            public void run()
            {
                hideKeyboard();
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();
                if(baseFragmentActivity != null)
                {
                  popSearchFragment(baseFragmentActivity);
                }
            }
        });
    }


    /**
     * Asks for the soft keyboard to be shown when the window gets focus.
     */
    private void setAdjustPanMode()
    {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void showKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the text box's window token, so the view must already exist.
        imm.hideSoftInputFromWindow(searchTextBox.getWindowToken(), 0);
    }

    private void registerLauncherReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.search.controller.ResetSearch");
        filter.addAction("com.selvimex.core.android.launcher.controller.LAUNCHER_STATE_BROADCAST_ACTION");
        filter.addAction("com.selvimex.core.android.launcher.controller.SlidingMenuStateChanged");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.registerReceiver(launcherStateReceiver, filter);
    }

    private void unregisterLauncherReceiver()
    {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.unregisterReceiver(launcherStateReceiver);
    }

    /**
     * Registered with the activity, not the local broadcast manager, so it receives broadcasts
     * sent through a Context; the priority only orders receivers of ordered broadcasts.
     */
    private void registerXiReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
        filter.setPriority(3);
        getActivity().registerReceiver(xiSearchReceiver, filter);
    }

    private void registerMainSearchReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON");
        filter.setPriority(1);
        getActivity().registerReceiver(mainSearchButtonReceiver, filter);
    }

    private void registerSuggestReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.search.service.SuggestSearchService.SUGGEST_SEARCH");
        getActivity().registerReceiver(suggestSearchReceiver, filter);
    }

    private void unregisterXiReceiver()
    {
        getActivity().unregisterReceiver(xiSearchReceiver);
    }

    private void unregisterMainSearchReceiver()
    {
        getActivity().unregisterReceiver(mainSearchButtonReceiver);
    }

    private void unregisterSuggestReceiver()
    {
        getActivity().unregisterReceiver(suggestSearchReceiver);
    }

    public void setInitialQuery(String initialQuery)
    {
        this.initialQuery = initialQuery;
    }

    /**
     * Used when suggestions come back empty: the list is emptied and the help text and logo are
     * shown again, while the list view itself keeps its visibility.
     */
    private void showLogo()
    {
        suggestAdapter.clear();
        if (helpTextSwitcher != null)
        {
            helpTextSwitcher.setVisibility(View.VISIBLE);
        }
        logo.setVisibility(View.VISIBLE);
    }

    private void showNetworkError()
    {
        String title = getString(R.string.error_networkdown_title);
        showError(title);

    }

    private void showServerError()
    {
        String title = getString(R.string.error_serverdown_title);
        showError(title);
    }

    /**
     * Shows a single message, removing any earlier one first. The title is parsed as HTML, so
     * callers must escape user text; the help text is hidden and the keyboard closed.
     */
    private void showError(String title)
    {
        errorShown = true;
        if (helpTextSwitcher != null)
        {
            helpTextSwitcher.setVisibility(View.GONE);
        }
        errorHolder.removeAllViews();
        TextView errorMessage = (TextView) getActivity().getLayoutInflater().inflate(R.layout.search_fragment_error_message_textview, null);
        errorMessage.setText(Html.fromHtml(title));
        errorHolder.addView(errorMessage);
        hideKeyboard();
    }

    /**
     * A phrase of digits only gets the phone-number message with the app name filled in. Anything
     * else, including null or empty, for which commons-lang3 isNumeric returns false, gets the
     * general message with the phrase HTML-escaped, and a null phrase becomes an empty string.
     */
    private void showZeroHitsError(Intent intent)
    {
        String phrase = SearchParameters.getSearchPhrase(intent);
        if (org.apache.commons.lang3.StringUtils.isNumeric((CharSequence) phrase))
        {
            String title = String.format(getString(R.string.zero_hits_message_phonenumber), getString(R.string.app_name));
            showError(title);
        }
        else
        {
            String title = String.format(getString(R.string.zero_hits_message), TextUtils.htmlEncode(phrase == null ? "" : phrase));
            showError(title);
        }

    }

    public void setCancelText(String cancelText)
    {
        this.cancelText = cancelText;
    }

}
