package com.core.nautical.realm;

import io.realm.bg;
import io.realm.bj;
import io.realm.s;

public class RealmSchemaHelper {

    /**
     * Both helpers only add what is missing, so calling them twice changes nothing.
     */
    public bg getOrCreateTable(bj schema, String tableName) {
        if(schema.a(tableName) == null) {
            schema.b(tableName);
        }
        return schema.a(tableName);
    }

    public void addFieldIfMissing(bg table, String fieldName, Class fieldType) {
        if(!table.b().contains(fieldName)) {
            table.a(fieldName,fieldType,new s[0]);
        }
    }
}
