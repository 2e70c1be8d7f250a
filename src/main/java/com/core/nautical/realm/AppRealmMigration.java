/*
 * Upgrades the app's Realm schema step by step from the stored version toward the current one. It
 * adds and adjusts object types for AIS favorites, access tokens, route caches, plotter traces and
 * user points of interest. Each step runs only when oldVersion equals its starting number, and on
 * success it advances oldVersion so the next step runs in the same call. RealmSchemaCreator and
 * DuplicateRealmRemover do part of the work.
 */
package com.core.nautical.realm;

import com.core.nautical.CrashReporter;
import com.core.nautical.NauticalCoreApplication;
import com.selvimex.core.android.util.log.DebugLog;

import io.realm.OrderedRealmCollectionImpl;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;

public class AppRealmMigration implements RealmMigration {


    public static final String TAG = AppRealmMigration.class.getName();

    // Each step upgrades the schema from one version to the next; a failing step is reported and skipped.
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // All changes go through this schema of the dynamic realm, while the duplicate cleanup
        // reads rows through realm itself.
        RealmSchema schema = realm.getSchema();

        // Version 0 jumps straight to 2. For an oldVersion of 1, none of the steps below matches.
        if (oldVersion == 0) {
            try {
                RealmObjectSchema mobjectSchema = schema.create("AISFavoriteItem");
                mobjectSchema
                        .addField("name", String.class, new FieldAttribute[0])
                        .addField("callsign", String.class, new FieldAttribute[0])
                        .addField("length", String.class, new FieldAttribute[0])
                        .addField("mmsi", String.class, new FieldAttribute[0])
                        .addField("type", String.class, new FieldAttribute[0])
                        .addField("mFlagIcon", int.class, new FieldAttribute[0]);
                oldVersion = 2;
            } catch (Exception e) {
                // Reporting happens only outside debug builds, and logging happens in both.
                // Because oldVersion is not advanced when a guarded step throws, the equality
                // checks of every later step fail and nothing more runs in this call.
                if (!NauticalCoreApplication.isDebug()) {
                    CrashReporter.reportException(e);
                }
                DebugLog.logError(TAG, "Exception during migration", e);
            }
        }

        // This step has no try block, so an exception from RealmSchemaCreator propagates out of
        // migrate instead of being logged.
        if (oldVersion == 2) {
            // Adds the logstash, offline-map resume, AIS settings and RealmDouble tables, creating
            // only the parts that are missing.
            new RealmSchemaCreator().createSchema(schema);
            ++oldVersion;
        }

        if (oldVersion == 3) {
            try {
                // Every token field, expiresIn included, is stored as a String.
                RealmObjectSchema accessTokenSchema = schema.create("AccessToken");
                accessTokenSchema
                        .addField("accessToken", String.class, new FieldAttribute[0])
                        .addField("tokenType", String.class, new FieldAttribute[0])
                        .addField("refreshToken", String.class, new FieldAttribute[0])
                        .addField("expiresIn", String.class, new FieldAttribute[0])
                        .addField("scope", String.class, new FieldAttribute[0]);

                RealmObjectSchema additionalInfoSchema = schema.create("AdditionalInfo");

                additionalInfoSchema
                        .addField("providerUserEmail", String.class, new FieldAttribute[0])
                        .addField("providerUserAvatar", String.class, new FieldAttribute[0])
                        .addField("id", String.class, new FieldAttribute[0])
                        .addField("providerUserId", String.class, new FieldAttribute[0])
                        .addField("providerUserAlias", String.class, new FieldAttribute[0])
                        .addField("providerName", String.class, new FieldAttribute[0]);

                // AdditionalInfo has to exist before this link field is added, which is why it is
                // created just above.
                accessTokenSchema.addRealmObjectField("additionalInfo", additionalInfoSchema);

                RealmObjectSchema routeCacheSchema = schema.create("NauticalRouteCache");
                routeCacheSchema
                        .addField("uuid", String.class, new FieldAttribute[0])
                        .addPrimaryKey("uuid")
                        .addField("name", String.class, new FieldAttribute[0])
                        .addField("index", long.class, new FieldAttribute[0])
                        .addField("timestamp", long.class, new FieldAttribute[0])
                        .addField("removed", boolean.class, new FieldAttribute[0]);

                RealmObjectSchema routeCoordsCacheSchema = schema.create("NauticalRouteCoordsCache");
                routeCoordsCacheSchema
                        .addField("uuid", String.class, new FieldAttribute[0])
                        .addPrimaryKey("uuid")
                        .addField("coords", String.class, new FieldAttribute[0])
                        .addField("timestamp", long.class, new FieldAttribute[0])
                        .addField("removed", boolean.class, new FieldAttribute[0]);

                // Reached only when every create call above has succeeded.
                ++oldVersion;
            } catch (Exception e) {
                if (!NauticalCoreApplication.isDebug()) {
                    CrashReporter.reportException(e);
                }
                DebugLog.logError(TAG, "Exception during migration", e);
            }
        }

