package com.core.nautical.subscription.config;

import android.content.Context;

import com.core.nautical.AppResources;
import com.core.nautical.NauticalCoreApplication;

import e.a.b_2;
import e.d.b.f_2;

import java.util.List;

/**
 * Reads the ids from a string array resource through the application context, so no activity is
 * needed.
 */
public final class ResourceMapProductSettings implements MapProductSettings {
    @Override
    public List<String> getProductIds() {
        // Reads the resources again on every call. Nothing is cached here.
        Context context = NauticalCoreApplication.getAppContext();
        f_2.a(context, "NauticalCoreApplication.getAppContext()");
        String[] productArray = context.getResources().getStringArray(AppResources.Array.map_products);

        f_2.a(productArray, "NauticalCoreApplication.…ray(R.array.map_products)");
        return b_2.c(productArray);
    }
}
