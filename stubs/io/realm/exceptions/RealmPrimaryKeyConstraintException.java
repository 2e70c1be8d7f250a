// Stand-in for Realm Java's RealmPrimaryKeyConstraintException (a second object with the same primary key).
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
