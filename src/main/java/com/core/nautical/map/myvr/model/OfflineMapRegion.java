/*
 * Describes one offline map area and its download progress. ORMLite stores it as a table row, and
 * Android passes it between components as a Parcelable. The tile counters, the downloadEnabled
 * flag and validatedMapSize feed the derived checks isDownloadComplete, isTilesDeleted,
 * isSizeValidated and isTooBig. writeToParcel and the Parcel constructor move the same fields in
 * the same order, and CREATOR hands each parcel to that constructor. A new field must be added to
 * both at the same position.
 */
package com.core.nautical.map.myvr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = OfflineMapRegion.TABLE_NAME, daoClass = AndroidBaseDaoImpl.class)
public class OfflineMapRegion implements Parcelable {

    /**
     * These are the allowed values of validatedMapSize. UNDEFINED is 0, the default of a new int
     * field, so a fresh region counts as not yet validated.
     */
    public static final int UNDEFINED = 0;
    public static final int GOOD_SIZE = 1;
    public static final int TOO_BIG_SIZE = 2;

    /**
     * Table and column names used by the field annotations below; renaming one changes the stored
     * schema.
     */
    public static final String TABLE_NAME = "offline_map_region";
    public static final String ID_FIELD_NAME = "id";
    public static final String DOWNLOADED_TILES_COLUMN_NAME = "downloaded_tiles";
    public static final String TOTAL_TILES_COLUMN_NAME = "total_tiles";
    public static final String REGION_NAME_COLUMN_NAME = "region_name";
    public static final String DOWNLOAD_ENABLED_COLUMN_NAME = "downloadEnabled";
    public static final String TIMESTAMP_COLUMN_NAME = "timestamp";
    public static final String DOWNLOADING_COLUMN_NAME = "downloading";
    public static final String STORAGE_BASE_DIRECTORY_COLUMN_NAME = "storage_base_directory";
    public static final String DOWNLOAD_FAILED_TILES_COLUMN_NAME = "download_failed_tiles";
    public static final String DATA_SIZE_COLUMN_NAME = "data_size";
    public static final String DOWNLOAD_SPEED_IN_BPS_COLUMN_NAME = "download_speed_in_bps";
    public static final String DOWNLOAD_SPEED_IN_TILES_PER_SECOND_COLUMN_NAME = "download_speed_in_tiles_per_second";
    public static final String VALIDATED_MAP_SIZE_COLUMN_NAME = "validated_map_size";
    public static final String TOTAL_MAP_SIZE_COLUMN_NAME = "total_map_size";
    public static final String ORDER_COLUMN_NAME = "ordering";
    public static final String MAP_VERSION_COLUMN_NAME = "version";

    /**
     * The database assigns this on insert (generatedId). A region that has not been saved keeps 0,
     * and the field has no setter.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private int id;
    /**
     * Without a columnName, ORMLite stores this under the field name itself, and the same holds
     * for maxLod.
     */
    @DatabaseField
    private int minLod;
    @DatabaseField
    private int maxLod;
    @DatabaseField(columnName = REGION_NAME_COLUMN_NAME)
    private String name;
    /**
     * Stored as a foreign key to a DisplayBoundingBox row. foreignAutoRefresh makes ORMLite load
     * that row's fields when this region is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private DisplayBoundingBox boundingBox;
    @DatabaseField(columnName = DOWNLOADED_TILES_COLUMN_NAME)
    private int downloadedTiles;
    @DatabaseField(columnName = TOTAL_TILES_COLUMN_NAME)
    private int totalTiles;
    @DatabaseField(columnName = DOWNLOAD_ENABLED_COLUMN_NAME)
    private boolean downloadEnabled;
    @DatabaseField(columnName=TIMESTAMP_COLUMN_NAME)
    private long timestamp;
    @DatabaseField(columnName = STORAGE_BASE_DIRECTORY_COLUMN_NAME)
    private String storageBaseDirectory;
    /**
     * Saved as one serialized blob (DataType.SERIALIZABLE), so OfflineMapTile must stay
     * Serializable. The field starts as an empty list, not null.
     */
    @DatabaseField(columnName = DOWNLOAD_FAILED_TILES_COLUMN_NAME, dataType = DataType.SERIALIZABLE)
    private ArrayList<OfflineMapTile> downloadFailedTiles = new ArrayList<OfflineMapTile>();
    @DatabaseField(columnName=DOWNLOADING_COLUMN_NAME)
    private boolean downloading;
    @DatabaseField(columnName=DATA_SIZE_COLUMN_NAME)
    private long dataSize;
    @DatabaseField(columnName=DOWNLOAD_SPEED_IN_BPS_COLUMN_NAME)
    private float downloadSpeedInBPS;
    @DatabaseField(columnName=DOWNLOAD_SPEED_IN_TILES_PER_SECOND_COLUMN_NAME)
    private float downloadSpeedInTilesPerSecond;

