/*
 * Binds the generic trace transformer to PlotterTraceRealm, so each converted recording becomes a
 * new PlotterTraceRealm.
 */
package com.core.nautical.plotter.create.model.transformer;

import com.core.nautical.plotter.create.model.PlotterTraceRealm;

public class PlotterTraceTransformerRealm extends PlotterTraceTransformer<PlotterTraceRealm> {

    @Override
    protected PlotterTraceRealm createInstance() {
        return new PlotterTraceRealm();
    }
}
