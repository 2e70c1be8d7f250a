// Part of the local HTTP replacement server (stands in for the remote XI search API): searches its small
// set of coastal companies by name or trade, one page at a time, nearest first when a centre is given.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers the XI mobile-full format: {"apiMetaData":{..},"displ":{"index":"YP"},"search":{"yp":{..}}}.
 * A company matches when the query ("q") is part of its name or its trade. "offset" and "pageSize"
 * pick the page; "center" ("lon,lat") orders the hits by distance. "offersExist" marks the webshops.
 */
public class XiSearchApi extends PathApi {

    /** id, name, trade, street line, postcode, area, phone, longitude, latitude */
    static final String[][] COMPANIES = {
            {"c-101", "Sandhamn Marina", "marina", "Hamnvägen 1", "13039", "Sandhamn", "08-571 530 00", "18.9117", "59.2886"},
            {"c-102", "Sandhamns Värdshus", "restaurant", "Sandhamn 2", "13039", "Sandhamn", "08-571 530 51", "18.9105", "59.2881"},
            {"c-103", "Stavsnäs Vinterhamn", "harbour", "Stavsnäsvägen 2", "13971", "Djurhamn", "08-571 501 00", "18.6886", "59.2892"},
            {"c-104", "Wasahamnen Gästhamn", "harbour", "Djurgårdsvägen 5", "11521", "Stockholm", "08-662 50 00", "18.0910", "59.3260"},
            {"c-105", "Saltsjöbadens Båtvarv", "marina", "Varvsvägen 4", "13383", "Saltsjöbaden", "08-717 00 11", "18.3100", "59.2792"},
            {"c-106", "Nynäs Bränsle", "fuel", "Fiskargatan 3", "14943", "Nynäshamn", "08-520 100 00", "17.9480", "58.9019"},
    };


    public XiSearchApi(String path) {
        super(path);
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        String query = request.query("q");
        if (query == null || query.isEmpty()) {
            return ApiResponse.text(400, "no query");
        }
        String word = query.toLowerCase(Locale.ROOT);
        final double[] centre = request.query("center") == null ? null : point(request.query("center"));
        List<String[]> found = new ArrayList<>();
        for (String[] company : COMPANIES) {
            if (company[1].toLowerCase(Locale.ROOT).contains(word) || company[2].equals(word)) {
                found.add(company);
            }
        }
        if (centre != null) {
            found.sort((a, b) -> Double.compare(GetApi.distance(centre, coordinates(a)), GetApi.distance(centre, coordinates(b))));
        }
        int offset = intOr(request.query("offset"), 0);
        int pageSize = intOr(request.query("pageSize"), 25);
        List<String[]> page = found.subList(Math.min(offset, found.size()), Math.min(offset + pageSize, found.size()));
        StringBuilder features = new StringBuilder();
        for (int i = 0; i < page.size(); i++) {
            String[] c = page.get(i);
            String phone = "[{\"phoneNumber\":" + Json.quote(c[6]) + ",\"type\":\"fixed\"}]";
            features.append(i == 0 ? "" : ",").append("{\"id\":").append(Json.quote(c[0]))
                    .append(",\"companyName\":").append(Json.quote(c[1])).append(",\"name\":").append(Json.quote(c[1]))
                    .append(",\"order\":").append(offset + i + 1)
                    .append(",\"geometry\":{\"type\":\"Point\",\"coordinates\":[").append(c[7]).append(',').append(c[8]).append("]}")
                    .append(",\"addresses\":[{\"label\":").append(Json.quote(c[3])).append(",\"postcode\":").append(Json.quote(c[4]))
                    .append(",\"area\":").append(Json.quote(c[5])).append(",\"phoneNumbersExtended\":").append(phone).append("}]")
                    .append(",\"phoneNumbersExtended\":").append(phone)
                    .append(",\"offersExist\":").append(hasOffers(c[0])).append('}');
        }
        String json = "{\"apiMetaData\":{\"searchWord\":" + Json.quote(query) + ",\"searchWordFull\":" + Json.quote(query)
                + ",\"numberOfYellowHits\":" + found.size() + ",\"numberOfWhiteHits\":0,\"numberOfGeoHits\":0,\"numberOfWebShops\":0"
                + ",\"preferredIndex\":\"yp\"},\"displ\":{\"index\":\"yp\"},\"search\":{\"yp\":{\"type\":\"yp\",\"searchType\":\"word\""
                + ",\"totalHits\":" + found.size() + ",\"hits\":" + page.size() + ",\"features\":[" + features + "]}}}";
        return ApiResponse.json(json);
    }

    /** A webshop company: one with offers in the offer ad API's data. */
    private static boolean hasOffers(String id) {
        for (String[] offer : OfferAdApi.OFFERS) {
            if (offer[0].equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static double[] coordinates(String[] company) {
        return new double[] {Double.parseDouble(company[7]), Double.parseDouble(company[8])};
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static int intOr(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
