// Stand-in for the myVR map SDK (native renderer): told when the engine wants a new frame drawn.
package com.myVR.mMap.jni;

public interface IRenderReceiver {
    void onRender(int frameNumber);
}
