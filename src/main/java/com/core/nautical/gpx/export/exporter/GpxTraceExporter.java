/*
 * Loads plotter traces, turns them into GPX tracks and reports the list or the failure to a
 * sources listener. The interactor is given a mapper that converts the raw trace list and a
 * subscriber that forwards the result. accept must run before exportTraces, because it fills the
 * interactor field.
 */
package com.core.nautical.gpx.export.exporter;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.gpx.export.flow.ExportSourcesListener;
import com.core.nautical.gpx.interactor.TraceListInteractor;
import com.core.nautical.gpx.export.model.TrackMapper;
import com.core.nautical.gpx.parser.model.Trk;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.injection.PlotterComponent;

import java.util.List;

import rx.functions.Func1;

public class GpxTraceExporter {

    /**
     * Package-private so the injector can assign it during accept.
     */
    TraceListInteractor trackWriter;

    public void accept(PlotterComponent plotterComponent) {
        plotterComponent.injectGpxTraceExporter(this);
    }

    public void exportTraces(final ExportSourcesListener listener) {
        trackWriter.unsubscribe();
        trackWriter.loadTraces(new TraceMapper(), new LoggingSubscriber("GpxPlotterDataExportHelper") {

            @Override
            public void onNext(Object o) {
                notifyTracks((List<Trk>) o);
            }

            public void notifyTracks(List<Trk> tracks) {
                listener.onTracks(tracks, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A null list with the error lets the joiner tell a failure apart from an empty
                // result.
                listener.onTracks(null, e);
            }
        });
    }

    /**
     * An untyped Func1: the interactor must pass a list of PlotterTraceRealm, or the cast in call
     * throws ClassCastException.
     */
    private class TraceMapper implements Func1 {
        @Override
        public Object call(Object traces) {
            return mapToTracks((List<PlotterTraceRealm>) traces);
        }

        public List<Trk> mapToTracks(List<PlotterTraceRealm> traces) {
            TrackMapper mapper = new TrackMapper();
            return mapper.mapTracks(traces);
        }
    }
}
