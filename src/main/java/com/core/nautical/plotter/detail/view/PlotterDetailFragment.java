/*
 * Shows one plotter trace: its editable name, its statistics and its path on the map view that
 * lives in the host activity. show() adds the fragment over a hidden fragment and puts the plotter
 * id in its arguments. onCreate reads that id, onCreateView binds the views and wires the name
 * watcher and buttons, and onViewCreated injects the presenter, attaches this view and requests
 * the detail. The presenter answers through the PlotterDetailView callbacks, which fill the
 * fields, draw the trace and pop the back stack on error or close. onDestroyView restores the
 * map's plotter layers and releases the bindings and the map subscription.
 */
package com.core.nautical.plotter.detail.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.fragment.HideableFragment;
import com.core.nautical.map.bounds.MapBounds;
import com.core.nautical.plotter.PlotterMapController;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.plotter.detail.model.PlotterDetail;
import com.core.nautical.plotter.detail.presenter.PlotterDetailPresenter;
import com.core.nautical.widget.SearchTextWatcher;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.BaseResultFragment;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class PlotterDetailFragment extends HideableFragment implements PlotterDetailView {

    public static final String CLASS_NAME = PlotterDetailFragment.class.getName();
    public static final String FRAGMENT_TAG = CLASS_NAME;
    /**
     * show() stores the plotter id under this key and onCreate reads it back. The class-name
     * prefix keeps the key apart from other argument keys.
     */
    public static final String ARG_PLOTTER_ID = CLASS_NAME + ".PLOTTER_ID";

    @BindView(R.id.plotter_detail_name)
    EditText mPlotterNameView;

    @BindView(R.id.plotter_detail_delete_btn)
    ImageView mPlotterDeleteBtn;

    @BindView(R.id.plotter_detail_duration)
    TextView mPlotterDurationView;

    @BindView(R.id.plotter_detail_start)
    TextView mPlotterStartView;

    @BindView(R.id.plotter_detail_stop)
    TextView mPlotterStopView;

    @BindView(R.id.plotter_detail_distance)
    TextView mPlotterDistanceView;

    @BindView(R.id.plotter_detail_avg_speed)
    TextView mPlotterAvgSpeedView;

    @BindView(R.id.plotter_detail_max_speed)
    TextView mPlotterMaxSpeedView;

    @BindView(R.id.hide_menu_button)
    ImageButton mCloseMenuButton;

    /**
     * Package-private so the members injector can assign it. It stays null until onViewCreated
     * runs the injection.
     */
    PlotterDetailPresenter presenter;

    private MyvrMapView mapView;

    private PlotterMapController mapController;

    private Unbinder unbinder;

    private String plotterId;

    /**
     * Each text change the watcher reports becomes a rename request for the current plotter id.
     * showDetail switches the watcher off while it sets the name from code.
     */
    private SearchTextWatcher nameWatcher = new SearchTextWatcher(new SearchTextWatcher.OnTextChangedListener() {
        @Override
        public void onTextChanged(String text) {
            presenter.renamePlotter(plotterId, text);
        }
    });

    public PlotterDetailFragment() {
    }

    public static void show(BaseFragmentActivity activity,
                            int containerId,
                            String plotterId,
                            Fragment fragmentToReturnTo) {
        final PlotterDetailFragment f = new PlotterDetailFragment();
        setPlotterId(f, plotterId);

        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.fade_out);
        // Hiding rather than replacing keeps the previous fragment alive. Adding the transaction
        // to the back stack lets a single pop undo both the add and the hide, which brings that
        // fragment back.
        transaction.hide(fragmentToReturnTo);
        transaction.add(containerId, f, FRAGMENT_TAG);
        transaction.addToBackStack(FRAGMENT_TAG);
        transaction.commit();
    }

    /**
     * Declared for BaseResultFragment, so any subclass can carry the id under the same key that
     * onCreate reads.
     */
    private static void setPlotterId(BaseResultFragment f, String plotterId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PLOTTER_ID, plotterId);
        f.setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set through show(). A fragment created some other way has no
        // arguments here, and this call throws NullPointerException.
        plotterId = getArguments().getString(ARG_PLOTTER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.plotter_detail, container, false);
        // Binding has to come before the listener setup below, because the @BindView fields are
        // null until ButterKnife fills them.
        unbinder = ButterKnife.bind(this, v);

        mPlotterNameView.addTextChangedListener(nameWatcher);

        mPlotterDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.deletePlotter(plotterId);
            }
        });

        mCloseMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popToMapFragment();
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map view belongs to the activity's layout, not to this fragment's, so it is looked
        // up through getActivity().
        mapView = (MyvrMapView) getActivity().findViewById(R.id.myvrMapView);
        mapController = new PlotterMapController();

        // Injection assigns presenter, so it has to happen before attachView and loadDetail use
        // it.
        NauticalCoreApplication.getInstance().getPlotterComponent().injectDetailFragment(this);
        presenter.attachView(this);
        presenter.loadDetail(plotterId);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.detachView();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapController.showPlotterLayers(mapView);
        // unbind nulls every bound view field, so no code after this point may touch those views.
        unbinder.unbind();
        presenter.refresh();
        mapController.unsubscribe();
    }

    @Override
    public void showDetail(PlotterDetail detail) {
        //do not notify myself!
        nameWatcher.setIgnoreChanges(true);
        mPlotterNameView.setText(detail.getName());
        // Re-enabling right after setText means the programmatic change above is ignored, and only
        // later user edits reach renamePlotter.
        nameWatcher.setIgnoreChanges(false);
        mPlotterDurationView.setText(detail.getDuration());
        mPlotterAvgSpeedView.setText(detail.getAverageSpeed());
        mPlotterMaxSpeedView.setText(detail.getMaxSpeed());
        mPlotterStartView.setText(detail.getStartTime());
        mPlotterStopView.setText(detail.getEndTime());
        mPlotterDistanceView.setText(detail.getDistance());

        List<LatLng> coords = detail.getCoords();

        // The trace is drawn in the background and onNext ignores the Void item. On failure the
        // parent subscriber logs the error first, then handleBack shows an error toast and leaves
        // the screen.
        mapController.loadTraceInBackground(mapView,
                coords,
                new LoggingSubscriber<Void>(CLASS_NAME) {
                    @Override
                    public void onNext(Void aVoid) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handleBack();
                    }
                });
    }

    @Override
    public void showBounds(LatLngBounds bounds) {
        // The bounds are not applied to the map here. They are posted as a MapBounds event on the
        // application event bus.
        CoreApplication.getEventBus().post(new MapBounds(bounds));
    }

    @Override
    public void zoomToArea(LatLng topLeft, LatLng botRight) {
        mapController.zoomToBounds(mapView, topLeft, botRight);
    }

    @Override
    public void handleBack() {
        // The toast is shown first, and then the screen is popped through closeScreen.
        PlotterToast.showUnexpectedError(getContext());
        closeScreen();
    }

    @Override
    public void closeScreen() {
        // When the transaction from show() is on top, popping it removes this fragment and shows
        // the hidden one again.
        getFragmentManager().popBackStack();
    }
}
