/*
 * Wraps a Configure payload under the JSON key "configure". @Expose keeps the field when Gson is
 * built to serialize only exposed fields.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigureCmd  {

    @Expose
    @SerializedName("configure")
    public Configure configure;

    public Configure getConfigure() {
        return configure;
    }

    public void setConfigure(Configure configure) {
        this.configure = configure;
    }

}
