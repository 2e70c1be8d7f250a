/*
 * Reads the product IDs from the map_products string-array resource through the application
 * context. The array is read again on every getProductIds call, and its entries come back as a
 * List in resource order.
 */
package com.core.nautical.subscription.config;

import android.content.Context;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ResourceMapProductSettings implements MapProductSettings {
    @Override
    public List<String> getProductIds() {
        Context context = NauticalCoreApplication.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "NauticalCoreApplication.getAppContext()");
        String[] productArray = context.getResources().getStringArray(R.array.map_products);

        Intrinsics.checkExpressionValueIsNotNull(productArray, "NauticalCoreApplication.…ray(R.array.map_products)");
        return ArraysKt.toList(productArray);
    }
}
