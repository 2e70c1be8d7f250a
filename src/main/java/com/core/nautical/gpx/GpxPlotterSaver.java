/*
 * Saves imported plotter traces through SavePlotterTracesUseCase and reports to a
 * PlotterSaveListener. registerWith must be called first, because only the PlotterComponent
 * injection fills the use case field.
 */
package com.core.nautical.gpx;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.gpx.usecase.SavePlotterTracesUseCase;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.injection.PlotterComponent;
import com.core.nautical.util.TextMessage;

import java.util.List;

public class GpxPlotterSaver {

    SavePlotterTracesUseCase plotterSaver;

    public void registerWith(PlotterComponent component) {
        component.injectGpxPlotterSaver(this);
    }

    /**
     * Each emitted message reports traces.size(), the number of traces handed in. Errors are
     * logged by the parent and then forwarded, and listener may be null.
     */
    public void savePlotterTraces(final List<PlotterTraceRealm> traces, final PlotterSaveListener listener) {
        plotterSaver.save(traces, new LoggingSubscriber<TextMessage>("ImportGPXPlotter") {
            @Override
            public void onNext(TextMessage textMessage) {
                onSaved(textMessage);
            }

            public void onSaved(TextMessage textMessage) {
                if (listener != null)
                    listener.onTraceSaved(traces.size());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    public interface PlotterSaveListener extends ErrorCallback {
        void onTraceSaved(int traces);
    }
}
