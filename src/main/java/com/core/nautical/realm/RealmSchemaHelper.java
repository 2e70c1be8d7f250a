/*
 * Provides idempotent schema helpers: fetch a table or create it, and add a field only when its
 * name is absent.
 */
package com.core.nautical.realm;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.FieldAttribute;

public class RealmSchemaHelper {

    public RealmObjectSchema getOrCreateTable(RealmSchema schema, String tableName) {
        if(schema.get(tableName) == null) {
            schema.create(tableName);
        }
        return schema.get(tableName);
    }

    public void addFieldIfMissing(RealmObjectSchema table, String fieldName, Class fieldType) {
        // Only the name is checked, so an existing field of another type is left as it is.
        if(!table.getFieldNames().contains(fieldName)) {
            table.addField(fieldName,fieldType,new FieldAttribute[0]);
        }
    }
}
