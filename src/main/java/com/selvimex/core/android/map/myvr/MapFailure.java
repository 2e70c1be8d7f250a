/*
 * Error subclass without a message; it adds no behavior.
 */
package com.selvimex.core.android.map.myvr;

public class MapFailure extends Error
{

}
