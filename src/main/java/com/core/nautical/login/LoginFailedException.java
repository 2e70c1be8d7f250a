/*
 * Unchecked error with a fixed message, used when a login attempt fails.
 */
package com.core.nautical.login;

public class LoginFailedException extends RuntimeException {
    public LoginFailedException() {
        super("Couldn't login user");
    }
}
