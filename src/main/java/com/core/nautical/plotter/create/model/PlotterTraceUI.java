/*
 * Empty class that declares no fields or methods and holds no state.
 */
package com.core.nautical.plotter.create.model;

public class PlotterTraceUI {
}
