package com.core.nautical.util;

import android.location.Location;

/**
 * Splits bearing comparisons into easy to work with components
 */
public class BearingCalculator {

  public BearingCalculator() {}

  public static class BearingResult {
    public Side side;
    public float angle;
    public enum Side {STARBOARD, PORT, AHEAD}

    public BearingResult(Side side, float angle) {
      this.side = side;
      this.angle = angle;
    }
  }

  /**
   * Which way do we have to turn to head towards the target?
   *
   * @param liveLocation
   * @param destinationLocation
   */
  public BearingResult computeTurn(Location liveLocation,
                                   Location destinationLocation) {
    // Current heading minus the bearing to the target, folded into -180..180.
    float bearingDelta = angleDifference(liveLocation.getBearing(),
                                         bearingBetween(liveLocation, destinationLocation));

    BearingResult.Side turnSide = sideOf(bearingDelta);
    // Always within 0..180, and the side carries the direction.
    float turnAngle = Math.abs(bearingDelta);
    return new BearingResult(turnSide, turnAngle);
  }

  /**
   * What is the side of the angle, these directions are defined by sailing terms
   *
   * @param angle in degrees
   * @return which the side the angle represents
   */
  public BearingResult.Side sideOf(float angle) {
    // Positive means the heading is clockwise of the target, so a turn to port reaches it: heading
    // 90 and target 30 give +60, PORT.
    if (angle > 0) {
      return BearingResult.Side.PORT;
    } else if (angle < 0) {
      return BearingResult.Side.STARBOARD;
    }
    return BearingResult.Side.AHEAD;
  }


  // Location.bearingTo has range: (-180, 180)
  // Mariner convention uses range: [0, 359]
  public float bearingBetween(Location a, Location b) {
    float bearing = a.bearingTo(b);
    // -90 becomes 270.
    return bearing < 0 ? 360 + bearing : bearing;
  }

  /**
   * Computes the difference of the angles, respecting circularity of the angle
   */
  public float angleDifference(float a, float b) {
    // Inputs in 0..360 give -360..360, and one wrap brings the result into -180..180: 350 - 10 =
    // 340 becomes -20.
    float delta = a - b;
    if (delta > 180) {
      delta -= 360;
    }

    if (delta < -180) {
      delta += 360;
    }

    return delta;
  }
}
