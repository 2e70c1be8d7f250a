// Part of the local HTTP replacement server (stands in for the remote search suggestion API): suggests the
// words of its small data set that start with the typed word.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Answers {"items":[{"itemFull":..,"itemShort":..}]}: the words that start with the search word
 * (case-insensitive), at most "count" of them; itemShort is cut to "suggest_length" characters.
 */
public class SuggestApi extends PathApi {

    /** The words this API knows: harbours, marinas and services along the coast. */
    static final List<String> WORDS = Arrays.asList(
            "Sandhamn", "Sandhamn marina", "Saltsjöbaden", "Stockholm", "Stockholm guest harbour",
            "Nynäshamn", "Norrtälje", "Marstrand", "Fuel station Sandhamn", "Grinda", "Grinda wärdshus");

    private final String searchWordParameter;

    public SuggestApi(String path, String searchWordParameter) {
        super(path);
        this.searchWordParameter = searchWordParameter;
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        String word = request.query(searchWordParameter);
        if (word == null) {
            return ApiResponse.text(400, "no search word");
        }
        int count = intOr(request.query("count"), 10);
        int length = intOr(request.query("suggest_length"), 40);
        String prefix = word.toLowerCase(Locale.ROOT);
        List<String> items = new ArrayList<>();
        for (String candidate : WORDS) {
            if (items.size() < count && candidate.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                String shortForm = candidate.length() > length ? candidate.substring(0, length) : candidate;
                items.add("{\"itemFull\":" + Json.quote(candidate) + ",\"itemShort\":" + Json.quote(shortForm) + "}");
            }
        }
        return ApiResponse.json("{\"items\":[" + String.join(",", items) + "]}");
    }

    private static int intOr(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
