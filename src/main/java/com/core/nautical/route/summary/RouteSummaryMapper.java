/*
 * Turns a list of routes into list summaries, dropping routes flagged as removed and keeping the
 * uuid and name of the rest in their original order. The same conversion is offered as a plain
 * method and as an Rx Func1 for map operators; the Func1 only forwards to the method.
 */
package com.core.nautical.route.summary;

import com.core.nautical.route.firebase.model.INauticalRoute;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class RouteSummaryMapper {
    private Func1<List<INauticalRoute>, List<RouteSummary>> mapper = new Func1<List<INauticalRoute>, List<RouteSummary>>() {
        @Override
        public List<RouteSummary> call(List<INauticalRoute> listRouteModel) {
            return toSummaries(listRouteModel);
        }

        public List<RouteSummary> toSummaries(List<INauticalRoute> listRouteModel) {
            // Qualified with the outer class so the call reaches the mapper's method, not this
            // anonymous class's own toSummaries, which would call itself forever.
            return RouteSummaryMapper.this.toSummaries(listRouteModel);
        }
    };

    public Func1<List<INauticalRoute>, List<RouteSummary>> getMapper() {
        return mapper;
    }

    public List<RouteSummary> toSummaries(List<INauticalRoute> listRouteModel) {
        // Sized to the input, since at most that many summaries can result; a null input list
        // throws NullPointerException here.
        List<RouteSummary> summaries = new ArrayList<>(listRouteModel.size());

        for (INauticalRoute routeModel : listRouteModel) {
            // For three routes where the second is flagged removed, the result holds summaries of
            // the first and third only.
            if (routeModel.isRemoved()) {
                continue;
            }

            summaries.add(new RouteSummary(routeModel.getUuid(), routeModel.getName()));
        }

        return summaries;
    }
}
