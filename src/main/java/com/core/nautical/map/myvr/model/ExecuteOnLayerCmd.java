package com.core.nautical.map.myvr.model;

import com.google.a.a.c_2;

/**
 * Envelope for an ExecuteOnLayer payload; createExecuteOnLayerCmd fills it in.
 */
public class ExecuteOnLayerCmd {
    @c_2(a = "executeOnLayer")
    private ExecuteOnLayer mExecuteOnLayer;

    public ExecuteOnLayer getExecuteOnLayer() {
        return mExecuteOnLayer;
    }

    public void setExecuteOnLayer(ExecuteOnLayer executeOnLayer) {
        mExecuteOnLayer = executeOnLayer;
    }
}
