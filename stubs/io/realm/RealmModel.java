// Stand-in for Realm Java's RealmModel marker interface.
package io.realm;

public interface RealmModel {
}
