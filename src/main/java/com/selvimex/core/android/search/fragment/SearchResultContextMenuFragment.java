/*
 * A fragment that shows a sort and proximity menu over search results, with slide and fade
 * animations and a single close callback. show commits a new instance into the parent fragment's
 * child container and attaches arguments built by createArguments around a search Intent. onCreate
 * builds the two controllers. onCreateView then inflates the menu and places the header
 * controller's view and the sort controller's view, in that order, in one content container, both
 * configured from that Intent. The outer layout starts hidden: showMenu fades it in and slides the
 * inner container in, hideMenu hides both at once, and animateClose slides out and then fades out.
 * A tap below the menu, the header's close and the sort reset all report to the
 * ContextMenuCloseListener.
 */
package com.selvimex.core.android.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

import com.core.resources.R;
import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.search.adapter.SortTypeExtras;
import com.selvimex.core.android.search.controllers.ProximityMenuFragmentViewController;
import com.selvimex.core.android.search.controllers.SortSelectionController;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.helpers.animation.AnimationFactory;

public class SearchResultContextMenuFragment extends ControllerFragment {
    /**
     * The arguments must hold the search Intent under this key, because attachHeader and
     * attachContent both read it.
     */
    public static final String INTENT_KEY = "com.selvimex.core.android.search.fragment.SearchResultContextMenuFragment.SearchIntentKey";
    /**
     * Tag under which show places the fragment in the child container.
     */
    private static final String FRAGMENT_TAG = "com.selvimex.core.android.search.fragment.SearchResultContextMenuFragment";

    protected ProximityMenuFragmentViewController headerView;
    protected SortSelectionController resultView;

    private ViewGroup animatedContainer;
    private ViewGroup contextMenuLayout;
    private ViewGroup contentContainer;
    private ViewGroup areaBelowMenu;
    private ContextMenuCloseListener closeListener;

