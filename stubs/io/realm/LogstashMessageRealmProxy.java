// Stand-in for the proxy class that Realm's annotation processor generates for
// com.core.nautical.debugmode.model.LogstashMessage; the in-memory store hands out plain messages, so only its name is used.
package io.realm;

import com.core.nautical.debugmode.model.LogstashMessage;

public class LogstashMessageRealmProxy extends LogstashMessage {
}
