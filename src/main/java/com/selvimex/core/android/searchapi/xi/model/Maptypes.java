package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Specific map types.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Maptypes {
    /**
     * Each map type is an array. A key missing from the response leaves its field null rather than
     * an empty array, so check before indexing. Unknown keys are skipped.
     */
    private Streetview [] streetview;
    private Oblique [] oblique;
    private Streetview3d [] streetview3d;
    /**
     * Map here is the Map class of this package, since no Map type is imported; a single-type
     * import of java.util.Map would shadow it and change this field's type.
     */
    private Map[] map;
    private Aerial[] aerial;
    private Hybrid[] hybrid;
    private Nautical[] nautical;
    
    /**
     * Gets "Street View" map type for the current search.
     * 
     * @return "Street View" map type for the current search.
     */
    public Streetview[] getStreetview() {
        return streetview;
    }
    
    /**
     * Sets "Street View" map type for the current search.
     * 
     * @param streetview
     *            "Street View" map type for the current search.
     */
    public void setStreetview(Streetview[] streetview) {
        this.streetview = streetview;
    }
    
    /**
     * Gets "Oblique" map type for current search.
     * 
     * @return "Oblique" map type for current search
     */
    public Oblique [] getOblique() {
        return oblique;
    }
    
    /**
     * Sets "Oblique" map type for current search.
     * 
     * @param oblique
     *            "Oblique" map type for current search.
     */
    public void setOblique(Oblique[] oblique) {
        this.oblique = oblique;
    }
    
    /**
     * Gets 3D "Street view" map type for current search.
     * 
     * @return 3D "Street view" map type for current search.
     */
    public Streetview3d[] getStreetview3d() {
        return streetview3d;
    }
    
    /**
     *  Sets 3D "Street view" map type for current search.
     * 
     * @param streetview3d
     *            3D "Street view" map type for current search.
     */
    public void setStreetview3d(Streetview3d[] streetview3d) {
        this.streetview3d = streetview3d;
    }

    /**
     * Gets "Map" map type for the current search.
     * 
     * @return "Map" map type for the current search.
     */
    public Map[] getMap() {
        // Returns the stored array itself, so edits by the caller change this object.
        return this.map;
    }

    /**
     * Sets "Map" map type for the current search.
     * 
     * @param map
     *            "Map" map type for the current search.
     */
    public void setMap(Map[] map) {
        this.map = map;
    }

    /**
     * Gets "aerial" map type types for the current search.
     * 
     * @return "aerial" map type for the current search.
     */
    public Aerial [] getAerial() {
        return aerial;
    }

    /**
     * Sets "aerial" map type for the current search.
     * 
     * @param aerial
     *            an array with aerial types for the current search.
     */
    public void setAerial(Aerial [] aerial) {
        // Setters keep the given array as is, so later changes by the caller show here too.
        this.aerial = aerial;
    }
    
    /**
     * Gets "hybrid" map type types for the current search.
     * 
     * @return "hybrid" map type for the current search.
     */
    public Hybrid[] getHybrid() {
        return hybrid;
    }
    
    /**
     * Sets "hybrid" map type for the current search.
     * 
     * @param hybrid
     *            Multiple "Hybrid" view or single "Hybrid" view for the current search.
     */
    public void setHybrid(Hybrid[] hybrid) {
        this.hybrid = hybrid;
    }
    
    /**
     * Gets "Nautical" map type for the current search.
     * 
     * @return "Nautical" map type for the current search.
     */
    public Nautical[] getNautical() {
        return nautical;
    }
    
    /**
     * Sets "Nautical" map type for the current search.
     * 
     * @param nautical
     *            "Nautical" map type for the current search.
     */
    public void setNautical(Nautical[] nautical) {
        this.nautical = nautical;
    }

}
