package com.core.nautical.plotter.list.model;

/**
 * Provider that hands out PlotterTraceMapper instances through one shared factory object.
 */
public final class PlotterTraceMapperFactory implements c.a.b_2 {

    @Override
    public Object get() {
        return this.createMapper();
    }

    public PlotterTraceMapper createMapper() {
        return new PlotterTraceMapper();
    }

    private static final PlotterTraceMapperFactory INSTANCE = new PlotterTraceMapperFactory();

    public static c.a.b_2<PlotterTraceMapper> getProvider() {
        return INSTANCE;
    }

}
