/*
 * Marker type with no data; the type alone signals a failed login.
 */
package com.core.nautical.login.state;

public class LoginFailure
{
}
