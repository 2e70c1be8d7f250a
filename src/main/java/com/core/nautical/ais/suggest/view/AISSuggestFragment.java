/*
 * Shows the AIS suggestion search screen as a fragment and acts as the view for
 * AISSuggestPresenter. Typed text, focus, clear and cancel go from the search bar to the
 * presenter, which calls back through the AISSuggestView methods to fill the list, toggle
 * progress, the tutorial and the warning bar, and slide the list in or out. A picked suggestion is
 * posted on the app event bus as a SuggestionSelectedEvent, and closing pops the back stack.
 * Injection and presenter.setView run at the start of onViewCreated, before any listener can reach
 * the presenter, and bus events are handled only between onResume and onPause.
 */
package com.core.nautical.ais.suggest.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.events.FavoriteChangedEvent;
import com.core.nautical.ais.holders.FlagHolder;
import com.core.nautical.ais.suggest.AISSuggestPresenter;
import com.core.nautical.ais.suggest.event.SuggestionSelectedEvent;
import com.core.nautical.ais.suggest.event.CloseSuggestionsEvent;
import com.core.nautical.ais.suggest.model.ui.AISSuggestUI;
import com.core.nautical.ais.suggest.view.widget.FadeTransitionHelper;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.util.SoftKeyboardHelper;
import com.core.nautical.widget.SearchBar;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.BaseResultFragment;
import com.selvimex.core.android.result.EventSubscriber;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AISSuggestFragment extends BaseResultFragment implements AISSuggestAdapter.OnSuggestActionListener, AISSuggestView {

    /**
     * Used both as the fragment's tag in replace and as the name of its back-stack entry.
     */
    public static final String TAG = AISSuggestFragment.class.getName();

    @BindView(R.id.ais_search_bar)
    SearchBar mAISSearchBar;

    @BindView(R.id.ais_search_cancel_btn)
    TextView mAISCancel;

    @BindView(R.id.ais_suggest_list_container)
    RelativeLayout mAISRecyclerContainer;

    @BindView(R.id.ais_suggest_list)
    RecyclerView mAISSuggestRecycler;

    @BindView(R.id.ais_search_progress_bar)
    ProgressBar mAISSearchProgressBar;

    @BindView(R.id.ais_favorite_tutorial_container)
    RelativeLayout mAISFavoriteTutorialContainer;

    /**
     * Package-private so the members injector can set it; null until injection runs in
     * onViewCreated.
     */
    AISSuggestPresenter presenter;

    /**
     * Set by the same injection and used here only to record usage events.
     */
    UsageTracker navigator;

    private AISSuggestAdapter adapter;

    /**
     * Found by id in onCreateView rather than bound, so unbind leaves this field set.
     */
    private View searchWarningBar;

    private Unbinder unbinder;

    private SoftKeyboardHelper keyboardHelper;
    private FadeTransitionHelper listContainerFader;
    /**
     * True only when the view is created without saved state; onResume uses it to focus the input
     * once and then clears it.
     */
    private boolean firstLaunch;
    /**
     * Set when favorites change while the query is empty; showSuggestionList reruns the search
     * once and clears it.
     */
    private boolean searchPending;

    /**
     * Replaces whatever is in the container with this id by a new instance and adds it to the back
     * stack under TAG, so back or closeSearch removes it. The four animations are enter, exit,
     * pop-enter and pop-exit, so entering either way slides in from the bottom and leaving either
     * way uses the device-dependent exit animation.
     */
    public static void show(BaseFragmentActivity activity, int id) {
        AISSuggestFragment suggestFragment = new AISSuggestFragment();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        int exitAnimation = getExitAnimation(activity);
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, exitAnimation,
                R.anim.slide_in_from_bottom, exitAnimation);
        fragmentTransaction.replace(id, suggestFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.commit();
    }

    /**
     * Tablets, per the isTablet bool resource, fade out; other devices slide out to the right.
     */
    static int getExitAnimation(BaseFragmentActivity activity) {
        return activity.getResources().getBoolean(R.bool.isTablet) ?
                R.anim.fade_out :
                R.anim.slide_out_to_right;
    }

    @Override
    public void showTutorial() {
        mAISFavoriteTutorialContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuggestions(List<AISSuggestUI> suggestions) {
        // Any result list hides the tutorial, even an empty one.
        mAISFavoriteTutorialContainer.setVisibility(View.GONE);
        adapter.setItems(suggestions);
        // Jumps to the first row so a new result list is not shown at the previous scroll offset.
        mAISSuggestRecycler.scrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ais_suggest_view, container, false);
        // Binding must come first: the fader below needs mAISRecyclerContainer, which is null
        // until ButterKnife fills it.
        unbinder = ButterKnife.bind(this, root);
        searchWarningBar = root.findViewById(R.id.ais_search_warning_bar);
        listContainerFader = new FadeTransitionHelper(getContext(), mAISRecyclerContainer, savedInstanceState);
        firstLaunch = savedInstanceState == null;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MapActivity) getActivity()).getAisSuggestProvider().injectSuggestFragment(this);
        presenter.setView(this);

        // Text changes start a search, focus shows the loading state and clearing hides it.
        mAISSearchBar.setListener(new SearchBar.SearchListener() {
            @Override
            public void onTextChanged(String newInput) {
                presenter.search(newInput);
            }

            @Override
            public void onFocus() {
                presenter.showLoading();
            }

            @Override
            public void onClear() {
                presenter.hideLoading();
            }
        });

        mAISCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showEmpty();
            }
        });

        setupRecycler();
        // Needs both the input and the recycler, so it is created after setupRecycler.
        keyboardHelper = new SoftKeyboardHelper(mAISSearchBar.getSearchInput(), mAISSuggestRecycler, getContext());
        // Searches for whatever text the input holds now so the list has content as soon as the
        // screen opens.
        presenter.search(mAISSearchBar.getSearchInput().getText().toString());
    }

    private void setupRecycler() {
        adapter = new AISSuggestAdapter();
        adapter.setListener(this);
        mAISSuggestRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mAISSuggestRecycler.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        mAISSuggestRecycler.addItemDecoration(itemDecoration);
    }

    @Override
    public void showSuggestionList() {
        if (searchPending) {
            presenter.search(mAISSearchBar.getSearchInput().getText().toString());
        }
        listContainerFader.setVisible(true);
        // Cleared after every show, whether or not a search was pending.
        searchPending = false;
    }

    @Override
    public void hideSuggestionList() {
        keyboardHelper.hideKeyboard();
        listContainerFader.setVisible(false);
    }

    @Override
    public void onSuggestionSelected(AISSuggestUI suggestion) {
        // The suggestion's MMSI string is parsed to an int, e.g. "244123456" becomes 244123456; a
        // non-numeric or out-of-int-range value throws NumberFormatException here, before anything
        // is posted or tracked.
        CoreApplication.getEventBus().post(new SuggestionSelectedEvent(Integer.parseInt(suggestion.getMMSI())));
        navigator.trackAisSuggestItem();
    }

    @Override
    public void closeSearch() {
        keyboardHelper.hideKeyboard();
        // popBackStack removes the top entry, which is this fragment when it was opened through
        // show; the pop is carried out asynchronously.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onSuggestSelected(AISSuggestUI suggestion) {
        presenter.showSuggestion(suggestion);
    }

    @Override
    public void onSuggestRemoved(AISSuggestUI suggestion) {
        presenter.removeFavorite(suggestion);
        // Swipe removal goes to the presenter and is recorded as its own usage event.
        navigator.trackAisFavoriteSwipeRemove();
    }

    @Override
    public void showProgress() {
        mAISSearchProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, so the screen does not shift when
        // progress toggles.
        mAISSearchProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setSearchWarningVisible(boolean visible) {
        // GONE, unlike the progress bar's INVISIBLE, gives the warning bar's space back to the
        // layout.
        searchWarningBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Focuses the input only on the first resume of a fresh view, not after recreation or on
        // later resumes.
        if (firstLaunch) {
            mAISSearchBar.focusSearchInput();
        }
        firstLaunch = false;
        // Registered here and unregistered in onPause, so events posted while paused are not seen;
        // a favorite change made elsewhere during that time leaves searchPending false.
        CoreApplication.getEventBus().register(eventSubscriber);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with presenter.onResume in onResume.
        presenter.unsubscribe();
        CoreApplication.getEventBus().unregister(eventSubscriber);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every bound view field is null until onCreateView binds again; the
        // presenter's pending request is cancelled at the same point.
        unbinder.unbind();
        presenter.cancelRequest();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The fader writes its own state into the bundle; onCreateView passes the restored bundle
        // back to its constructor.
        listContainerFader.onSaveInstanceState(savedInstanceState);
    }

    /**
     * A separate subscriber object is registered instead of the fragment; MAIN thread mode
     * delivers each event on the main thread, so the handlers may touch views.
     */
    EventSubscriber eventSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FavoriteChangedEvent event) {
            // With an empty query the list shows favorites, so reload it next time it is shown
            if (StringUtils.isEmpty(mAISSearchBar.getSearchInput().getText())) {
                searchPending = true;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CloseSuggestionsEvent event) {
            // The chart found the selected ship (or told it is not found): the search progress ends.
            presenter.showError();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagHolder event) {
            // Shows or hides the list by the event's flag.
            presenter.setContentVisible(event.flag);
        }
    };
};
