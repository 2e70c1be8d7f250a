/*
 * Lets the user frame an offline map region on the activity's shared map and saves the visible
 * bounds into that region's database row. show puts the fragment on the back stack. The done
 * button then either creates a blank region first or goes straight to handleBack, which reads the
 * bounding box of composite 0, fills in the level range, bounds and a size estimate, and writes
 * the row asynchronously. While the fragment is resumed, an edit-mode preference flag is on and a
 * touch listener records whether the map was touched, which decides whether an existing region is
 * rewritten at all.
 */
package com.core.nautical.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.event.RegionLoadedEvent;
import com.core.nautical.fragment.HideableFragment;
import com.core.nautical.boatdetails.OfflineMapConfigureRegionFragment;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.myvr.OfflineCacheUtil;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.persistence.OfflineMapRegionPersistor;
import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.map.myvr.MapCommandException;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MapEditModeFragment extends HideableFragment
{
	private static final String TAG = "b";
	private static String ARG_OFFLINE_REGION_ID = "com.core.nautical.controller.map.MapEditModeFragment.OfflineRegionId";
	private static String ARG_CREATES_NEW_REGION = "com.core.nautical.controller.map.MapEditModeFragment.CreatesNewRegion";

	private NauticalMapView mapView;
	private int regionId;
	private boolean createsNewRegion;
	private OfflineMapDatabaseHelper databaseHelper;
	private OfflineMapRegionPersistor regionPersister;
	private NauticalPreferences preferences;
	private boolean mapTouched;

	/**
	 * The region id and create flag go into the arguments rather than fields, so onCreate can read
	 * them back even after the fragment is recreated.
	 */
	public static final MapEditModeFragment show(FragmentActivity activity, int containerId, int regionId, boolean createsNewRegion)
	{
		MapEditModeFragment fragment = new MapEditModeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_OFFLINE_REGION_ID, regionId);
		bundle.putBoolean(ARG_CREATES_NEW_REGION, createsNewRegion);
		fragment.setArguments(bundle);

		return showFragment(fragment, activity, containerId);
	}

	/**
	 * The transaction tag is the same string handleBack later looks up to remove this fragment, so
	 * the two must stay equal; the back stack entry added here is what dismiss pops.
	 */
	private static final MapEditModeFragment showFragment(MapEditModeFragment fragment, FragmentActivity activity, int containerId)
	{
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_top, 0,
				R.anim.slide_out_to_top);
		ft.replace(containerId, fragment, "MapEditModeFragmnet");
		ft.addToBackStack("MapEditModeFragmnet");
		ft.commit();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		preferences = new NauticalPreferences(getActivity());
		// The helper opened here is closed in onDestroy, so all database work in this fragment has
		// to happen while it exists.
		databaseHelper = OfflineMapDatabaseHelper.getHelper(getActivity());
		regionPersister = new OfflineMapRegionPersistor(getActivity(), databaseHelper);
		regionId = getArguments().getInt(ARG_OFFLINE_REGION_ID);
		createsNewRegion = getArguments().getBoolean(ARG_CREATES_NEW_REGION);
		mapTouched = false;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.map_edit_mode_layout, container, false);

		view.findViewById(R.id.map_edit_done_button).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A new region gets an empty row first, and its generated id replaces the
						// argument id so handleBack updates that row. An existing region is
						// rewritten only if the map was touched; otherwise the screen just closes
						// without saving.
						if (createsNewRegion)
						{
							regionPersister.doAsyncCreate(new OfflineMapRegion(), new ObjectPersistor.ObjectPersistorObserver()
							{
								@Override
								public void persistingCompleted(ObjectPersistor.ObjectPersistorResponse response)
								{
									regionId = (int) response.getId();
									handleBack();
								}
							});
						}
						else
						{
							if (mapTouched)
							{
								handleBack();
							}
							else
							{
								dismiss();
							}
						}
					}
				});

		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		databaseHelper.close();
	}

	/**
	 * Gives up without saving anything when the map has no bounding box yet or no row matches
	 * regionId; SQL, IO and map command failures are only logged.
	 */
	private void handleBack()
	{
		// look at current bbox
		DisplayBoundingBox boundingBox = null;
		try
		{
			boundingBox = mapView.getBoundingBox(mapView.getCompositeId(0));
			if (boundingBox == null)
			{
				return;
			}

			// retrieve specified region from db
			OfflineMapRegion region = (OfflineMapRegion) databaseHelper.getOfflineMapRegionDao().queryForId(regionId);
			if (region == null)
			{
				return;
			}

			// update region in db with provided information
			region.setMinLod(3);
			// The level range 3 to 15 must match the range estimateMapSize sends, or the stored
			// tile total would describe a different set of levels.
			region.setMaxLod(15);
			region.setBoundingBox(boundingBox);
			region.setDownloadedTiles(0);
			region.setDownloadEnabled(true);
			// Runs synchronously on this thread and reads the bounds back from the region, so the
			// bounding box has to be set just before it.
			estimateMapSize(region);
			regionPersister.doAsyncUpdate(region, new ObjectPersistor.ObjectPersistorObserver()
			{
				@Override
				public void persistingCompleted(ObjectPersistor.ObjectPersistorResponse response)
				{
					// The update completes asynchronously; if the fragment was removed meanwhile
					// getActivity would return null, so the callback stops after the row is
					// already saved.
					if (!isAdded())
					{
						return;
					}
					CoreApplication.getEventBus().post(new RegionLoadedEvent(region));

					// open the region's configuration if it was newly created, go back otherwise
					if (createsNewRegion)
					{
						// For a new region this fragment is removed by its tag with commitNow, so
						// the removal is finished before the configuration fragment is opened in
						// the launcher container.
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						transaction.remove(fragmentManager.findFragmentByTag("MapEditModeFragmnet"));
						transaction.commitNow();
						OfflineMapConfigureRegionFragment.newInstance(getActivity(), R.id.launcher_fragment_container, region.getId(), false);
					}
					else
					{
						dismiss();
					}
				}
			}, regionId);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (MapCommandException e)
		{
			e.printStackTrace();
			DebugLog.logError(TAG, e.getMessage());
		}
	}

	/**
	 * Asks composite 0 for the tile count of the region's bounds over levels 3 to 15, and stores
	 * it with a size of 5120 per tile; a reply with tile-count 200 gives total tiles 200 and total
	 * map size 1,024,000. The long literal keeps the product from overflowing int for counts above
	 * about 419,000. A null reply, a map error, or a missing or malformed tile-count leaves the
	 * total map size at -1.
	 */
	private void estimateMapSize(OfflineMapRegion region)
	{
		try
		{
			String result = mapView.executeOnComposite(
					mapView.getCompositeId(0),
					OfflineCacheUtil.buildEstimateCachingRequest(region.getBoundingBox(), 3, 15, 2));
			if (result != null)
			{
				JSONObject resultObject = new JSONObject(result);

				int tileCount = resultObject.getInt("tile-count");
				region.setTotalTiles(tileCount);
				region.setTotalMapSize(tileCount * 5120L);
				return;
			}
		}
		catch (MapCommandException | JSONException e)
		{
			DebugLog.logError(TAG, "Error during validating map size", e);
		}

		region.setTotalMapSize(-1L);
	}

	/**
	 * Pops the back stack entry added in showFragment, returning the container to what it held
	 * before.
	 */
	private void dismiss()
	{
		getFragmentManager().popBackStack();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The map view belongs to the activity layout, not this fragment's, so it is looked up
		// through getActivity once the view exists; onResume and onPause rely on it being found.
		mapView = findMapView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The edit-mode flag is on only while the fragment is resumed, and the touch listener is
		// attached for the same span, so touches at other times never set mapTouched.
		preferences.setOfflineRegionEditMode(true);
		mapView.addTouchListener(touchListener);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		preferences.setOfflineRegionEditMode(false);
		mapView.removeTouchListener(touchListener);
	}

	private NauticalMapView findMapView()
	{
		return (NauticalMapView) getActivity().findViewById(R.id.myvrMapView);
	}

	/**
	 * Returns false so the map still handles every gesture. mapTouched is set by any touch event
	 * and is reset only in onCreate.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent)
		{
			mapTouched = true;
			return false;
		}
	};
}
