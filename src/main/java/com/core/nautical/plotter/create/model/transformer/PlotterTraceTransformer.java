/*
 * Turns a RecordedTrace into a plotter trace whose concrete class a subclass supplies through
 * createInstance(). createPlotterTrace copies the id, name, timestamp and start time from the
 * recording and computes the duration. It passes that duration to PlotterParametersHelper and
 * copies the returned distance, encoded paths and speeds onto the new trace.
 */
package com.core.nautical.plotter.create.model.transformer;

import com.core.nautical.gpx.model.RecordedTrace;
import com.core.nautical.plotter.create.model.IPlotterTrace;
import com.core.nautical.plotter.create.model.PlotterParameters;
import com.core.nautical.route.DateFormatter;

public abstract class PlotterTraceTransformer<T extends IPlotterTrace> {

    PlotterParametersHelper mPlotterParametersHelper;
    protected DateFormatter mDefaultNameGenerator;

    public PlotterTraceTransformer() {
        mPlotterParametersHelper = new PlotterParametersHelper();
        mDefaultNameGenerator = new DateFormatter();
    }

    public T createPlotterTrace(RecordedTrace recordedTrace) {
        T plotterTrace = createInstance();
        plotterTrace.setUuid(recordedTrace.getId());
        plotterTrace.setName(createName(recordedTrace));
        plotterTrace.setTimestamp(recordedTrace.getTimestamp());
        // The duration is in the units of the recording's times; the helper treats it as
        // milliseconds when it computes knots.
        long totalTime = recordedTrace.getFinishTime() - recordedTrace.getStartTime();
        plotterTrace.setTotalTime(totalTime);
        plotterTrace.setStartTime(recordedTrace.getStartTime());
        PlotterParameters plotterParameters = mPlotterParametersHelper.getPlotterParameters(recordedTrace, totalTime);
        plotterTrace.setAverageSpeed(plotterParameters.getAverageSpeed());
        plotterTrace.setCoords(plotterParameters.getCoords());
        plotterTrace.setSimplifiedCoords(plotterParameters.getSimplifiedCoords());
        plotterTrace.setTotalDistance(plotterParameters.getPlotterDistance());

        // A positive maximum speed stored on the recording takes priority. Otherwise the helper's
        // derived value is used, which is -1 when the duration is zero.
        if (recordedTrace.getMaxSpeed() > 0) {
            plotterTrace.setMaximumSpeed(recordedTrace.getMaxSpeed());
        } else {
            plotterTrace.setMaximumSpeed(plotterParameters.getMaximumSpeed());
        }
        return plotterTrace;
    }

    /**
     * Only null triggers the fallback name formatted from the start time; an empty name is kept as
     * it is.
     */
    private String createName(RecordedTrace recordedTrace) {
        String name = recordedTrace.getName();
        if (name == null) {
            name = createDefaultName(recordedTrace.getStartTime());
        }
        return name;
    }

    private String createDefaultName(long timestamp) {
        return mDefaultNameGenerator.format(timestamp);
    }

    /**
     * Called first in createPlotterTrace; it must return a new, writable trace object.
     */
    protected abstract T createInstance();
}
