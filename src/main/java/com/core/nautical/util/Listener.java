/*
 * Callbacks for a back action and for being hidden.
 */
package com.core.nautical.util;

public interface Listener {

    void handleBack();

    void onHidden();
}
