/*
 * Saves the vessel features returned for a single MMSI lookup and reports success or failure to a
 * listener together with that MMSI. A missing or empty feature list and a download failure both
 * report false at once. Otherwise an asynchronous realm transaction writes the features, and its
 * success and error callbacks report true or false and close the realm opened for the transaction.
 * No report is made while the task is cancelled or when it has no listener.
 */
package com.core.nautical.ais.callback;

import com.core.nautical.ais.model.AISResponse;
import com.core.nautical.ais.model.Features;
import com.core.nautical.ais.model.Properties;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.util.CancellableCallback;
import com.selvimex.core.android.util.log.DebugLog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MmsiDataSaveTask extends CancellableCallback<AISResponse> {
	private final int mmsi;
	private final MmsiResultListener callback;


	public MmsiDataSaveTask(int mmsi, MmsiResultListener callback) {
		this.mmsi = mmsi;
		this.callback = callback;
	}


	@Override
	public void onSuccess(final AISResponse response, Response r) {
		final List<Features> featureList = response.getFeatures();
		if (featureList == null || featureList.isEmpty()) {
			notifyCallback(false);
			return;
		}

		final Realm realm = RealmProvider.getRealm();
		// The execute body works on the realm instance passed to it as a parameter, not on the
		// outer one, which is closed only in the two callbacks below.
		realm.executeTransactionAsync(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				// Returning early still lets the empty transaction complete, so onSuccess runs,
				// but notifyCallback stays silent while cancelled is set.
				if(cancelled) return;

				List<Properties> apppends = new ArrayList<>(featureList.size());
				for (Features features : featureList) {
					// Features without geometry are skipped and never written.
					if (features.getGeometry() != null) {
						apppends.add(features.getProperties());
					}
				}
				realm.insertOrUpdate(apppends);
				DebugLog.logDebug(TAG, "amount of ships in db " + realm.where(Properties.class).findAll().size());
			}
		}, new Realm.Transaction.OnSuccess() {
			@Override
			public void onSuccess() {
				notifyCallback(true);
				realm.close();
			}
		}, new Realm.Transaction.OnError() {
			@Override
			public void onError(Throwable throwable) {
				DebugLog.logError(TAG, "Error during saving AIS data to db", throwable);
				notifyCallback(false);
				realm.close();
			}
		});
	}


	private void notifyCallback(boolean result) {
		// A null listener and the cancelled flag both suppress the report, so a cancelled task
		// never calls back, whichever path it took.
		if (callback != null && !cancelled) {
			callback.onResult(mmsi, result);
		}
	}


	@Override
	public void onFailure(RetrofitError error) {
		DebugLog.logError(TAG, "Error during download for mmsi", error);
		notifyCallback(false);
	}


	public interface MmsiResultListener {

		void onResult(int mmsi, boolean result);
	}

}
