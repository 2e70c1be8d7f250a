/*
 * Reads per-account cloud storage limits from remote configuration; each getter asks the config
 * for one integer key and passes a fallback value along with it.
 */
package com.core.nautical.account;

import com.selvimex.mobile.config.RemoteConfig;

public class CloudLimits {
    /**
     * This is the source of every limit value; the constructor stores it and nothing here replaces
     * it.
     */
    private RemoteConfig config;

    public CloudLimits(RemoteConfig config){
        this.config = config;
    }

    public int getCoordsCountLimit(){
        return config.getInteger("cloud_plotter_coords_count_limit", 10000);
    }

    public int getPlotterCountLimit(){
        return config.getInteger("cloud_plotter_count_limit", 200);
    }

    public int getRouteCountLimit(){
        return config.getInteger("cloud_route_count_limit", 200);
    }

    public int getRouteCoordsCountLimit(){
        return config.getInteger("cloud_route_coords_count_limit", 100);
    }

    public int getUserPoiCountLimit(){
        return config.getInteger("cloud_user_poi_count_limit", 400);
    }
    
}
