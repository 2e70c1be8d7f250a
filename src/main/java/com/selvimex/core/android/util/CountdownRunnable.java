package com.selvimex.core.android.util;

/**
 * When run <code>size</code> number of times, the callback will be run.
 * 
 */
public class CountdownRunnable implements Runnable {

    /**
     * Must be called before run(); otherwise run() throws NullPointerException when the count
     * reaches zero.
     */
    public void setup(Runnable callback, int size) {
        this.callback = callback;
        remaining = size;
    }

    @Override
    public void run() {
        remaining--;
        // Fires only on the exact step to zero. Later runs go negative and never fire again, and a
        // size of 0 or less never fires.
        if (remaining == 0) {
            callback.run();
        }
    }

    public int getRemaining() {
        return remaining;
    }

    private Runnable callback;
    protected int remaining;
}