    @DatabaseField(columnName=VALIDATED_MAP_SIZE_COLUMN_NAME)
    private int validatedMapSize;
    @DatabaseField(columnName=TOTAL_MAP_SIZE_COLUMN_NAME)
    private long totalMapSize;

    @DatabaseField(columnName=ORDER_COLUMN_NAME)
    private int ordering;
    @DatabaseField(columnName=MAP_VERSION_COLUMN_NAME)
    private String version;

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads from the table.
     */
    public OfflineMapRegion(){

    }

    /**
     * Copies every field, but boundingBox and downloadFailedTiles are shared references. Changing
     * that list through the copy also changes it in the source.
     */
    public OfflineMapRegion(OfflineMapRegion offlineMapRegion) {
        id = offlineMapRegion.id;
        minLod = offlineMapRegion.minLod;
        maxLod = offlineMapRegion.maxLod;
        name = offlineMapRegion.name;
        boundingBox = offlineMapRegion.boundingBox;
        downloadedTiles = offlineMapRegion.downloadedTiles;
        totalTiles = offlineMapRegion.totalTiles;
        downloadEnabled = offlineMapRegion.downloadEnabled;
        timestamp = offlineMapRegion.timestamp;
        storageBaseDirectory = offlineMapRegion.storageBaseDirectory;
        downloadFailedTiles = offlineMapRegion.downloadFailedTiles;
        downloading = offlineMapRegion.downloading;
        dataSize = offlineMapRegion.dataSize;
        downloadSpeedInBPS = offlineMapRegion.downloadSpeedInBPS;
        downloadSpeedInTilesPerSecond = offlineMapRegion.downloadSpeedInTilesPerSecond;
        validatedMapSize = offlineMapRegion.validatedMapSize;
        totalMapSize = offlineMapRegion.totalMapSize;
        ordering = offlineMapRegion.ordering;
        version = offlineMapRegion.version;
    }

    public int getId() {
        return id;
    }

    public int getMinLod() {
        return minLod;
    }

    public void setMinLod(final int minLod) {
        this.minLod = minLod;
    }

    public int getMaxLod() {
        return maxLod;
    }

