/*
 * Shows the forecast for a Location passed in the fragment arguments. show() builds the fragment,
 * replaces the container and adds the change to the back stack. onCreateView binds the views, and
 * onViewCreated injects the presenter, attaches this view, shows the coordinates and starts the
 * fetch. The presenter then drives the screen through showProgress, hideProgress, showWeather and
 * showAddress. onDestroyView detaches the presenter before the views are unbound.
 */
package com.core.nautical.weather.view;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.fragment.HideableFragment;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.util.CoordinateFormatter;
import com.core.nautical.weather.model.ui.AddressUI;
import com.core.nautical.weather.model.ui.WeatherUI;
import com.core.nautical.weather.presenter.WeatherPresenter;
import com.selvimex.core.android.activity.BaseFragmentActivity;

public class WeatherFragment extends HideableFragment implements WeatherView {
    public static final String CLASS_NAME = "com.core.nautical.weather.view.WeatherFragment";
    public static final String TAG = CLASS_NAME;
    /**
     * Prefixed with the class name so the key cannot clash with other arguments in the Bundle.
     */
    public static final String LOCATION_ARG_KEY = CLASS_NAME + ".LOCATION_ARG_KEY";
    @BindView(R.id.hide_menu_button)
    ImageView mHideBtn;
    @BindView(R.id.weather_address)
    TextView mAddressView;
    @BindView(R.id.weather_recycler)
    RecyclerView mWeatherRecycler;
    @BindView(R.id.weather_progress_bar_container)
    RelativeLayout mProgressBarContainer;
    /**
     * Assigned by the inject call in onViewCreated, which has to run before attachView uses it.
     */
    WeatherPresenter presenter;
    private Unbinder unbinder;
    private WeatherAdapter adapter;

    /**
     * The same TAG names both the fragment and its back stack entry, so Back returns to whatever
     * the container showed before.
     */
    public static void show(Location location, BaseFragmentActivity activity, int containerId) {
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(createArguments(location));
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        ft.replace(containerId, fragment, WeatherFragment.TAG);
        ft.addToBackStack(WeatherFragment.TAG);
        ft.commit();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.weather_view,
                container,
                false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MapActivity) getActivity()).getWeatherProvider().inject(this);
        presenter.attachView(this);

        // Reads the Location that show() stored, so a fragment created any other way has no
        // arguments to read.
        GeoPoint position = GeoPoint.fromLocation(getLocation());
        // The formatted coordinates stand in as the address until showAddress replaces the text.
        setAddressFromLocation(position);
        presenter.fetchWeather(position);

        // A single-column grid, so the sections read as one vertical list.
        mWeatherRecycler.setLayoutManager(new StickyHeaderGridLayoutManager(1));
        // 1 is DividerItemDecoration.VERTICAL.
        WeatherDividerDecoration divider = new WeatherDividerDecoration(view.getContext(), 1);
        mWeatherRecycler.addItemDecoration(divider);

        // The adapter is only attached in showWeather, so the list stays empty until the first
        // result arrives.
        adapter = new WeatherAdapter();
        mHideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToMapFragment();
            }
        });
    }

    private void setAddressFromLocation(GeoPoint position) {
        // Shows the position as text through CoordinateFormatter.
        mAddressView.setText(CoordinateFormatter.formatPosition(position));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lookups still running stop here, before unbinding, so their results touch no view.
        presenter.detachView();
        // unbinder is null if onCreateView never ran.
        if (unbinder != null)
            unbinder.unbind();
    }

    private static Bundle createArguments(Location location) {
        Bundle args = new Bundle();
        args.putParcelable(LOCATION_ARG_KEY, location);
        return args;
    }

    private Location getLocation() {
        return getArguments().getParcelable(LOCATION_ARG_KEY);
    }

    @Override
    public void handleBack() {
        popToMapFragment();
    }

    @Override
    public void onHidden() {
        // Nothing is held while the forecast is hidden; the next show fetches it again.
    }

    @Override
    public void showProgress() {
        mProgressBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBarContainer.setVisibility(View.GONE);
    }

    @Override
    public void showWeather(WeatherUI weatherUI) {
        adapter.setWeatherUI(weatherUI);
        // Setting the adapter here, rather than once in onViewCreated, makes the recycler read the
        // new counts for each result.
        mWeatherRecycler.setAdapter(adapter);
    }

    @Override
    public void showAddress(AddressUI addressUI) {
        // Overwrites the coordinates set in onViewCreated.
        mAddressView.setText(addressUI.getAddress());
    }
}
