/*
 * Wraps one public mutable boolean field, with no methods to guard or observe changes to it.
 */
package com.core.nautical.ais.suggest.common;

public class FlagBox
{
    public boolean enabled;
}
