// Stand-in for the Gemius audience SDK's plugin constants (SDK not served): the shared-preferences file and
// the keys under which the app hands the SDK its server prefix and identifier.
package com.gemius.sdk;

public class MobilePlugin {

    /** Name of the SDK's shared-preferences file. */
    public static final String a = "com.gemius.sdk.preferences";

    /** Key of the Gemius identifier. */
    public static final String c = "com.gemius.sdk.identifier";

    /** Key of the server prefix. */
    public static final String e = "com.gemius.sdk.serverPrefix";

    private MobilePlugin() {
    }
}
