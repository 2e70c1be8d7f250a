/*
 * Geographic bounding box that is persisted with ORMLite in the "bounding_box" table. It
 * serialises to JSON under MyVR's "aabb-" keys and moves between Android components either as a
 * Bundle or as a Parcelable. The Bundle form carries only the four bounds, while the Parcel form
 * also carries id, time and the jump-animation flag. Width and height are derived from the bounds,
 * and the offset methods grow the box by percentages of its current size.
 */
package com.selvimex.core.android.map.myvr.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * AndroidBaseDaoImpl is used as this table's DAO class.
 */
@DatabaseTable(tableName = "bounding_box", daoClass = AndroidBaseDaoImpl.class)
public class DisplayBoundingBox implements Parcelable {

    /**
     * Column names are shared by the field annotations and by any queries that name these columns.
     */
    public final static String ID_FIELD_NAME = "id";
    public final static String MAX_LONG_COLUMN_NAME = "max_long";
    public final static String MAX_LAT_COLUMN_NAME = "max_lat";
    public final static String MIN_LONG_COLUMN_NAME = "min_long";
    public final static String MIN_LAT_COLUMN_NAME = "min_lat";

    /**
     * These keys are used by both createBundle/addToBundle and createFromBundle, so changing one
     * breaks round trips through a Bundle.
     */
    public final static String MAX_LONGITUDE_TYPE_BUNDLE_KEY = "com.selvimex.core.android.map.MaxLongitudeBundleKey";
    public final static String MAX_LATITUDE_TYPE_BUNDLE_KEY = "com.selvimex.core.android.map.MaxLatitudeBundleKey";
    public final static String MIN_LONGITUDE_TYPE_BUNDLE_KEY = "com.selvimex.core.android.map.MinLongitudeBundleKey";
    public final static String MIN_LATITUDE_TYPE_BUNDLE_KEY = "com.selvimex.core.android.map.MinLatitudeBundleKey";

    /**
     * The id is the table's primary key but is not generated, so the caller must set it. It is
     * excluded from JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = false, id = true )
    private int id;

    @DatabaseField(columnName = MIN_LONG_COLUMN_NAME)
    @JsonProperty("aabb-min-longitude")
    private double mMinLongitude;
    @DatabaseField(columnName = MIN_LAT_COLUMN_NAME)
    @JsonProperty("aabb-min-latitude")
    private double mMinLatitude;
    @DatabaseField(columnName = MAX_LONG_COLUMN_NAME)
    @JsonProperty("aabb-max-longitude")
    private double mMaxLongitude;
    @DatabaseField(columnName = MAX_LAT_COLUMN_NAME)
    @JsonProperty("aabb-max-latitude")
    private double mMaxLatitude;
    /**
     * time is not a database column, and it has no JSON annotation, so it appears in JSON as
     * "time".
     */
    private int time;
    @JsonProperty("use-jump-animation")
    private boolean mUseJumpAnimation;

    /**
     * Bundle.getDouble returns 0.0 for a missing key, so an absent bound becomes 0. id, time and
     * the jump flag are not read from the Bundle.
     */
    public static DisplayBoundingBox createFromBundle(Bundle args) {
        DisplayBoundingBox bb = new DisplayBoundingBox();
        bb.setMinLatitude(args.getDouble(MIN_LATITUDE_TYPE_BUNDLE_KEY));
        bb.setMinLongitude(args.getDouble(MIN_LONGITUDE_TYPE_BUNDLE_KEY));
        bb.setMaxLatitude(args.getDouble(MAX_LATITUDE_TYPE_BUNDLE_KEY));
        bb.setMaxLongitude(args.getDouble(MAX_LONGITUDE_TYPE_BUNDLE_KEY));
        return bb;
    }

    public DisplayBoundingBox() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMinLongitude() {
        return mMinLongitude;
    }

    public void setMinLongitude(double minLongitude) {
        this.mMinLongitude = minLongitude;
    }

    public double getMinLatitude() {
        return mMinLatitude;
    }

    public void setMinLatitude(double minLatitude) {
        this.mMinLatitude = minLatitude;
    }

    public double getMaxLongitude() {
        return mMaxLongitude;
    }

    public void setMaxLongitude(double maxLongitude) {
        this.mMaxLongitude = maxLongitude;
    }

