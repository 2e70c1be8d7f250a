package com.selvimex.core.android.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.ConnectionState;
import com.selvimex.core.android.result.NetworkChangeEvent;

/**
 * Tells the app's offline map download and its screens about each network change, through the
 * event bus: a NetworkChangeEvent, then the new ConnectionState.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		boolean connected = network != null && network.isConnected();
		boolean wifi = connected && network.getType() == ConnectivityManager.TYPE_WIFI;

		CoreApplication.getEventBus().post(new NetworkChangeEvent());
		CoreApplication.getEventBus().post(new ConnectionState(wifi, connected));
	}
}
