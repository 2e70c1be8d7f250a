/*
 * Draws AIS ships from realm onto the map as icons in the PoiGroupAIS group while active, and
 * looks up a single ship's current position. show() and hide() switch the active flag under a
 * static lock that displayShips also holds while it queries and draws, so removing the icons in
 * hide() cannot interleave with a draw. displayShips runs only off the main thread and draws only
 * when the AIS data was saved recently. It splits the visible box into a grid, takes the newest
 * ships in each cell, clusters them when there are many, and sends one icon command to the map.
 */
package com.core.nautical.ais.ui;

import android.location.Location;

import com.core.nautical.ais.holders.AisDataChangedEvent;
import com.core.nautical.ais.holders.VisibleHolder;
import com.core.nautical.ais.model.MapBoundingBox;
import com.core.nautical.ais.model.Properties;
import com.core.nautical.map.cluster.algo.CachedClusterIndex;
import com.core.nautical.map.cluster.algo.ClusterIndex;
import com.core.nautical.map.cluster.algo.ClusterTree;
import com.core.nautical.map.cluster.model.ClusterCell;
import com.core.nautical.map.myvr.MyvrIconRequests;
import com.core.nautical.realm.RealmProvider;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.thread.ThreadUtils;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.util.log.DebugLog;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * AIS display model class
 */
public class AisDisplayManager implements Collapsible {
	public static final String TAG = "com.core.nautical.ais.b.d";
	/**
	 * Static, so every instance shares the same lock.
	 */
	private static final Object lock = new Object();

	private final MyvrMapView mapView;
	/**
	 * Reused across draws; clusterShips clears and refills it each time it clusters.
	 */
	private final ClusterIndex<Properties> cache;
	private final ShipClickListener shipClickListener;
	private boolean active;
	private AisUpdateThrottle updateChecker;
	private SelectedShipListener selection;


	public AisDisplayManager(MyvrMapView mapView, ShipClickListener shipClickListener) {
		this.mapView = mapView;
		cache = new CachedClusterIndex<>(new ClusterTree<Properties>());
		this.shipClickListener = shipClickListener;
		updateChecker = new AisUpdateThrottle();
	}


	public void displayShips(MapBoundingBox boundingBox) {
		// Callers must run this on a worker thread; on the main thread it throws.
		if (ThreadUtils.isMainThread()) {
			throw new RuntimeException("AIS display items command should not be launched on main thread");
		}
		// Cheap exit before a realm is opened; the flag is read again under the lock because
		// hide() may run in between.
		if (!active) {
			return;
		}
		List<Properties> ships = new ArrayList<>();
		final Realm realm = RealmProvider.getRealm();
		// refresh() brings this thread's realm up to date with writes committed on other threads,
		// such as the asynchronous save transactions.
		realm.refresh();
		// Shares the lock with show() and hide(), so icons are not removed while a draw is
		// running.
		synchronized (lock) {
			if (!active) {
				realm.close();
				return;
			}
			realm.refresh();
			// When the last save is 500 seconds old or more, or none was ever recorded, nothing is
			// drawn and the icons already on the map stay.
			if(updateChecker.isRecentlyUpdated(realm)) {
				// 6 per side gives 36 cells with at most 20 ships each, so one pass draws at most
				// 720 ships and each cell gets its share.
				for(MapBoundingBox box : splitBox(boundingBox, 6)) {
					ships.addAll(queryShipsIn(realm, box));
				}
				if (!ships.isEmpty()) {
					drawShips(ships, boundingBox.getZoom());
				}
				// Runs even when no ship was found, so the VisibleHolder event is still posted.
				checkSelectedShip(ships);
			}
			realm.close();
		}
	}


