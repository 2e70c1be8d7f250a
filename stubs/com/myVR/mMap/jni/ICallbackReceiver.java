// Stand-in for the myVR map SDK (native renderer): receives the engine's callbacks (camera moves, POI clicks).
package com.myVR.mMap.jni;

import org.json.JSONObject;

public interface ICallbackReceiver {
    void onCallback(int compositeId, JSONObject json);
}
