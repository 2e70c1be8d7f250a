package com.selvimex.core.android.searchapi.hafas.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * The HAFAS reference to a departure's line geometry.
 */
@DatabaseTable(tableName = "geometry_ref")
public class GeometryRef extends Ref {
}
