/*
 * Checks that an LruCache keyed by GeoPoint finds a stored answer through an equal point and
 * misses for a different one.
 */
package com.core.nautical.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoPointCacheTest {

    @Test
    public void anEqualPointFindsTheCachedAnswerAndAnotherPointMisses() {
        LruCache<GeoPoint, String> cache = new LruCache<>(2);
        cache.put(new GeoPoint(59.3293, 18.0686), "Stockholm");

        // A hit is read with toBlocking().single(), while a miss returns null, as the swapped
        // latitude and longitude show.
        assertEquals("Stockholm", cache.get(new GeoPoint(59.3293, 18.0686)).toBlocking().single());
        assertNull(cache.get(new GeoPoint(18.0686, 59.3293)));
    }

    @Test
    public void aPointThatEqualsTheCachedOneNearbyFindsItsAnswer() {
        LruCache<GeoPoint, String> cache = new LruCache<>(2);
        cache.put(new GeoPoint(59.3293, 18.0686), "Stockholm");
        GeoPoint nearby = new GeoPoint(59.3303, 18.0696);

        // The two points differ by 0.001 in each coordinate yet compare equal, so the lookup finds
        // the cached answer.
        assertEquals(new GeoPoint(59.3293, 18.0686), nearby);
        assertEquals("Stockholm", cache.get(nearby).toBlocking().single());
    }
}
