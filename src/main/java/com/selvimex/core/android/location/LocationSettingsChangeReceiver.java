/*
 * Broadcast receiver that checks whether the GPS or network location provider is enabled and posts
 * the result as an EnabledFlag on the application event bus; either provider being on makes the
 * flag true.
 */
package com.selvimex.core.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.EnabledFlag;

public class LocationSettingsChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isLocationOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isLocationOn |= lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        CoreApplication.getEventBus().post(new EnabledFlag(isLocationOn));
	}
}
