/*
 * Dagger factory for PlotterTraceMapper. A single shared factory instance is handed out, and its
 * get() builds a new mapper on every call.
 */
package com.core.nautical.plotter.list.model;

public final class PlotterTraceMapperFactory implements dagger.internal.Factory {

    @Override
    public Object get() {
        return this.createMapper();
    }

    public PlotterTraceMapper createMapper() {
        return new PlotterTraceMapper();
    }

    private static final PlotterTraceMapperFactory INSTANCE = new PlotterTraceMapperFactory();

    public static dagger.internal.Factory<PlotterTraceMapper> getProvider() {
        return INSTANCE;
    }

}