	/**
	 * Splits the box into sideCount × sideCount equal cells, with latitude stepping in the inner
	 * loop and longitude in the outer one. Example: lat 0..6, lon 10..22 and sideCount 6 give dx 1
	 * and dy 2, so the first cell is lat 0..1, lon 10..12 and the second is lat 1..2, lon 10..12.
	 * A sideCount of 0 returns an empty list, and every cell keeps the source zoom.
	 */
	public List<MapBoundingBox> splitBox(MapBoundingBox box, int sideCount) {
		List<MapBoundingBox> result = new ArrayList<>();
		double dx = (box.getMaxLat() - box.getMinLat()) / sideCount;
		double dy = (box.getMaxLon() - box.getMinLon()) / sideCount;
		for(int i = 0; i < sideCount; ++i) {
			for(int j = 0; j < sideCount; ++j) {
				result.add(
						new MapBoundingBox(
								box.getMinLat() + dx * j,
								box.getMinLat() + dx * (j + 1),
								box.getMinLon() + dy * i,
								box.getMinLon() + dy * (i + 1),
								box.getZoom())
				);
			}
		}
		return result;
	}


	/**
	 * Nothing to reset; only show() and hide() change the state.
	 */
	@Override
	public void reset() {
	}


	@Override
	public void show() {
		synchronized (lock) {
			active = true;
		}
	}


	@Override
	public void hide() {
		synchronized (lock) {
			active = false;
			// Clears every icon of the AIS group, the same group name AisInfoDialog returns.
			String removeCommand = IconCommands.removeIconsCommand("PoiGroupAIS");
			mapView.executeOnComposite(-2, removeCommand);
		}
	}


	private List<Properties> queryShipsIn(Realm realm, MapBoundingBox boundingBox) {
		RealmQuery<Properties> query = buildQuery(realm, boundingBox);
		List<Properties> result = query.findAllSorted("timestamp", Sort.DESCENDING);
		// Results are sorted newest first, so the sublist keeps the 20 most recent ships in the
		// cell.
		return !result.isEmpty() ? result.subList(0, Math.min(result.size(), 20)) : result;
	}


	private RealmQuery<Properties> buildQuery(Realm realm, MapBoundingBox boundingBox) {
		RealmQuery<Properties> query = realm.where(Properties.class);
		// between() includes both ends, on the lat and lon fields.
		query.between("lat", boundingBox.getMinLat(), boundingBox.getMaxLat());
		query.between("lon", boundingBox.getMinLon(), boundingBox.getMaxLon());
		return query;
	}


	/**
	 * Clusters the ships when needed, builds one icon command stamped with the current time, runs
	 * it on the map and logs each stage's duration in ms; the VisibleHolder post falls inside the
	 * timing of the map call.
	 */
	private void drawShips(List<Properties> result, int zoom) {
		DebugLog.logDebug(TAG, "Drawing %d ships", result.size());
		long start2 = System.nanoTime();
		List<Properties> items = clusterShips(result, zoom);
		long end2 = System.nanoTime();
		final long time2 = (end2 - start2) / 1000000;
		DebugLog.logDebug(TAG, "clustering command for myvr duration " + time2 + " ms");
		DebugLog.logDebug(TAG, "clustered list items " + items.size());

		long start1 = System.nanoTime();
		String queue = MyvrIconRequests.buildAisIconsRequest(items, System.currentTimeMillis());
		long end1 = System.nanoTime();
		final long time1 = (end1 - start1) / 1000000;
		DebugLog.logDebug(TAG, "build command for myvr duration " + time1 + " ms");

		long start3 = System.nanoTime();
		mapView.executeOnComposite(-2, queue);
		CoreApplication.getEventBus().post(new VisibleHolder(false));
		long end3 = System.nanoTime();
		final long time3 = (end3 - start3) / 1000000;
		DebugLog.logDebug(TAG, "execute command on myvr duration " + time3 + " ms");
	}


	public void onShipClicked(int shipId) {
		if (shipClickListener != null) {
			shipClickListener.onShipClicked(shipId);
		}
	}