    public static Bundle createArguments(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY, intent);
        return bundle;
    }

    /**
     * setArguments can follow commit because commit only schedules the transaction. The instance
     * is returned so the caller can set the close listener and call showMenu.
     */
    public static SearchResultContextMenuFragment show(Context context, Bundle arguments, Fragment fragment) {
        SearchResultContextMenuFragment menuFragment = new SearchResultContextMenuFragment();
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.proximity_menu_content_holder, menuFragment, FRAGMENT_TAG).commit();
        menuFragment.setArguments(arguments);
        return menuFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View menuView = inflater.inflate(R.layout.result_list_overflow_menu_options_layout, parent, false);

        animatedContainer = (ViewGroup) menuView.findViewById(R.id.context_menu_animated_container);
        areaBelowMenu = (ViewGroup) menuView.findViewById(R.id.area_below_the_menu);
        contextMenuLayout = (ViewGroup) menuView.findViewById(R.id.context_menu_layout);
        // Hidden until showMenu makes it visible.
        contextMenuLayout.setVisibility(View.GONE);

        contentContainer = (ViewGroup) menuView.findViewById(R.id.context_menu_content_container);


        // The header is added first, so it sits above the sort content in the shared container.
        attachHeader();
        attachContent(savedInstanceState);
        return menuView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Both controllers are created and registered through addController before super.onCreate
        // runs, and before onCreateView attaches their views.
        createResultView();
        createHeaderView();
        super.onCreate(bundle);
    }
    @Override
    public void onResume() {
        super.onResume();
        // A tap on the area below the menu closes it. The listener is set again on each resume.
        areaBelowMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                notifyClosed();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // The inner container slides out on pause, but its visibility is left unchanged.
        animatedContainer.startAnimation(AnimationFactory.createSlideOutAnimation());
    }

    public void setCloseListener(ContextMenuCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Ignored when no close listener has been set.
     */
    private void notifyClosed() {
        if (this.closeListener != null) {
            this.closeListener.onClose();
        }
    }

    private void attachContent(Bundle savedInstanceState) {
        // The view is detached first because Android throws if a view that already has a parent is
        // added to another.
        resultView.detachViewFromParent();
        View view = resultView.getView();
        contentContainer.addView(view);
        Intent intent = getArguments().getParcelable(INTENT_KEY);
        // The sort type comes from the Intent only on a fresh creation; the display type is set on
        // every creation.
        if (savedInstanceState == null) {
            resultView.setSortType(SortTypeExtras.getSortType(intent));
        }
        resultView.setDisplayType(CoreSearchResult.DisplayType.getDisplayTypeFromIntent(intent));
    }

    private void attachHeader() {
        headerView.setSearchIntent((Intent) getArguments().getParcelable(INTENT_KEY));
        headerView.detachViewFromParent();
        contentContainer.addView(headerView.getView());
    }

    private void createHeaderView() {
        headerView = new ProximityMenuFragmentViewController(getActivity(), new ProximityMenuFragmentViewController.OnCloseListener() {
            @Override
            public void onClose() {
                notifyClosed();
            }
        });
        addController(headerView);
    }

    protected void createResultView() {
        // A sort reset closes the menu through the same listener as the header.
        resultView = new SortSelectionController(getActivity(), new SortSelectionController.SortListener() {
            @Override
            public void onReset() {
                notifyClosed();
            }
        });
        addController(resultView);
    }

    public void showMenu() {
        // Before onCreateView has set the containers, the call is ignored.
        if (isReady()) {
            Animation fadeInAnim = AnimationFactory.createFadeInAnimation();
            LayoutAnimationController layoutAnimation = AnimationFactory.createLayoutAnimation(fadeInAnim);
            contextMenuLayout.setLayoutAnimation(layoutAnimation);
            contextMenuLayout.setLayoutAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                    // The inner container is shown and slid in as soon as the fade starts, so both
                    // animations run together.
                    showAfterAnimation();
                }
                @Override public void onAnimationRepeat(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {}
            });
            // The animation and its listener are set before the layout becomes visible, so they
            // are in place when the fade begins.
            contextMenuLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showAfterAnimation() {
        animatedContainer.setVisibility(View.VISIBLE);
        animatedContainer.startAnimation(AnimationFactory.createSlideInAnimation());
    }

    public void hideMenu() {
        if (isReady()) {
            // Hides both layers at once, with no animation.
            animatedContainer.setVisibility(View.GONE);
            contextMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the inner container out. Only when that slide ends is the container hidden and the
     * outer layout faded out; the outer layout is hidden when the fade ends.
     */
    public void animateClose() {
        // Ignored before onCreateView, like showMenu.
        if (isReady()) {
            Animation slideOutAnimation = AnimationFactory.createSlideOutAnimation();
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                }
                @Override public void onAnimationRepeat(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {
                    animatedContainer.setVisibility(View.GONE);
                    final Animation fadeOutAnim = AnimationFactory.createFadeOutAnimation();
                    LayoutAnimationController layoutAnimation = AnimationFactory.createLayoutAnimation(fadeOutAnim);
                    contextMenuLayout.setLayoutAnimation(layoutAnimation);
                    // This replaces the listener showMenu set; showMenu sets its own listener
                    // again each time it opens the menu.
                    contextMenuLayout.setLayoutAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation fade) {}
                        @Override public void onAnimationRepeat(Animation fade) {}
                        @Override public void onAnimationEnd(Animation fade) {
                            contextMenuLayout.setVisibility(View.GONE);
                        }
                    });
                    // The outer layout is still visible at this point, so the fade has to be
                    // started explicitly.
                    contextMenuLayout.startLayoutAnimation();
                }
            });
            animatedContainer.startAnimation(slideOutAnimation);
        }
    }

    private boolean isReady() {
        // Both containers are only set in onCreateView, so every public show or hide method does
        // nothing before the view exists.
        return animatedContainer != null && contextMenuLayout != null;
    }

    /**
     * Receives a single notification for every way the menu can be closed: a tap below it, the
     * header's close or a sort reset.
     */
    public interface ContextMenuCloseListener{
        public void onClose();
    }
}
