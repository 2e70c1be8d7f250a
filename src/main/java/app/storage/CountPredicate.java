/*
 * Decides whether a count passes; RecencyTracker supplies the counts it tests.
 */
package app.storage;

public interface CountPredicate {

    boolean test(int count);

}
