package com.core.nautical.ais.suggest.common;

public class IntBox
{
    public final int value;

    public IntBox(final int value)
    {
        this.value = value;
    }
}