        if (oldVersion == 4) {
            try {
                // Each type in this step is created only when absent, so a schema that already
                // holds some of them does not make the step fail on those.
                if (!schema.contains("PlotterTraceRealm")) {
                    RealmObjectSchema plotterTraceSchema = schema.create("PlotterTraceRealm");
                    plotterTraceSchema
                            .addField("uuid", String.class, new FieldAttribute[0])
                            .addPrimaryKey("uuid")
                            .addField("averageSpeed", Double.TYPE, new FieldAttribute[0])
                            .addField("maximumSpeed", Double.TYPE, new FieldAttribute[0])
                            .addField("name", String.class, new FieldAttribute[0])
                            .addField("coords", String.class, new FieldAttribute[0])
                            .addField("simplifiedCoords", String.class, new FieldAttribute[0])
                            .addField("totalDistance", Double.TYPE, new FieldAttribute[0])
                            .addField("startTime", long.class, new FieldAttribute[0])
                            .addField("totalTime", long.class, new FieldAttribute[0])
                            .addField("timestamp", long.class, new FieldAttribute[0])
                            .addField("removed", boolean.class, new FieldAttribute[0]);
                }

                if (!schema.contains("PlotterTraceCoord")) {
                    RealmObjectSchema plotterTraceCoordSchema = schema.create("PlotterTraceCoord");
                    plotterTraceCoordSchema
                            .addField("latitude", Double.TYPE, new FieldAttribute[0])
                            .addField("longitude", Double.TYPE, new FieldAttribute[0])
                            .addField("speed", Double.TYPE, new FieldAttribute[0]);
                }

                // PlotterTraceCoord is handled above, so schema.get finds it for the
                // plotterTraceCoords list field.
                if (!schema.contains("ActualPlotter")) {
                    RealmObjectSchema actualPlotterSchema = schema.create("ActualPlotter");
                    actualPlotterSchema
                            .addField("id", String.class, new FieldAttribute[0])
                            .addPrimaryKey("id")
                            .addField("startTime", long.class, new FieldAttribute[0])
                            .addRealmListField("plotterTraceCoords", schema.get("PlotterTraceCoord"));
                }

                if (!schema.contains("LocationRealm")) {
                    RealmObjectSchema locationSchema = schema.create("LocationRealm");
                    locationSchema
                            .addField("latitude", Double.TYPE, new FieldAttribute[0])
                            .addField("longitude", Double.TYPE, new FieldAttribute[0]);
                }

                // LocationRealm, handled just above, is needed for the location link.
                if (!schema.contains("UserPOIRealm")) {
                    RealmObjectSchema userPOI = schema.create("UserPOIRealm");
                    userPOI
                            .addField("uuid", String.class, new FieldAttribute[0])
                            .addPrimaryKey("uuid")
                            .addField("name", String.class, new FieldAttribute[0])
                            .addRealmObjectField("location", schema.get("LocationRealm"))
                            .addField("removed", boolean.class, new FieldAttribute[0])
                            .addField("timestamp", long.class, new FieldAttribute[0])
                            .addField("index", Integer.class, new FieldAttribute[0]);
                } else {
                    // An existing table may hold repeated uuids; they are removed, keeping the
                    // latest timestamp, before addPrimaryKey on uuid below.
                    OrderedRealmCollectionImpl<DynamicRealmObject> poiList = realm.where("UserPOIRealm").findAll();
                    // The sort puts equal uuids next to each other, which DuplicateRealmRemover's
                    // grouping relies on. The size check keeps an empty result away from its
                    // grouping, which reads the first row.
                    RealmResults<DynamicRealmObject> duplicates = poiList.sort("uuid");
                    if (duplicates != null && duplicates.size() > 0) {
                        DuplicateRealmRemover remover = new DuplicateRealmRemover();
                        remover.removeDuplicates(duplicates);
                    }
                    schema.get("UserPOIRealm").addPrimaryKey("uuid");
                }

                // Removing mFlagIcon relies on AISFavoriteItem from the version 0 step. If that
                // type is absent, schema.get returns null and this line throws, leaving the
                // version at 4.
                schema.get("AISFavoriteItem").removeField("mFlagIcon");
                ++oldVersion;
            } catch (Exception e) {
                if (!NauticalCoreApplication.isDebug()) {
                    CrashReporter.reportException(e);
                }
                DebugLog.logError(TAG, "Exception during migration", e);
            }
        }

        // Marks the uuid or id primary-key fields of four types as required.
        if (oldVersion == 5) {
            try {
                schema.get("PlotterTraceRealm").setRequired("uuid", true);
                schema.get("ActualPlotter").setRequired("id", true);
                schema.get("UserPOIRealm").setRequired("uuid", true);
                schema.get("NauticalRouteCache").setRequired("uuid", true);
                ++oldVersion;
            } catch (Exception e) {
                if (!NauticalCoreApplication.isDebug()) {
                    CrashReporter.reportException(e);
                }
                DebugLog.logError(TAG, "Exception during migration", e);
            }
        }

        if (oldVersion == 6) {
            try {
                RealmObjectSchema routeCoordsCache = schema.get("NauticalRouteCoordsCache");
                // The isRequired check leaves the field untouched when uuid is already required.
                if(!routeCoordsCache.isRequired("uuid")) {
                    routeCoordsCache.setRequired("uuid", true);
                }
            } catch (Exception e) {
                if (!NauticalCoreApplication.isDebug()) {
                    CrashReporter.reportException(e);
                }
                DebugLog.logError(TAG, "Exception during migration", e);
            }
        }
    }
}
