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
    public void a(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.m();

        // If this step throws, oldVersion stays 0 and none of the later steps match, so the rest
        // of the migration is skipped.
        if (oldVersion == 0) {
            try {
                RealmObjectSchema mobjectSchema = schema.b("AISFavoriteItem");
                mobjectSchema
                        .a("name", String.class, new FieldAttribute[0])
                        .a("callsign", String.class, new FieldAttribute[0])
                        .a("length", String.class, new FieldAttribute[0])
                        .a("mmsi", String.class, new FieldAttribute[0])
                        .a("type", String.class, new FieldAttribute[0])
                        .a("mFlagIcon", int.class, new FieldAttribute[0]);
                // There is no step for version 1; this jumps straight to 2.
                oldVersion = 2;
            } catch (Exception e) {
                // Failures reach CrashReporter only outside debug builds; they are always logged.
                if (!NauticalCoreApplication.isDebug()) {
                    CrashReporter.reportException(e);
                }
                DebugLog.logError(TAG, "Exception during migration", e);
            }
        }

        // Not wrapped in try, so an exception here ends the whole migration call; the calls inside
        // only add what is missing.
        if (oldVersion == 2) {
            new RealmSchemaCreator().createSchema(schema);
            ++oldVersion;
        }

        if (oldVersion == 3) {
            try {
                RealmObjectSchema accessTokenSchema = schema.b("AccessToken");
                accessTokenSchema
                        .a("accessToken", String.class, new FieldAttribute[0])
                        .a("tokenType", String.class, new FieldAttribute[0])
                        .a("refreshToken", String.class, new FieldAttribute[0])
                        .a("expiresIn", String.class, new FieldAttribute[0])
                        .a("scope", String.class, new FieldAttribute[0]);

                RealmObjectSchema additionalInfoSchema = schema.b("AdditionalInfo");

                additionalInfoSchema
                        .a("providerUserEmail", String.class, new FieldAttribute[0])
                        .a("providerUserAvatar", String.class, new FieldAttribute[0])
                        .a("id", String.class, new FieldAttribute[0])
                        .a("providerUserId", String.class, new FieldAttribute[0])
                        .a("providerUserAlias", String.class, new FieldAttribute[0])
                        .a("providerName", String.class, new FieldAttribute[0]);

                // AdditionalInfo must exist before this link, so its creation stays above.
                accessTokenSchema.a("additionalInfo", additionalInfoSchema);

                RealmObjectSchema routeCacheSchema = schema.b("NauticalRouteCache");
                routeCacheSchema
                        .a("uuid", String.class, new FieldAttribute[0])
                        .b("uuid")
                        .a("name", String.class, new FieldAttribute[0])
                        .a("index", long.class, new FieldAttribute[0])
                        .a("timestamp", long.class, new FieldAttribute[0])
                        .a("removed", boolean.class, new FieldAttribute[0]);

                RealmObjectSchema routeCoordsCacheSchema = schema.b("NauticalRouteCoordsCache");
                routeCoordsCacheSchema
                        .a("uuid", String.class, new FieldAttribute[0])
                        .b("uuid")
                        .a("coords", String.class, new FieldAttribute[0])
                        .a("timestamp", long.class, new FieldAttribute[0])
                        .a("removed", boolean.class, new FieldAttribute[0]);

                // Reached only when every table above was created; otherwise versions 4 to 6 are
                // not applied.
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
                // Each table in this step is created only if absent, so existing tables are kept
                // as they are.
                if (!schema.c("PlotterTraceRealm")) {
                    RealmObjectSchema plotterTraceSchema = schema.b("PlotterTraceRealm");
                    plotterTraceSchema
                            .a("uuid", String.class, new FieldAttribute[0])
                            .b("uuid")
                            .a("averageSpeed", Double.TYPE, new FieldAttribute[0])
                            .a("maximumSpeed", Double.TYPE, new FieldAttribute[0])
                            .a("name", String.class, new FieldAttribute[0])
                            .a("coords", String.class, new FieldAttribute[0])
                            .a("simplifiedCoords", String.class, new FieldAttribute[0])
                            .a("totalDistance", Double.TYPE, new FieldAttribute[0])
                            .a("startTime", long.class, new FieldAttribute[0])
                            .a("totalTime", long.class, new FieldAttribute[0])
                            .a("timestamp", long.class, new FieldAttribute[0])
                            .a("removed", boolean.class, new FieldAttribute[0]);
                }

                if (!schema.c("PlotterTraceCoord")) {
                    RealmObjectSchema plotterTraceCoordSchema = schema.b("PlotterTraceCoord");
                    plotterTraceCoordSchema
                            .a("latitude", Double.TYPE, new FieldAttribute[0])
                            .a("longitude", Double.TYPE, new FieldAttribute[0])
                            .a("speed", Double.TYPE, new FieldAttribute[0]);
                }

                // Refers to PlotterTraceCoord, which must already exist, hence the order of these
                // blocks.
                if (!schema.c("ActualPlotter")) {
                    RealmObjectSchema actualPlotterSchema = schema.b("ActualPlotter");
                    actualPlotterSchema
                            .a("id", String.class, new FieldAttribute[0])
                            .b("id")
                            .a("startTime", long.class, new FieldAttribute[0])
                            .b("plotterTraceCoords", schema.a("PlotterTraceCoord"));
                }

                if (!schema.c("LocationRealm")) {
                    RealmObjectSchema locationSchema = schema.b("LocationRealm");
                    locationSchema
                            .a("latitude", Double.TYPE, new FieldAttribute[0])
                            .a("longitude", Double.TYPE, new FieldAttribute[0]);
                }

                // UserPOIRealm refers to LocationRealm, created just above.
                if (!schema.c("UserPOIRealm")) {
                    RealmObjectSchema userPOI = schema.b("UserPOIRealm");
                    userPOI
                            .a("uuid", String.class, new FieldAttribute[0])
                            .b("uuid")
                            .a("name", String.class, new FieldAttribute[0])
                            .a("location", schema.a("LocationRealm"))
                            .a("removed", boolean.class, new FieldAttribute[0])
                            .a("timestamp", long.class, new FieldAttribute[0])
                            .a("index", Integer.class, new FieldAttribute[0]);
                } else {
                    // An existing table may hold repeated uuids; they are removed, keeping the
                    // latest timestamp, before the b call on uuid below.
                    OrderedRealmCollectionImpl<DynamicRealmObject> poiList = realm.a("UserPOIRealm").b();
                    // DuplicateRealmRemover only merges neighbouring entries, so this result must
                    // list equal uuids next to each other.
                    RealmResults<DynamicRealmObject> duplicates = poiList.a("uuid");
                    if (duplicates != null && duplicates.size() > 0) {
                        DuplicateRealmRemover remover = new DuplicateRealmRemover();
                        remover.removeDuplicates(duplicates);
                    }
                    schema.a("UserPOIRealm").b("uuid");
                }

                schema.a("AISFavoriteItem").a("mFlagIcon");
                ++oldVersion;
            } catch (Exception e) {
                if (!NauticalCoreApplication.isDebug()) {
                    CrashReporter.reportException(e);
                }
                DebugLog.logError(TAG, "Exception during migration", e);
            }
        }

        // The same call is applied to the key fields of four tables; NauticalRouteCoordsCache is
        // handled separately in the next step.
        if (oldVersion == 5) {
            try {
                schema.a("PlotterTraceRealm").a("uuid", true);
                schema.a("ActualPlotter").a("id", true);
                schema.a("UserPOIRealm").a("uuid", true);
                schema.a("NauticalRouteCache").a("uuid", true);
                ++oldVersion;
            } catch (Exception e) {
                if (!NauticalCoreApplication.isDebug()) {
                    CrashReporter.reportException(e);
                }
                DebugLog.logError(TAG, "Exception during migration", e);
            }
        }

        // The last step does not advance oldVersion, as nothing reads it afterwards.
        if (oldVersion == 6) {
            try {
                RealmObjectSchema routeCoordsCache = schema.a("NauticalRouteCoordsCache");
                if(!routeCoordsCache.e("uuid")) {
                    routeCoordsCache.a("uuid", true);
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
