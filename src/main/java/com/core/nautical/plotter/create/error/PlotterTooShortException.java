/*
 * Checked exception with no message, thrown when a route's total distance is below the plotter
 * minimum.
 */
package com.core.nautical.plotter.create.error;

public class PlotterTooShortException extends Exception {
}
