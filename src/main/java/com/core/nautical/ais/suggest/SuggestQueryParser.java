/*
 * Normalizes raw search text and classifies it as an integer or as text: parse trims, upper-cases,
 * strips symbols, collapses spaces, then tries Integer.parseInt on what remains.
 */
package com.core.nautical.ais.suggest;

public class SuggestQueryParser {
    public static class ParseResult {
        public final boolean isNumber;
        public final int number;
        public final String text;

        public ParseResult(int number) {
            super();
            this.number = number;
            this.text = null;
            this.isNumber = true;
        }

        public ParseResult(String text) {
            super();
            // -1 marks a text result.
            this.number = -1;
            this.text = text;
            this.isNumber = false;
        }
    }

    public SuggestQueryParser() {
        super();
    }

    public ParseResult parse(String query) {
        String cleaned = this.collapseSpaces(this.stripSymbols(query.trim().toUpperCase()));
        int number = this.parseNumber(cleaned);
        // Because -1 is the failure marker, a query of "-1" comes back as text; other negatives
        // such as "-5" come back as numbers.
        if(number != -1) {
            return new ParseResult(number);
        }

        return new ParseResult(cleaned);
    }

    private int parseNumber(String text) {
        try {
            return Integer.parseInt(text);
        }
        catch(NumberFormatException e) {
            // An empty cleaned query also lands here, giving an empty text result, which the
            // presenter treats as a favorites request.
            return -1;
        }
    }

    private String stripSymbols(String text) {
        // Keeps only ASCII letters, digits, hyphens and spaces; tabs and punctuation are removed,
        // so "A.B" becomes "AB".
        return text.replaceAll("[^0-9A-Za-z\\- ]", "");
    }

    private String collapseSpaces(String text) {
        // Replaces each run of two or more spaces with one space.
        return text.replaceAll("  +", " ");
    }
}
