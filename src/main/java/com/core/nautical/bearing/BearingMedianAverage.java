package com.core.nautical.bearing;

import com.core.nautical.location.BearingSnapshot;

/**
 * The bearing snapshot that the orientation controller hands to its BearingProvider.
 */
public class BearingMedianAverage extends BearingSnapshot {
}
