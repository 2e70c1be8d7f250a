/*
 * Marker type with no data; the type alone signals a successful login.
 */
package com.core.nautical.login.state;

public class LoginSuccess
{
}
