package com.core.nautical.map.myvr.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Unlike the other command envelopes, the payload field is public, so it can be set without the
 * setter.
 */
public class ConfigureCmd  {

    @a_2
    @c_2(a = "configure")
    public Configure configure;

    public Configure getConfigure() {
        return configure;
    }

    public void setConfigure(Configure configure) {
        this.configure = configure;
    }

}
