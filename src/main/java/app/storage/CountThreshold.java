/*
 * Builds CountPredicate instances; greaterThan(0), for example, accepts any count of 1 or more.
 */
package app.storage;

public class CountThreshold {

    public static CountPredicate greaterThan(final int threshold) {
        return new CountPredicate() {
            @Override
            public boolean test(int count) {
                return count > threshold;
            }
        };
    }

}
