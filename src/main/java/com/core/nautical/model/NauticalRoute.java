package com.core.nautical.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;

/**
 * A route of the legacy route database (selvimex_nautical.db), read once to move it into Realm.
 */
@DatabaseTable(tableName = "nauticalroute", daoClass = AndroidBaseDaoImpl.class)
public class NauticalRoute {

    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField(columnName = "ordering")
    private int order;

    public NauticalRoute() {
    }


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