	/**
	 * @return flat list of items, clustered when there are too many of them
	 */
	private List<Properties> clusterShips(List<Properties> items, int zoom) {
		//if there are more than 5000 items on less than 15 zoom level
		//then we will cluster them, and then populate the list with that clustered notes
		List<Properties> result = new ArrayList<>();
		// Example: 6000 items at zoom 12 are clustered, while 6000 items at zoom 15 or 4000 items
		// at any zoom are returned unchanged.
		if (items.size() > 5_000 && zoom < 15) {
			cache.clear();
			cache.addAll(items);
			collectClusterItems(result, zoom);
			return result;
		} else {
			return items;
		}
	}


	private void collectClusterItems(List<Properties> result, int zoom) {
		List<ClusterCell<Properties>> clusters = cache.getClusters(zoom);
		for (ClusterCell<Properties> cell : clusters) {
			Iterator<Properties> iterator = cell.getItems().iterator();
			// Takes at most the first 3 items of each cell, so the result holds no more than three
			// times the number of cells.
			for(int i = 0; i < 3 && iterator.hasNext(); ++i) {
				result.add(iterator.next());
			}
		}
	}


	private void checkSelectedShip(List<Properties> ships) {
		SelectedShipListener current = selection;
		if (current != null) {
			boolean contains = false;
			for (Properties ship : ships) {
				if (ship.getMmsi() == current.getMmsi()) {
					contains = true;
					break;
				}
			}
			// The listener is cleared only when its ship is among the drawn ones; a selected ship
			// that is absent keeps its listener.
			if (contains) {
				current.clear();
			}
		}
		// Posted on every pass with recent data; when ships were drawn, this is the second
		// VisibleHolder(false) of that pass.
		CoreApplication.getEventBus().post(new VisibleHolder(false));
	}


	public void setSelectedShip(SelectedShipListener selection) {
		this.selection = selection;
	}


	public void clearSelectedShip() {
		this.selection = null;
	}


	/**
	 * @return location where selection ship is. Returns null if ship is no longer visible
	 */
	public Location getShipLocation(int mmsi) {
		// Opens a realm on the calling thread, and every return path below closes it.
		Realm realm = RealmProvider.getRealm();
		RealmQuery<Properties> query = realm.where(Properties.class).equalTo("mmsi", Integer.valueOf(mmsi));
		Properties ship = query.findFirst();
		if (ship == null) {
			realm.close();
			return null;
		} else {
			long currentTimestamp = System.currentTimeMillis();
			if (isShipRecent(ship, currentTimestamp)) {
				// The position is read before the realm is closed, since the managed ship object
				// cannot be used after the close.
				LatLng latLng = ship.getShipPositionAt(currentTimestamp);
				realm.close();
				Location location = new Location("");
				location.setLatitude(latLng.latitude);
				location.setLongitude(latLng.longitude);
				return location;
			} else {
				// A stale ship is deleted on lookup, and AisDataChangedEvent is posted.
				deleteShip(realm, ship);
				realm.close();
				return null;
			}
		}
	}


	private void deleteShip(Realm realm, Properties ship) {
		// A synchronous write on the caller's realm; the event is posted only after the commit.
		realm.beginTransaction();
		ship.deleteFromRealm();
		realm.commitTransaction();
		CoreApplication.getEventBus().post(new AisDataChangedEvent());
	}


	private boolean isShipRecent(Properties ship, long currentTimestamp) {
		// Ship timestamps are in seconds, so the wall clock is divided by 1000. Example: at
		// 1,000,000 ms (1000 s), a moving ship stamped 900 (dt 100) and a stopped ship stamped 700
		// (dt 300) both count as recent, while one stamped 400 (dt 600) does not.
		long dt = currentTimestamp / 1000 - ship.getTimestamp();
		return (ship.getSog() > 0 && dt < 3 * 60) || (dt < 8 * 60);
	}


	public interface ShipClickListener {
		void onShipClicked(int shipId);
	}

	/**
	 * getMmsi names the selected ship; checkSelectedShip calls clear when that ship is drawn.
	 */
	public interface SelectedShipListener {
		void clear();
		int getMmsi();
	}
}
