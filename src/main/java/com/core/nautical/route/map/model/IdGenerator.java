/*
 * Counter handing out increasing ints; next() pre-increments, so a fresh generator yields 1, 2, 3.
 */
package com.core.nautical.route.map.model;

public class IdGenerator
{
    private int counter = 0;

    public IdGenerator()
    {
    }

    public int next()
    {
        return ++counter;
    }

    public void setCounter(int counter)
    {
        this.counter = counter;
    }
}
