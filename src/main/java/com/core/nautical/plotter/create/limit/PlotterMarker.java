/*
 * Empty class with no fields, methods or declared supertype.
 */
package com.core.nautical.plotter.create.limit;

public class PlotterMarker {
}
