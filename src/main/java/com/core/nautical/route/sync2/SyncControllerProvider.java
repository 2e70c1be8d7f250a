package com.core.nautical.route.sync2;

public final class SyncControllerProvider implements c.a.b_2<SyncController> {
    private final c.a_2<SyncController> provider;

    /**
     * The assert runs only when assertions are enabled; otherwise a null provider is stored
     * unchanged.
     */
    public SyncControllerProvider(c.a_2<SyncController> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public SyncController get() {
        // Each call constructs a new SyncController.
        return c.a.c_2.a(provider, new SyncController());
    }

    public static c.a.b_2<SyncController> of(c.a_2<SyncController> provider) {
        return new SyncControllerProvider(provider);
    }
}
