/*
 * Runs a GPX export of routes and traces for an attached view. Attaching starts both loads through
 * a fresh joiner, which calls back once both lists are ready or one source fails. When at least
 * one list has content, the lists go into a Gpx document that the injected writer turns into file
 * content, and the view gets either that text or a generic error. The constructor must run before
 * attachView, because it injects the writer and the dependencies of both exporters.
 */
package com.core.nautical.gpx.export.exporter;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.gpx.export.flow.ExportJoiner;
import com.core.nautical.gpx.export.flow.ExportListener;
import com.core.nautical.gpx.interactor.GpxExportInteractor;
import com.core.nautical.gpx.export.model.GpxBuilder;
import com.core.nautical.gpx.export.model.GpxFileContent;
import com.core.nautical.gpx.parser.model.Gpx;
import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.gpx.parser.model.Trk;
import com.core.nautical.route.di.RouteComponent;
import com.core.nautical.util.CollectionUtils;

import java.util.List;

public class GpxExportPresenter implements ExportListener {

    /**
     * Package-private so the injector can assign it; it is set during the constructor's inject
     * call and used only in onExportReady.
     */
    GpxExportInteractor writer;

    private GpxRouteExporter routeExporter = new GpxRouteExporter();
    private GpxTraceExporter traceExporter = new GpxTraceExporter();
    private GpxBuilder gpxBuilder = new GpxBuilder();

    private ExportView view;

    public GpxExportPresenter(RouteComponent routeComponent) {
        NauticalCoreApplication.getInstance().getAppComponent().inject(this);

        routeExporter.accept(routeComponent);
        traceExporter.accept(NauticalCoreApplication.getInstance().getPlotterComponent());
    }

    public void attachView(ExportView view) {
        this.view = view;
        view.showLoading();

        // A new joiner for each attach keeps ready flags and lists from an earlier export out of
        // this one; both exporters report into this same joiner.
        ExportJoiner joiner = new ExportJoiner(this);
        routeExporter.exportRoutes(joiner);
        traceExporter.exportTraces(joiner);
    }

    @Override
    public void onExportReady(List<Rte> routes, List<Trk> tracks, Throwable error) {
        // The error argument is not read here: export goes on whenever at least one of the two
        // lists has content, and otherwise the no-data message is shown.
        if (CollectionUtils.isEmpty(routes) && CollectionUtils.isEmpty(tracks)) {
            view.showError(NauticalCoreApplication.getInstance().getString(R.string.gpx_export_error_no_data));
            return;
        }

        Gpx gpx = gpxBuilder.buildGpx(routes, tracks);

        // The subscriber casts every emitted item to GpxFileContent, so the writer must emit that
        // type.
        writer.exportGpx(gpx, new LoggingSubscriber("WriteGpxFile") {
            @Override
            public void onNext(Object file) {
                onFileWritten((GpxFileContent) file);
            }

            public void onFileWritten(GpxFileContent content) {
                view.showExportedFile(content.getContent());
            }

            // Every write failure shows the same generic message, not the exception's own text.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showError(NauticalCoreApplication.getInstance().getString(R.string.gpx_export_error));
            }
        });
    }

    /**
     * The presenter drives these callbacks: loading once at attach, then an error message or the
     * exported file's text.
     */
    public interface ExportView {
        void showLoading();

        void showError(String error);

        void showExportedFile(String content);
    }
}
