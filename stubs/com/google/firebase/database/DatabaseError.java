// Stand-in for Firebase Database's DatabaseError.
package com.google.firebase.database;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DatabaseError {

    public static final int USER_CODE_EXCEPTION = -11;
    public static final int PERMISSION_DENIED = -3;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** An exception thrown by a transaction handler; the message carries its stack trace. */
    public static DatabaseError fromException(Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        return new DatabaseError(USER_CODE_EXCEPTION, "User code called from the Firebase Database runloop threw an exception:\n" + trace);
    }

    public static DatabaseError fromCode(int code) {
        // Other codes get a generic text and unknown codes pass through here. Firebase words each
        // known code and throws for an unknown one.
        return new DatabaseError(code, code == PERMISSION_DENIED ? "Permission denied" : "Error " + code);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
