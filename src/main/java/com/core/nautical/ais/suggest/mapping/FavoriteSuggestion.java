/*
 * Realm model for a stored favorite vessel, keyed by its MMSI as a String. All fields are Strings,
 * so the length is stored already formatted by SuggestionMapper. The same object is written by
 * FavoritesRepository and read back to build suggestion rows.
 */
package com.core.nautical.ais.suggest.mapping;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@SuppressWarnings("UnusedDeclaration")
@RealmClass
public class FavoriteSuggestion implements RealmModel {

    @PrimaryKey
    @Required
    private String mmsi;
    private String name;
    private String callsign;
    /**
     * Holds display text such as a number followed by " m", not a numeric value.
     */
    private String length;

    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
