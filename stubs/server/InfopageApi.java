// Part of the local HTTP replacement server (stands in for the remote company infopage API): gives the
// infopage of a company of its small data set (advert, opening hours, e-mail, homepage, description, the
// coordinate a route leads to, the headings of its KLI index).
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers {"advert":{..},"products":[..]} for the company whose id is in the configured id parameter;
 * an unknown id gives an answer without advert.
 */
public class InfopageApi extends PathApi {

    /** id, name, description, org number, street, house, zip, area, phone, lat, lon, opens, closes, e-mail, homepage */
    static final String[][] COMPANIES = {
            {"101", "Sandhamn Marina", "Guest harbour with 120 berths.", "556000-1001", "Hamnvägen", "1", "13039", "Sandhamn",
                    "08-571 530 00", "59.2886", "18.9117", "08:00", "20:00", "info@sandhamnmarina.example", "www.sandhamnmarina.example"},
            {"103", "Stavsnäs Vinterhamn", "Winter storage and repairs.", "556000-1003", "Stavsnäsvägen", "2", "13971", "Djurhamn",
                    "08-571 501 00", "59.2892", "18.6886", "07:00", "16:00", "kontor@stavsnas.example", "www.stavsnas.example"},
    };

    private final String idParameter;

    public InfopageApi(String path, String idParameter) {
        super(path);
        this.idParameter = idParameter;
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        String id = request.query(idParameter);
        for (String[] c : COMPANIES) {
            if (c[0].equals(id)) {
                return ApiResponse.json("{\"advert\":{\"identifiers\":{\"selvimexId\":" + Json.quote(c[0]) + "},"
                        + "\"companyInfo\":{\"companyName\":" + Json.quote(c[1]) + ",\"companyText\":" + Json.quote(c[2])
                        + ",\"orgNumber\":" + Json.quote(c[3]) + "},\"address\":{\"streetName\":" + Json.quote(c[4])
                        + ",\"houseName\":" + Json.quote(c[5]) + ",\"postCode\":" + Json.quote(c[6]) + ",\"postArea\":"
                        + Json.quote(c[7]) + "},\"phoneNumbers\":[{\"phoneNumber\":" + Json.quote(c[8])
                        + ",\"type\":\"fixed\",\"label\":\"Office\"}],\"location\":{\"coordinates\":[{\"type\":\"wgs84\","
                        + "\"use\":\"display\",\"latitude\":" + c[9] + ",\"longitude\":" + c[10] + "},{\"type\":\"wgs84\","
                        + "\"use\":\"route\",\"latitude\":" + c[9] + ",\"longitude\":" + c[10] + "}]},"
                        + "\"rating\":{\"ratingVisible\":true,\"numberOfRatings\":2,\"averageRating\":4.0}},"
                        + "\"products\":[{\"name\":\"opening_hours\",\"productAttribute\":{\"date\":{\"hours\":{\"dayspans\":["
                        + "{\"dayLabel\":\"Mon-Fri\",\"periods\":[{\"start\":" + Json.quote(c[11]) + ",\"end\":" + Json.quote(c[12]) + "}]}]}}}},"
                        + "{\"name\":\"email\",\"productAttribute\":{\"email\":{\"link\":" + Json.quote(c[13]) + "}}},"
                        + "{\"name\":\"homepage\",\"productAttribute\":{\"label\":\"Homepage\",\"url\":{\"proto\":\"http\",\"link\":"
                        + Json.quote(c[14]) + "}}},"
                        + "{\"name\":\"company_description\",\"productAttribute\":{\"mixedText\":[{\"text\":" + Json.quote(c[2]) + "}]}}"
                        + structure(c[0]) + "]}");
            }
        }
        return ApiResponse.json("{\"products\":[]}");
    }

    /** The company's KLI index headings (from the KLI API's data) as its structure product, or nothing. */
    private static String structure(String id) {
        StringBuilder entries = new StringBuilder();
        List<String> headings = new ArrayList<>();
        for (String[] entry : KliApi.ENTRIES) {
            if (entry[0].equals(id) && !headings.contains(entry[1])) {
                headings.add(entry[1]);
                entries.append(entries.length() == 0 ? "" : ",").append("{\"headingId\":").append(Json.quote(entry[1]))
                        .append(",\"text\":").append(Json.quote(entry[2])).append('}');
            }
        }
        return headings.isEmpty() ? "" : ",{\"name\":\"mobile_company_stru_list_summary\",\"productAttribute\":"
                + "{\"label\":\"Index\",\"entries\":[" + entries + "]}}";
    }
}
