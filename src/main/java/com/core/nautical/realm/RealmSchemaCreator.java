/*
 * Builds the tables that the migration step at version 2 adds. Each builder goes through
 * RealmSchemaHelper, which creates a table or field only when it is missing, so these methods can
 * run on a schema that already holds some of them. createLogstashSchema also calls the offline-map
 * and AIS builders, and createSchema calls them again afterwards; that second run adds nothing.
 */
package com.core.nautical.realm;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.FieldAttribute;

public class RealmSchemaCreator {

    private final RealmSchemaHelper schemaHelper = new RealmSchemaHelper();

    public void createSchema(RealmSchema schema) {
        createLogstashSchema(schema);
        createOfflineMapSchema(schema);
        createAisSchema(schema);
        createRealmDoubleSchema(schema);
    }

    private void createRealmDoubleSchema(RealmSchema schema) {
        RealmObjectSchema table = schemaHelper.getOrCreateTable(schema, "RealmDouble");
        // Double.class is the boxed type, so value may hold null, matching RealmDouble's Double
        // field.
        schemaHelper.addFieldIfMissing(table, "value", Double.class);
    }

    private void createLogstashSchema(RealmSchema schema) {
        RealmObjectSchema logStashSchema = schemaHelper.getOrCreateTable(schema, "LogstashMessage");
        schemaHelper.addFieldIfMissing(logStashSchema, "eventType", String.class);
        schemaHelper.addFieldIfMissing(logStashSchema, "message", String.class);
        schemaHelper.addFieldIfMissing(logStashSchema, "os", String.class);
        schemaHelper.addFieldIfMissing(logStashSchema, "resource", String.class);
        schemaHelper.addFieldIfMissing(logStashSchema, "timestamp", long.class);
        createOfflineMapSchema(schema);
        createAisSchema(schema);
    }

    private void createOfflineMapSchema(RealmSchema schema) {
        RealmObjectSchema offlineSchema = schemaHelper.getOrCreateTable(schema, "OfflineMapDownloadResumeData");
        // The addPrimaryKey call follows only when regionId is first added, never on an existing field.
        if (!offlineSchema.getFieldNames().contains("regionId")) {
            offlineSchema.addField("regionId", int.class, new FieldAttribute[0]);
            offlineSchema.addPrimaryKey("regionId");
        }
        schemaHelper.addFieldIfMissing(offlineSchema, "mapEngineRequest", String.class);
        schemaHelper.addFieldIfMissing(offlineSchema, "failedTiles", int.class);
        schemaHelper.addFieldIfMissing(offlineSchema, "restEndpoint", String.class);
    }

    private void createAisSchema(RealmSchema schema) {
        RealmObjectSchema aisLastUpdateSchema = schemaHelper.getOrCreateTable(schema, "AISSetttings");
        schemaHelper.addFieldIfMissing(aisLastUpdateSchema, "lastUpdate", long.class);
        schemaHelper.addFieldIfMissing(aisLastUpdateSchema, "version", int.class);
    }
}
