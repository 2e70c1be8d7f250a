/*
 * Full-screen vessel detail fragment for one MMSI. newInstance adds it with slide animations and
 * puts it on the back stack. onCreate starts the track fetch, and the response is shown in
 * ShipInfoPanel, or held in pendingResponse until the enter animation ends so the panel is not
 * filled mid-slide. onViewCreated has the MapActivity inject the FavoritePresenter, and favorite
 * toggles from the panel are forwarded to it.
 */
package com.core.nautical.ais.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.callback.ExtendedResponseCallback;
import com.core.nautical.ais.favorite.FavoritePresenter;
import com.core.nautical.ais.model.extended.AISResponseExtended;
import com.core.nautical.ais.model.extended.FeaturesExtended;
import com.core.nautical.ais.model.extended.PropertiesExtended;
import com.core.nautical.ais.service.AisService;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.BaseResultFragment;
import com.selvimex.core.android.util.log.DebugLog;

import javax.inject.Inject;

public class AisDetailFragment extends BaseResultFragment implements
        ExtendedResponseCallback.ExtendedResponseListener, ShipInfoPanel.ShipInfoListener {

    public static final String TAG = AisDetailFragment.class.getCanonicalName();
    public static final String CLASS_NAME = AisDetailFragment.class.getName();

    /**
     * Bundle key for the MMSI; the arguments survive fragment recreation, so onCreate always reads
     * the MMSI from here.
     */
    public static final String ARG_MMSI = TAG + ".MMSI_KEY";

    private ShipInfoPanel shipInfoPanel;
    private AisService dataLoader;
    private long mmsi;

    private boolean animating;
    /**
     * Holds a response that arrived during an animation; the end of the animation replays it and
     * clears the field.
     */
    private AISResponseExtended pendingResponse;

    /**
     * Injected in onViewCreated, so it is null before that point.
     */
    @Inject FavoritePresenter presenter;

    public static AisDetailFragment newInstance(
            BaseFragmentActivity activity, int id, long mmsi) {

        AisDetailFragment instance = new AisDetailFragment();
        putArguments(instance, mmsi);

        // The four animations are enter, exit, pop enter and pop exit, so only entering slides in
        // and every other transition slides out.
        FragmentTransaction transaction = activity.getSupportFragmentManager().
                beginTransaction().
                setCustomAnimations(
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom,
                        R.anim.slide_out_to_bottom,
                        R.anim.slide_out_to_bottom);
        transaction.add(id, instance, CLASS_NAME);
        // Adding to the back stack under CLASS_NAME lets back, or onClose, remove the fragment
        // again.
        transaction.addToBackStack(CLASS_NAME);
        transaction.commit();

        return instance;
    }

    private static void putArguments(AisDetailFragment instance, long mmsi) {
        Bundle args = new Bundle();
        args.putLong(ARG_MMSI, mmsi);
        instance.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the MMSI from the arguments, so the fragment must be created through newInstance
        // or otherwise given ARG_MMSI.
        this.mmsi = getArguments().getLong(ARG_MMSI);
        this.dataLoader = new AisService();
        this.dataLoader.fetchVesselTrack(mmsi, this);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        try {
            // A zero or missing nextAnim makes loadAnimation throw NotFoundException, and the
            // fallback below returns null, meaning no animation.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The flag is cleared before the replay, otherwise onExtendedResponse would
                    // store the response again instead of showing it.
                    animating = false;
                    if (pendingResponse != null) {
                        onExtendedResponse(pendingResponse);
                    }
                    pendingResponse = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // no implementation
                }
            });
            return animation;
        } catch (Resources.NotFoundException ignore) {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MapActivity) getActivity()).getAisSuggestProvider().injectAisPresenter(this);

        // The application context is passed, so the presenter's weak reference points at a context
        // that outlives this fragment.
        presenter.setContext(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params do not apply to the
        // root view.
        View view = inflater.inflate(
                R.layout.ais_fullscreen, null);
        shipInfoPanel = new ShipInfoPanel(view, this);
        return view;
    }

    @Override
    public void onExtendedResponse(AISResponseExtended response) {
        // Null, feature-less or empty responses are ignored, and only the first feature is
        // displayed.
        if (response != null
                && response.getFeatures() != null
                && !response.getFeatures().isEmpty()) {
            // always need at least 1 record
            if (!animating) {
                shipInfoPanel.showFeatures(
                        (FeaturesExtended) response.getFeatures().get(0));
            } else {
                // keep the response until animation is complete
                pendingResponse = response;
            }
        }
    }

    @Override
    public void onClose() {
        // The fragment may already be detached when the panel calls back, so popping is skipped
        // when there is no activity.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().
                    popBackStackImmediate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The panel is released with the view, since a new one is built in each onCreateView.
        shipInfoPanel.release();
    }

    @Override
    public void onPanelToggled(boolean isFavorite, PropertiesExtended item) {
        DebugLog.logDebug(TAG, "favorite button click with state " + isFavorite);
        presenter.onFavoriteClicked(isFavorite, item);
    }
}
