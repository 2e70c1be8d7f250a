/*
 * Empty type declaring no fields or methods, so instances carry no state.
 */
package com.core.nautical.route.data;

public class RouteSummary
{
}
