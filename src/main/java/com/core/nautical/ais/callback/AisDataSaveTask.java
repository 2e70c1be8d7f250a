package com.core.nautical.ais.callback;

import com.core.nautical.ais.holders.AisDataChangedEvent;
import com.core.nautical.ais.holders.FlagHolder;
import com.core.nautical.ais.model.AISResponse;
import com.core.nautical.ais.model.Features;
import com.core.nautical.ais.model.Properties;
import com.core.nautical.ais.model.settings.AISSetttings;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.util.CancellableCallback;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.util.log.DebugLog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores a downloaded AIS response in realm. It posts FlagHolder(true) or FlagHolder(false) for
 * the download outcome, and AisDataChangedEvent once saving is done.
 */
public class AisDataSaveTask extends CancellableCallback<AISResponse> {
	public static final String TAG = "com.core.nautical.ais.a.b";
	private final long timestamp;
	private final int mode;


	public AisDataSaveTask(long timestamp, int mode) {
		this.timestamp = timestamp;
		this.mode = mode;
	}


	@Override
	public void onSuccess(final AISResponse response, Response r) {
		// The success flag is posted before the feature check, so an empty response still counts
		// as a successful download.
		CoreApplication.getEventBus().post(new FlagHolder(true));

		final List<Features> featureList = response.getFeatures();
		// A missing or empty feature list writes nothing but still posts the finish event, so the
		// update cycle ends.
		if (featureList == null || featureList.isEmpty()) {
			this.finish();
			return;
		}
		// Measured before the transaction starts, so the logged duration includes any wait before
		// the write.
		final long startNanos = System.nanoTime();

		final Realm realm = RealmProvider.getRealm();
		realm.executeTransactionAsync(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				// Only mode 1 refreshes the lastUpdate timestamp that AisUpdateThrottle reads;
				// other modes store ships without marking the data as fresh.
				if (mode == 1) {
					updateLastUpdate(realm);
				}
				// Stale entries are removed in the same transaction, before the new ones are
				// written.
				deleteOldEntries(realm);
				List<Properties> apppends = new ArrayList<>(featureList.size());
				for (Features features : featureList) {
					// Features without geometry are skipped; only the properties of the others are
					// stored.
					if (features.getGeometry() != null) {
						apppends.add(features.getProperties());
					}
				}
				DebugLog.logError(TAG, "starting to write data to realm");
				realm.insertOrUpdate(apppends);
				final long end = System.nanoTime();
				// Nanoseconds to milliseconds, e.g. 2_500_000_000 ns gives 2500 ms.
				final long time = (end - startNanos) / 1000000;
				DebugLog.logDebug(TAG, "realm write to db duration " + time + " ms");
				DebugLog.logDebug(TAG, "realm write number of items " + featureList.size());
				DebugLog.logDebug(TAG, "amount of ships in db " + realm.where(Properties.class).findAll().size());
			}
		}, new Realm.Transaction.OnSuccess() {
			@Override
			public void onSuccess() {
				AisDataSaveTask.this.finish();
				realm.close();
			}
		}, new Realm.Transaction.OnError() {
			@Override
			public void onError(Throwable throwable) {
				DebugLog.logError(TAG, "Error during saving AIS data to db", throwable);
				// On error the finish event is still posted so the update cycle ends, and the realm is closed.
				AisDataSaveTask.this.finish();
				realm.close();
			}
		});
	}


	@Override
	public void onFailure(RetrofitError error) {
		DebugLog.logError(TAG, "Error during download AIS data", error);
		CoreApplication.getEventBus().post(new FlagHolder(false));
	}


	/**
	 * Sends event to finish AIS updating
	 */
	protected void finish() {
		CoreApplication.getEventBus().post(new AisDataChangedEvent());
	}


	/**
	 * Updates or sets lastUpdate time stamp
	 *
	 * @param realm current thread realm instance
	 */
	private void updateLastUpdate(Realm realm) {
		RealmResults<AISSetttings> settings = realm.where(AISSetttings.class).findAll();
		if (!settings.isEmpty()) {
			settings.first().setLastUpdate(timestamp);
		} else {
			realm.createObject(AISSetttings.class).setLastUpdate(timestamp);
		}
	}


	/**
	 * Deletes all entries with timestamp < timestamp - 15 minutes
	 * and where sog == 0 and timestamp < timestamp - 5 minutes
	 *
	 * @param realm current thread realm instance
	 */
	private void deleteOldEntries(Realm realm) {
		// Timestamps are in seconds, so 15 * 60 subtracts 900; with timestamp 10000 the cutoff is
		// 9100.
		long timestamp = this.timestamp - 15 * 60;
		//this command will remove all entries older than 15 minutes
		realm.where(Properties.class).lessThan("timestamp", timestamp).findAll().deleteAllFromRealm();
		timestamp = this.timestamp - 5 * 60;
		//this command will remove all non-moving entries older than 5 minutes
		realm.where(Properties.class).lessThan("timestamp", timestamp).equalTo("sog", 0.0)
				.findAll().deleteAllFromRealm();
	}
}
