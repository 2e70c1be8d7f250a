/*
 * Holds the display-ready values of one recorded trace: its decoded path, the map bounds around
 * it, its first and last points, and preformatted text for times, duration, distance and speeds.
 * Each member is a plain getter or setter with no checks, so a field stays null until it is set;
 * PlotterDetailMapper fills all of them in one pass.
 */
package com.core.nautical.plotter.detail.model;

import android.text.SpannableString;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class PlotterDetail {
  private String name;
  /**
   * Path points in recorded order; the setter keeps the passed list itself, so later changes to
   * that list show here.
   */
  private List<LatLng> coords;
  private LatLngBounds bounds;
  /**
   * The mapper sets these to the first and last entries of coords, and the presenter zooms the map
   * between them.
   */
  private LatLng startPoint;
  private LatLng endPoint;
  private String duration;
  /**
   * Spannable rather than String so the bold span that the mapper puts on the time of day travels
   * with the text.
   */
  private SpannableString startTime;
  private SpannableString endTime;
  private String distance;
  private String averageSpeed;
  private String maxSpeed;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<LatLng> getCoords() {
    return coords;
  }

  public void setCoords(List<LatLng> coords) {
    this.coords = coords;
  }

  public LatLngBounds getBounds() {
    return bounds;
  }

  public void setBounds(LatLngBounds bounds) {
    this.bounds = bounds;
  }

  public LatLng getStartPoint() {
    return startPoint;
  }

  public void setStartPoint(LatLng startPoint) {
    this.startPoint = startPoint;
  }

  public LatLng getEndPoint() {
    return endPoint;
  }

  public void setEndPoint(LatLng endPoint) {
    this.endPoint = endPoint;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public SpannableString getStartTime() {
    return startTime;
  }

  public void setStartTime(SpannableString startTime) {
    this.startTime = startTime;
  }

  public SpannableString getEndTime() {
    return endTime;
  }

  public void setEndTime(SpannableString endTime) {
    this.endTime = endTime;
  }

  public String getDistance() {
    return distance;
  }

  public void setDistance(String distance) {
    this.distance = distance;
  }

  public String getAverageSpeed() {
    return averageSpeed;
  }

  public void setAverageSpeed(String averageSpeed) {
    this.averageSpeed = averageSpeed;
  }

  public String getMaxSpeed() {
    return maxSpeed;
  }

  public void setMaxSpeed(String maxSpeed) {
    this.maxSpeed = maxSpeed;
  }
}
