/*
 * Holds the file path and size of one map tile. It implements Serializable because
 * OfflineMapRegion stores its failed-tile list as a serialized column and parcels it with
 * writeList. Changing its fields can therefore affect lists that are already stored.
 */
package com.core.nautical.map.myvr.model;

import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = AndroidBaseDaoImpl.class)
public class OfflineMapTile implements Serializable {
    public static final String TILE_FILE_PATH = "tile_file_path";
    public static final String TILE_FILE_SIZE = "tile_file_size";

    @DatabaseField(columnName = TILE_FILE_PATH)
    private String tileFilePath;

    @DatabaseField(columnName = TILE_FILE_SIZE)
    private int tileFileSize;

    public String getTileFilePath() {
        return tileFilePath;
    }

    public void setTileFilePath(final String tileFilePath) {
        this.tileFilePath = tileFilePath;
    }

    public int getTileFileSize() {
        return tileFileSize;
    }

    public void setTileFileSize(final int tileFileSize) {
        this.tileFileSize = tileFileSize;
    }

    /**
     * ORMLite builds instances through this no-argument constructor before it fills their fields.
     */
    public OfflineMapTile(){

    }
    public OfflineMapTile(String tileFilePath, int tileFileSize) {
        this.tileFilePath = tileFilePath;
        this.tileFileSize = tileFileSize;
    }
}
