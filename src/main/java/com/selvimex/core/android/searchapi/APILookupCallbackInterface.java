/*
 * Receives the finished lookup, from which the callee reads the response or exception.
 */
package com.selvimex.core.android.searchapi;

import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

public interface APILookupCallbackInterface {
    void lookupComplete(BaseAPILookup<? extends SearchResultModel> response);
}
