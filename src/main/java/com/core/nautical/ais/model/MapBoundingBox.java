/*
 * An immutable latitude/longitude rectangle plus zoom level that can be passed between Android
 * components as a Parcelable. It is built from raw values, from a map camera's bounding box, or by
 * copying another box. It turns itself into the comma-separated bbox string used in AIS requests,
 * Google Maps corner points, or the map library's DisplayBoundingBox. It also tests whether
 * another box lies entirely inside it.
 */
package com.core.nautical.ais.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class MapBoundingBox implements Parcelable {
    /** [minLon,minLat,maxLon,maxLat] */
    public static final String AIS_REQUEST_TEMPLATE = "%f,%f,%f,%f";

    private final double mMinLat;
    private final double mMaxLat;
    private final double mMinLon;
    private final double mMaxLon;
    /**
     * Zoom travels through copies and parcels, but contains, toString and the request string
     * ignore it.
     */
    private final int mZoom;

    public MapBoundingBox(double minLat, double maxLat, double minLon, double maxLon, int zoom) {
        mMinLat = minLat;
        mMaxLat = maxLat;
        mMinLon = minLon;
        mMaxLon = maxLon;
        mZoom = zoom;
    }

    /**
     * Takes the camera's axis-aligned bounds as they are.
     */
    public MapBoundingBox(CameraPositionChangeOptions opts) {
        mMinLat = opts.getAabbMinLatitude();
        mMaxLat = opts.getAabbMaxLatitude();
        mMinLon = opts.getAabbMinLongitude();
        mMaxLon = opts.getAabbMaxLongitude();
        // The int cast truncates the camera height toward zero, so 12.9 becomes zoom 12.
        mZoom = ((int) opts.getZ());
    }

    public MapBoundingBox(MapBoundingBox box) {
        mMinLat = box.mMinLat;
        mMaxLat = box.mMaxLat;
        mMinLon = box.mMinLon;
        mMaxLon = box.mMaxLon;
        mZoom = box.mZoom;
    }

    public double getMinLat() {
        return mMinLat;
    }

    public double getMaxLat() {
        return mMaxLat;
    }

    public double getMinLon() {
        return mMinLon;
    }

    public double getMaxLon() {
        return mMaxLon;
    }

    public int getZoom() {
        return mZoom;
    }

    /**
     * Edges count as inside, since only strict overflow fails: with this box spanning longitudes
     * 10 to 20, a box spanning 12 to 18 passes, while one spanning 9 to 18 fails the longitude
     * test. A null argument yields false.
     */
    public boolean contains(MapBoundingBox box) {
        if (box == null) {
            return false;
        }
        if (box.getMinLon() < this.mMinLon || box.getMaxLon() > this.mMaxLon) {
            return false;
        }
        if (box.getMinLat() < this.mMinLat || box.getMaxLat() > this.mMaxLat) {
            return false;
        }
        return true;
    }

    /**
     * Locale.US keeps a dot as the decimal separator, and %f prints six decimals. For example,
     * minLon -5.5, minLat 40, maxLon 3.25, maxLat 44 give
     * "-5.500000,40.000000,3.250000,44.000000".
     */
    public String toAISRequestString() {
        return String.format(Locale.US, AIS_REQUEST_TEMPLATE,
                mMinLon, mMinLat, mMaxLon, mMaxLat);
    }

    public LatLng getSouthWest() {
        return new LatLng(mMinLat, mMinLon);
    }

    public LatLng getNorthEast() {
        return new LatLng(mMaxLat, mMaxLon);
    }

    public DisplayBoundingBox getDisplayBoundingBox() {
        DisplayBoundingBox box = new DisplayBoundingBox();
        box.setMinLatitude(mMinLat);
        box.setMaxLatitude(mMaxLat);
        box.setMinLongitude(mMinLon);
        box.setMaxLongitude(mMaxLon);
        return box;
    }

    @Override
    public String toString() {
        return "mMinLat = " + mMinLat + ", mMinLon = " + mMinLon + ", mMaxLat = " + mMaxLat +
                ", mMaxLon = " + mMaxLon;
    }

    public static final Parcelable.Creator<MapBoundingBox> CREATOR = new Parcelable.Creator<MapBoundingBox>() {
        public MapBoundingBox createFromParcel(Parcel source) {
            return new MapBoundingBox(source);
        }

        public MapBoundingBox[] newArray(int size) {
            return new MapBoundingBox[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The write order (minLat, maxLat, minLon, maxLon, zoom) must match the read order in the
     * Parcel constructor, or the fields come back swapped.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mMinLat);
        dest.writeDouble(mMaxLat);
        dest.writeDouble(mMinLon);
        dest.writeDouble(mMaxLon);
        dest.writeInt(mZoom);
    }

    /**
     * Reads the fields in the same order as writeToParcel; CREATOR calls this constructor.
     */
    protected MapBoundingBox(Parcel in) {
        this.mMinLat = in.readDouble();
        this.mMaxLat = in.readDouble();
        this.mMinLon = in.readDouble();
        this.mMaxLon = in.readDouble();
        this.mZoom = in.readInt();
    }
}
