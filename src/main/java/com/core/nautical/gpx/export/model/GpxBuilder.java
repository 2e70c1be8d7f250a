/*
 * Wraps routes and tracks in a GPX document marked as version 1.1, with the creator text read from
 * an app string resource.
 */
package com.core.nautical.gpx.export.model;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.gpx.parser.model.Gpx;
import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.gpx.parser.model.Trk;

import java.util.List;

public class GpxBuilder {
    public Gpx buildGpx(List<Rte> routes, List<Trk> tracks) {
        // Needs the application instance to exist, since the creator text comes from its
        // resources.
        String creator = NauticalCoreApplication.getInstance().getString(R.string.gpx_creator);

        Gpx gpx = new Gpx();
        gpx.setCreator(creator);
        gpx.setVersion("1.1");
        gpx.setRte(routes);
        gpx.setTrk(tracks);

        return gpx;
    }
}
