/*
 * Holds the product, event and three eVar strings copied from a builder, and renders them as one
 * delimited product string. The builder starts every field as an empty string, so a default build
 * formats as ";;;;event30=;evar5=|evar6=|evar7=".
 */
package com.selvimex.analytics;

public class AdobeEventData {
    private String event;
    private String evar5;
    private String evar6;
    private String evar7;
    private String product;

    private AdobeEventData(AdobeEventDataBuilder builder) {
        product = builder.product;
        event = builder.event;
        evar5 = builder.evar5;
        evar6 = builder.evar6;
        evar7 = builder.evar7;
    }

    public String formatEvent() {
        // With product "P" and event "E" and the eVars left at their defaults, this gives
        // ";P;;;event30=E;evar5=|evar6=|evar7=".
        return String.format(";%s;;;event30=%s;evar5=%s|evar6=%s|evar7=%s", product, event, evar5, evar6, evar7);
    }

    public static final class AdobeEventDataBuilder {

        /**
         * The empty defaults keep String.format from printing the text "null" for fields that were
         * never set.
         */
        private String event = "";
        private String evar5 = "";
        private String evar6 = "";
        private String evar7 = "";
        private String product ="";

        public AdobeEventDataBuilder() {
        }

        public AdobeEventData build() {
            return new AdobeEventData(this);

        }
    }


}
