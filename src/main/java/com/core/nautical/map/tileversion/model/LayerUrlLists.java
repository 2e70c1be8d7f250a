/*
 * Mutable holder for four string lists, one per layer kind: hybrid, aerial, map and nautical. Each
 * setter stores the list reference it is given, and each getter returns that same reference, so a
 * change made through either side is seen by the other. A list stays null until it is set.
 */
package com.core.nautical.map.tileversion.model;

import java.util.List;

public class LayerUrlLists {
    private List<String> hybridLayers;
    private List<String> aerialLayers;
    private List<String> mapLayers;
    private List<String> nauticalLayers;

    public List<String> getHybridLayers() {
        return hybridLayers;
    }

    public void setHybridLayers(List<String> hybridLayers) {
        this.hybridLayers = hybridLayers;
    }

    public List<String> getAerialLayers() {
        return aerialLayers;
    }

    public void setAerialLayers(List<String> aerialLayers) {
        this.aerialLayers = aerialLayers;
    }

    public List<String> getMapLayers() {
        return mapLayers;
    }

    public void setMapLayers(List<String> mapLayers) {
        this.mapLayers = mapLayers;
    }

    public List<String> getNauticalLayers() {
        return nauticalLayers;
    }

    public void setNauticalLayers(List<String> nauticalLayers) {
        this.nauticalLayers = nauticalLayers;
    }
}