    public double getMaxLatitude() {
        return mMaxLatitude;
    }

    public void setMaxLatitude(double maxLatitude) {
        this.mMaxLatitude = maxLatitude;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean getUseJumpAnimation() {
        return mUseJumpAnimation;
    }

    public void setUseJumpAnimation(boolean useJumpAnimation) {
        this.mUseJumpAnimation = useJumpAnimation;
    }

    /**
     * Measured in longitude degrees. It is negative if the bounds are inverted.
     */
    public double getWidth() {
        return getMaxLongitude() - getMinLongitude();
    }

    public double getHeight() {
        return getMaxLatitude() - getMinLatitude();
    }

    public Bundle createBundle() {
        Bundle b = new Bundle();
        addToBundle(b);
        return b;
    }

    /**
     * Only the four bounds are written, under the fixed keys above.
     */
    public void addToBundle(Bundle b) {
        b.putDouble(MIN_LATITUDE_TYPE_BUNDLE_KEY, getMinLatitude());
        b.putDouble(MIN_LONGITUDE_TYPE_BUNDLE_KEY, getMinLongitude());
        b.putDouble(MAX_LATITUDE_TYPE_BUNDLE_KEY, getMaxLatitude());
        b.putDouble(MAX_LONGITUDE_TYPE_BUNDLE_KEY, getMaxLongitude());
    }

    /**
     * The width is taken once before either edge moves, so both offsets use the original width.
     * Example: min 10, max 20, minOffsetPercent 5, maxOffsetPercent 20 gives max 22 and min 9.5.
     * Negative percentages shrink the box.
     */
    public void addOffsetToLongitude(double minOffsetPercent, double maxOffsetPercent) {
        double longitudeWidth = getWidth();
        double longOffet = maxOffsetPercent * longitudeWidth / 100;
        setMaxLongitude(getMaxLongitude() + longOffet);
        longOffet = minOffsetPercent * longitudeWidth / 100;
        setMinLongitude(getMinLongitude() - longOffet);
    }

    /**
     * Same scheme for latitude. Example: min 40, max 50, both percentages 10, gives 39 and 51.
     */
    public void addOffsetToLatitude(double minOffsetPercent, double maxOffsetPercent) {
        double latitudeHeight = getHeight();
        double latOffset = maxOffsetPercent * latitudeHeight / 100;
        setMaxLatitude(getMaxLatitude() + latOffset);
        latOffset = minOffsetPercent * latitudeHeight / 100;
        setMinLatitude(getMinLatitude() - latOffset);
    }


    /**
     * Double.compare makes this an exact comparison of the four bounds with no tolerance: NaN
     * equals NaN, while 0.0 and -0.0 differ. id, time and the jump flag are ignored, and a null
     * newBox throws.
     */
    public boolean isBoundariesSame(DisplayBoundingBox newBox) {
        return (Double.compare(newBox.getMinLatitude(), getMinLatitude()) == 0
                && Double.compare(newBox.getMaxLatitude(), getMaxLatitude()) == 0
                && Double.compare(newBox.getMinLongitude(), getMinLongitude()) == 0
                && Double.compare(newBox.getMaxLongitude(), getMaxLongitude()) == 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeDouble(this.mMinLongitude);
        dest.writeDouble(this.mMinLatitude);
        dest.writeDouble(this.mMaxLongitude);
        dest.writeDouble(this.mMaxLatitude);
        dest.writeInt(this.time);
        // Parcel has no boolean writer here, so the flag is stored as a byte 1/0.
        dest.writeByte(mUseJumpAnimation ? (byte) 1 : (byte) 0);
    }

    protected DisplayBoundingBox(Parcel in) {
        this.id = in.readInt();
        this.mMinLongitude = in.readDouble();
        this.mMinLatitude = in.readDouble();
        this.mMaxLongitude = in.readDouble();
        this.mMaxLatitude = in.readDouble();
        this.time = in.readInt();
        this.mUseJumpAnimation = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<DisplayBoundingBox> CREATOR = new Creator<DisplayBoundingBox>() {
        public DisplayBoundingBox createFromParcel(Parcel source) {
            return new DisplayBoundingBox(source);
        }

        public DisplayBoundingBox[] newArray(int size) {
            return new DisplayBoundingBox[size];
        }
    };
}
