// Part of the local HTTP replacement server (stands in for the remote XI search API): searches its small
// set of coastal companies by name, trade, phone number or category, and with index "wp" its persons (the partner person API's) by name,
// place or phone number, one page at a time, nearest first when a centre is given.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers the XI mobile-full format: {"apiMetaData":{..},"displ":{"index":"YP"},"search":{"yp":{..}}}.
 * A company matches when the query ("q") is part of its name or its trade, when a number query is its phone
 * number, or, with a category heading ("heading"), when the heading is its trade (the "webshop" heading: when it has offers). "offset" and "pageSize"
 * pick the page; "center" ("lon,lat") orders the hits by distance. "offersExist" marks the webshops.
 */
public class XiSearchApi extends PathApi {

    /** id (a number, as the app reads it), name, trade, street line, postcode, area, phone, longitude, latitude */
    static final String[][] COMPANIES = {
            {"101", "Sandhamn Marina", "marina", "Hamnvägen 1", "13039", "Sandhamn", "08-571 530 00", "18.9117", "59.2886"},
            {"102", "Sandhamns Värdshus", "restaurant", "Sandhamn 2", "13039", "Sandhamn", "08-571 530 51", "18.9105", "59.2881"},
            {"103", "Stavsnäs Vinterhamn", "harbour", "Stavsnäsvägen 2", "13971", "Djurhamn", "08-571 501 00", "18.6886", "59.2892"},
            {"104", "Wasahamnen Gästhamn", "harbour", "Djurgårdsvägen 5", "11521", "Stockholm", "08-662 50 00", "18.0910", "59.3260"},
            {"105", "Saltsjöbadens Båtvarv", "marina", "Varvsvägen 4", "13383", "Saltsjöbaden", "08-717 00 11", "18.3100", "59.2792"},
            {"106", "Nynäs Bränsle", "fuel", "Fiskargatan 3", "14943", "Nynäshamn", "08-520 100 00", "17.9480", "58.9019"},
            {"107", "Sandhamns Handel", "grocery", "Sandhamn 10", "13039", "Sandhamn", "08-571 532 10", "18.9098", "59.2879"},
            {"108", "Nynäshamns Livs", "grocery", "Centralgatan 4", "14930", "Nynäshamn", "08-520 102 40", "17.9445", "58.9034"},
            {"109", "Sandhamns Hotell", "hotel", "Sandhamn 20", "13039", "Sandhamn", "08-574 504 00", "18.9121", "59.2873"},
            {"110", "Utö Värdshus Hotell", "hotel", "Gruvbyn 1", "13056", "Utö", "08-504 203 00", "18.3236", "58.9611"},
            {"111", "Trouville Naturhamn", "natural_bay", "Sandön", "13039", "Sandhamn", "08-571 533 11", "18.9295", "59.2810"},
            {"112", "Kolbotten Naturhamn", "natural_bay", "Gällnö", "13034", "Gällnö", "08-571 660 12", "18.6395", "59.4035"},
            {"113", "Vaxholm Gästhamn", "harbour", "Hamnplan 1", "18530", "Vaxholm", "08-100 10 30", "18.3530", "59.4025"},
            {"114", "Grinda Gästhamn", "harbour", "Hamnplan 2", "13035", "Grinda", "08-107 11 31", "18.5610", "59.4110"},
            {"115", "Möja Gästhamn", "harbour", "Hamnplan 3", "18490", "Möja", "08-114 12 32", "18.8930", "59.4200"},
            {"116", "Finnhamn Gästhamn", "harbour", "Hamnplan 4", "18497", "Finnhamn", "08-121 13 33", "18.8230", "59.4800"},
            {"117", "Utö Gästhamn", "harbour", "Hamnplan 5", "13056", "Utö", "08-128 14 34", "18.3340", "58.9550"},
            {"118", "Dalarö Gästhamn", "harbour", "Hamnplan 6", "13054", "Dalarö", "08-135 15 35", "18.4060", "59.1310"},
            {"119", "Ornö Gästhamn", "harbour", "Hamnplan 7", "13055", "Ornö", "08-142 16 36", "18.4140", "59.0530"},
            {"120", "Nämdö Gästhamn", "harbour", "Hamnplan 8", "13037", "Nämdö", "08-149 17 37", "18.6830", "59.1900"},
            {"121", "Runmarö Gästhamn", "harbour", "Hamnplan 9", "13038", "Runmarö", "08-156 18 38", "18.7640", "59.2800"},
            {"122", "Ljusterö Gästhamn", "harbour", "Hamnplan 10", "18495", "Ljusterö", "08-163 19 39", "18.6200", "59.5000"},
            {"123", "Arholma Gästhamn", "harbour", "Hamnplan 11", "76041", "Arholma", "08-170 20 40", "19.1150", "59.8500"},
            {"124", "Furusund Gästhamn", "harbour", "Hamnplan 12", "76015", "Furusund", "08-177 21 41", "18.9170", "59.6590"},
            {"125", "Blidö Gästhamn", "harbour", "Hamnplan 13", "76017", "Blidö", "08-184 22 42", "18.8630", "59.6100"},
            {"126", "Norrtälje Gästhamn", "harbour", "Hamnplan 14", "76130", "Norrtälje", "08-191 23 43", "18.7050", "59.7580"},
            {"127", "Öregrund Gästhamn", "harbour", "Hamnplan 15", "74242", "Öregrund", "010-198 24 44", "18.4460", "60.3400"},
            {"128", "Trosa Gästhamn", "harbour", "Hamnplan 16", "61930", "Trosa", "010-205 25 45", "17.5530", "58.8940"},
            {"129", "Oxelösund Gästhamn", "harbour", "Hamnplan 17", "61330", "Oxelösund", "010-212 26 46", "17.1000", "58.6700"},
            {"130", "Arkösund Gästhamn", "harbour", "Hamnplan 18", "61020", "Arkösund", "010-219 27 47", "16.9420", "58.4920"},
            {"131", "Fjällbacka Gästhamn", "harbour", "Hamnplan 19", "45071", "Fjällbacka", "010-226 28 48", "11.2870", "58.5990"},
            {"132", "Smögen Gästhamn", "harbour", "Hamnplan 20", "45043", "Smögen", "010-233 29 49", "11.2250", "58.3560"},
            {"133", "Marstrand Gästhamn", "harbour", "Hamnplan 21", "44030", "Marstrand", "010-240 30 50", "11.5840", "57.8870"},
            {"134", "Käringön Gästhamn", "harbour", "Hamnplan 22", "47473", "Käringön", "010-247 31 51", "11.3740", "58.1150"},
            {"135", "Grebbestad Gästhamn", "harbour", "Hamnplan 23", "45733", "Grebbestad", "010-254 32 52", "11.2530", "58.6920"},
            {"136", "Strömstad Gästhamn", "harbour", "Hamnplan 24", "45230", "Strömstad", "010-261 33 53", "11.1710", "58.9390"},
            {"137", "Visby Gästhamn", "harbour", "Hamnplan 25", "62155", "Visby", "010-268 34 54", "18.2870", "57.6400"},
            {"138", "Kalmar Gästhamn", "harbour", "Hamnplan 26", "39232", "Kalmar", "010-275 35 55", "16.3690", "56.6590"},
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
        String heading = request.query("heading");
        String number = word.matches("[+0-9 -]+") ? nationalDigits(word) : null;
        for (String[] company : COMPANIES) {
            boolean matches = "webshop".equals(heading) ? hasOffers(company[0])
                    : heading != null && !heading.isEmpty() ? company[2].equals(heading)
                    : number != null ? nationalDigits(company[6]).equals(number)
                    : company[1].toLowerCase(Locale.ROOT).contains(word) || company[2].equals(word);
            if (matches) {
                found.add(company);
            }
        }
        List<String[]> persons = new ArrayList<>();
        for (String[] p : PartnerPersonApi.PERSONS) {
            String name = p[1] + " " + p[2];
            if (heading == null || heading.isEmpty()) {
                if (number != null ? nationalDigits(p[4]).equals(number)
                        : name.toLowerCase(Locale.ROOT).contains(word) || p[8].toLowerCase(Locale.ROOT).contains(word)) {
                    persons.add(new String[] {p[0], name, "", p[5] + " " + p[6], p[7], p[8], p[4], p[10], p[9]});
                }
            }
        }
        int yellowHits = found.size();
        String index = "wp".equals(request.query("index")) ? "wp" : "yp";
        if (index.equals("wp")) {
            found = persons;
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
                + ",\"numberOfYellowHits\":" + yellowHits + ",\"numberOfWhiteHits\":" + persons.size() + ",\"numberOfGeoHits\":0,\"numberOfWebShops\":0"
                + ",\"preferredIndex\":\"yp\"},\"displ\":{\"index\":\"" + index + "\"},\"search\":{\"" + index + "\":{\"type\":\"" + index + "\",\"searchType\":\"word\""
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

    /** A phone number's digits as dialled at home: "+46 8 571 530 00" and "08-571 530 00" both give 0857153000. */
    private static String nationalDigits(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return phone.startsWith("+46") ? "0" + digits.substring(2) : digits;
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
