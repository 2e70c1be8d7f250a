/*
 * Dagger factory that builds a PlotterCreatePresenter with its no-argument constructor and then
 * runs the supplied members injector on it. Each get() therefore returns a new presenter whose
 * four dependency fields are already set.
 */
package com.core.nautical.plotter.create.inject;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PlotterPresenterFactory implements Factory<PlotterCreatePresenter> {
    private final MembersInjector<PlotterCreatePresenter> membersInjector;

    public PlotterPresenterFactory(MembersInjector<PlotterCreatePresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public PlotterCreatePresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new PlotterCreatePresenter());
    }

    /**
     * Static entry point that does the same as calling the constructor.
     */
    public static Factory<PlotterCreatePresenter> create(MembersInjector<PlotterCreatePresenter> membersInjector) {
        return new PlotterPresenterFactory(membersInjector);
    }
}
