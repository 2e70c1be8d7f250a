package com.core.nautical.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.core.nautical.poi.model.UserPOIRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The app's store as the first app version left it (schema 0, user points without a primary key, one of them
 * stored twice): the app's first getRealm migrates it to schema 7, every step in turn, keeping the newest copy.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmMigrationTest {

    private static UserPOIRealm point(String uuid, String name, long timestamp) {
        UserPOIRealm poi = new UserPOIRealm();
        poi.setUuid(uuid);
        poi.setName(name);
        poi.setTimestamp(timestamp);
        return poi;
    }

    @Test
    public void aFirstVersionStoreIsMigratedToSchemaSevenWithoutRepeatedPoints() {
        // the store the app opens, as the first version had it
        Realm current = RealmProvider.getRealm();
        RealmConfiguration app = current.getConfiguration();
        current.close();
        RealmConfiguration firstVersion = new RealmConfiguration.Builder().directory(app.getRealmDirectory())
                .name(app.getRealmFileName()).schemaVersion(0).build();
        Realm.deleteRealm(firstVersion);
        Realm old = Realm.getInstance(firstVersion);
        old.executeTransaction(realm -> {
            realm.copyToRealm(point("anchorage", "Old name", 1000L));
            realm.copyToRealm(point("harbour", "Harbour", 1500L));
            // the first version kept a point once more when it was renamed
            realm.copyToRealm(point("second-copy", "New name", 2000L)).setUuid("anchorage");
        });
        old.close();

        Realm migrated = RealmProvider.getRealm();
        assertEquals(7, migrated.getVersion());
        List<UserPOIRealm> anchorage = migrated.where(UserPOIRealm.class).equalTo("uuid", "anchorage").findAll();
        assertEquals(1, anchorage.size());
        assertEquals("New name", anchorage.get(0).getName());
        assertEquals(2, migrated.where(UserPOIRealm.class).count());

        RealmSchema schema = migrated.getSchema();
        assertEquals("uuid", schema.get("UserPOIRealm").getPrimaryKey());
        assertFalse(schema.get("AISFavoriteItem").hasField("mFlagIcon"));
        assertTrue(schema.contains("AccessToken"));
        assertTrue(schema.contains("OfflineMapDownloadResumeData"));
        assertTrue(schema.get("NauticalRouteCache").isRequired("uuid"));
        // the last step ran: every earlier one succeeded
        assertTrue(schema.get("NauticalRouteCoordsCache").isRequired("uuid"));
        migrated.close();
    }
}