    public void setMaxLod(final int maxLod) {
        this.maxLod = maxLod;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public DisplayBoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(final DisplayBoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public int getDownloadedTiles() {
        return downloadedTiles;
    }

    public void setDownloadedTiles(final int downloadedTiles) {
        this.downloadedTiles = downloadedTiles;
    }

    public int getTotalTiles() {
        return totalTiles;
    }

    public void setTotalTiles(final int totalTiles) {
        this.totalTiles = totalTiles;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public void setDownloadEnabled(final boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(final boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * True only when downloading is turned off and every tile is present. With enabled=false, 120
     * of 120 tiles gives true, but 0 of 0 gives false because totalTiles must be above zero.
     */
    public boolean isDownloadComplete(){
        return !isDownloadEnabled()&& getDownloadedTiles()==getTotalTiles() && getTotalTiles() > 0;
    }

    /**
     * True when downloading is off and fewer tiles are present than expected, for example 80 of
     * 120. A region with downloadEnabled set never counts here.
     */
    public boolean isTilesDeleted(){
        return !isDownloadEnabled() && getDownloadedTiles()<getTotalTiles();
    }

    public String getStorageBaseDirectory() {
        return storageBaseDirectory;
    }

    public void setStorageBaseDirectory(final String storageBaseDirectory) {
        this.storageBaseDirectory = storageBaseDirectory;
    }

    /**
     * Returns the stored list itself, so callers that add failed tiles change this region
     * directly.
     */
    public ArrayList<OfflineMapTile> getDownloadFailedTiles() {
        return downloadFailedTiles;
    }

    /**
     * Replaces the list reference. Passing null leaves the field null, and later calls to
     * getDownloadFailedTiles then return null.
     */
    public void setDownloadFailedTiles(final ArrayList<OfflineMapTile> downloadFailedTiles) {
        this.downloadFailedTiles = downloadFailedTiles;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(final long dataSize) {
        this.dataSize = dataSize;
    }

    public float getDownloadSpeedInBPS() {
        return downloadSpeedInBPS;
    }

    public void setDownloadSpeedInBPS(final float downloadSpeedInBPS) {
        this.downloadSpeedInBPS = downloadSpeedInBPS;
    }

    public float getDownloadSpeedInTilesPerSecond() {
        return downloadSpeedInTilesPerSecond;
    }

    public void setDownloadSpeedInTilesPerSecond(final float downloadSpeedInTilesPerSecond) {
        this.downloadSpeedInTilesPerSecond = downloadSpeedInTilesPerSecond;
    }

    public int getValidatedMapSize() {
        return validatedMapSize;
    }

    public void setValidatedMapSize(int validatedMapSize) {
        this.validatedMapSize = validatedMapSize;
    }

    /**
     * Any value other than UNDEFINED, including GOOD_SIZE and TOO_BIG_SIZE, counts as validated.
     */
    public boolean isSizeValidated() {
        return validatedMapSize != UNDEFINED;
    }

    /**
     * Only TOO_BIG_SIZE makes this true; UNDEFINED and GOOD_SIZE both return false.
     */
    public boolean isTooBig() {
        return validatedMapSize == TOO_BIG_SIZE;
    }

    public long getTotalMapSize() {
        return totalMapSize;
    }

    public void setTotalMapSize(final long totalMapSize) {
        this.totalMapSize = totalMapSize;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(final int ordering) {
        this.ordering = ordering;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A mismatch would shift
     * every later value.
     */
    protected OfflineMapRegion(Parcel in) {
        id = in.readInt();
        minLod = in.readInt();
        maxLod = in.readInt();
        name = in.readString();
        boundingBox = in.readParcelable(DisplayBoundingBox.class.getClassLoader());
        downloadedTiles = in.readInt();
        totalTiles = in.readInt();
        // Booleans travel as one byte, which writeToParcel writes as 1 or 0.
        downloadEnabled = in.readByte() != 0;
        timestamp = in.readLong();
        storageBaseDirectory = in.readString();
        // A fresh list is made first because readList appends into an existing list.
        downloadFailedTiles = new ArrayList<>();
        in.readList(downloadFailedTiles, List.class.getClassLoader());
        downloading = in.readByte() != 0;
        dataSize = in.readLong();
        downloadSpeedInBPS = in.readFloat();
        downloadSpeedInTilesPerSecond = in.readFloat();
        validatedMapSize = in.readInt();
        totalMapSize = in.readLong();
        ordering = in.readInt();
        version = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(minLod);
        dest.writeInt(maxLod);
        dest.writeString(name);
        // writeParcelable writes the bounding box with its class name, so readParcelable can
        // rebuild it with the given class loader.
        dest.writeParcelable(boundingBox, 0);
        dest.writeInt(downloadedTiles);
        dest.writeInt(totalTiles);
        dest.writeByte((byte) (downloadEnabled ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeString(storageBaseDirectory);
        // Each tile is written as a Serializable value, because OfflineMapTile is not Parcelable.
        dest.writeList(downloadFailedTiles);
        dest.writeByte((byte) (downloading ? 1 : 0));
        dest.writeLong(dataSize);
        dest.writeFloat(downloadSpeedInBPS);
        dest.writeFloat(downloadSpeedInTilesPerSecond);
        dest.writeInt(validatedMapSize);
        dest.writeLong(totalMapSize);
        dest.writeInt(ordering);
        dest.writeString(version);
    }

    /**
     * Android reads this static CREATOR field to rebuild regions from a parcel, both as single
     * objects and as arrays.
     */
    public static final Parcelable.Creator<OfflineMapRegion> CREATOR = new Parcelable.Creator<OfflineMapRegion>() {
        @Override
        public OfflineMapRegion createFromParcel(Parcel in) {
            return new OfflineMapRegion(in);
        }

        @Override
        public OfflineMapRegion[] newArray(int size) {
            return new OfflineMapRegion[size];
        }
    };

}
