/*
 * Application class for this app. It adds nothing to NauticalCoreApplication.
 */
package com.selvimex.nauticalar;

import com.core.nautical.NauticalCoreApplication;

public class SelvimexNauticalApplication extends NauticalCoreApplication {
}
