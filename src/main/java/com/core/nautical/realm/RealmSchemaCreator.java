package com.core.nautical.realm;

import io.realm.bg;
import io.realm.bj;
import io.realm.s;

public class RealmSchemaCreator {

    private final RealmSchemaHelper schemaHelper = new RealmSchemaHelper();

    /**
     * Every step only adds missing tables and fields, so this can run against an existing schema.
     */
    public void createSchema(bj schema) {
        createLogstashSchema(schema);
        createOfflineMapSchema(schema);
        createAisSchema(schema);
        createRealmDoubleSchema(schema);
    }

    private void createRealmDoubleSchema(bj schema) {
        bg table = schemaHelper.getOrCreateTable(schema, "RealmDouble");
        schemaHelper.addFieldIfMissing(table, "value", Double.class);
    }

    private void createLogstashSchema(bj schema) {
        bg logStashSchema = schemaHelper.getOrCreateTable(schema, "LogstashMessage");
        schemaHelper.addFieldIfMissing(logStashSchema, "eventType", String.class);
        schemaHelper.addFieldIfMissing(logStashSchema, "message", String.class);
        schemaHelper.addFieldIfMissing(logStashSchema, "os", String.class);
        schemaHelper.addFieldIfMissing(logStashSchema, "resource", String.class);
        schemaHelper.addFieldIfMissing(logStashSchema, "timestamp", long.class);
        // These two run again from createSchema; the repeat changes nothing because each step
        // checks before adding.
        createOfflineMapSchema(schema);
        createAisSchema(schema);
    }

    private void createOfflineMapSchema(bj schema) {
        bg offlineSchema = schemaHelper.getOrCreateTable(schema, "OfflineMapDownloadResumeData");
        // The b call follows only when regionId is first added, never on an existing field.
        if (!offlineSchema.b().contains("regionId")) {
            offlineSchema.a("regionId", int.class, new s[0]);
            offlineSchema.b("regionId");
        }
        schemaHelper.addFieldIfMissing(offlineSchema, "mapEngineRequest", String.class);
        schemaHelper.addFieldIfMissing(offlineSchema, "failedTiles", int.class);
        schemaHelper.addFieldIfMissing(offlineSchema, "restEndpoint", String.class);
    }

    private void createAisSchema(bj schema) {
        // The table name is matched exactly as spelled; any other spelling would create a separate
        // table.
        bg aisLastUpdateSchema = schemaHelper.getOrCreateTable(schema, "AISSetttings");
        schemaHelper.addFieldIfMissing(aisLastUpdateSchema, "lastUpdate", long.class);
        schemaHelper.addFieldIfMissing(aisLastUpdateSchema, "version", int.class);
    }
}
