/*
 * Lists the supported countries with their lowercase codes, which toString also returns. It maps
 * each country to an integer resource for coverage holes and parses a code back through the
 * Companion registry.
 */
package com.core.nautical;

import kotlin.NoWhenBranchMatchedException;

public enum NauticalCountry {
    SE("se"),
    NO("no"),
    FI("fi");

    private final String id;

    NauticalCountry(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;

    }
    /**
     * Returns the resource id, not the integer itself; the default branch is reached only if a
     * constant is added without a case.
     */
    public final int getCoverageHoles() {
        switch (this) {
            case SE:
                return R.integer.coverage_se_holes;
            case NO:
                return R.integer.coverage_no_holes;
            case FI:
                return R.integer.coverage_fi_holes;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }



    @Override
    public String toString() {
        return id;
    }

    public static final registry Companion = new registry();

    public static final class registry {
        private registry() {
        }

        public final NauticalCountry fromCode(String countryCode) {
            // Switches on String.hashCode and confirms with equals, e.g. "fi" hashes to 102*31+105
            // = 3267. Unknown codes, including other casings, return null, and a null code throws
            // a NullPointerException.
            switch(countryCode.hashCode()) {
                case 3267:
                    if (countryCode.equals("fi")) {
                        return NauticalCountry.FI;
                    }
                    break;
                case 3521:
                    if (countryCode.equals("no")) {
                        return NauticalCountry.NO;
                    }
                    break;
                case 3666:
                    if (countryCode.equals("se")) {
                        return NauticalCountry.SE;
                    }
            }

            return null;
        }
    }
}
