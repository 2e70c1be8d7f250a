/*
 * Under Robolectric, checks that recording a tag makes RecencyTracker report it as seen and that
 * the record lands in a PersistedLongMap named TagLastSeenMap.
 */
package app.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecencyTrackerTest {

    @Test
    public void aRecordedHintCountsAsSeenAndSurvivesInPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        RecencyTracker.init(context);
        // Before any record, check fails for the tag.
        assertFalse(RecencyTracker.check(0, "route_hint"));

        RecencyTracker.record("route_hint");

        // After one record, check passes whether its first argument is 0, 2 or 1.
        assertTrue(RecencyTracker.check(0, "route_hint"));
        assertTrue(RecencyTracker.check(2, "route_hint"));
        assertTrue(RecencyTracker.check(1, "route_hint"));
        // The map holds one entry for the tag, as the next line confirms, and one is not greater
        // than 1.
        assertFalse(RecencyTracker.checkWith(0, "route_hint", CountThreshold.greaterThan(1)));
        // A separate PersistedLongMap instance with the same name sees exactly one value for the
        // tag.
        assertTrue(new PersistedLongMap(context, "TagLastSeenMap").get("route_hint").size() == 1);
    }
}
