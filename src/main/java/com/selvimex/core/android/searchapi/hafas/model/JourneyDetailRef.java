package com.selvimex.core.android.searchapi.hafas.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * The HAFAS reference to a departure's journey details.
 */
@DatabaseTable(tableName = "journey_detail_ref")
public class JourneyDetailRef extends Ref {
}
