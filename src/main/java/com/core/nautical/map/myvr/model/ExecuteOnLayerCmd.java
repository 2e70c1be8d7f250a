/*
 * Wraps an ExecuteOnLayer payload under the JSON key "executeOnLayer".
 * MyVRCommandHelper.createExecuteOnLayerCmd builds and fills it.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.SerializedName;

public class ExecuteOnLayerCmd {
    @SerializedName("executeOnLayer")
    private ExecuteOnLayer mExecuteOnLayer;

    public ExecuteOnLayer getExecuteOnLayer() {
        return mExecuteOnLayer;
    }

    public void setExecuteOnLayer(ExecuteOnLayer executeOnLayer) {
        mExecuteOnLayer = executeOnLayer;
    }
}
