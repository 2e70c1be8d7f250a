// Part of the local HTTP replacement server (stands in for the remote KLI index API): gives the index
// headings of a company of its small data set, each with the records filed under it.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers {"selvimexId":..,"data":[{"otfId":..,"heading":{"style":..,"text":..,"entries":[..]}}]} for the
 * company in the configured id parameter; the optional otf id parameter keeps only that heading.
 */
public class KliApi extends PathApi {

    /** company id, otf id, heading text, record id, record text */
    static final String[][] ENTRIES = {
            {"101", "11", "Berths", "r-1", "Guest berths, south quay"},
            {"101", "11", "Berths", "r-2", "Seasonal berths, north quay"},
            {"101", "12", "Services", "r-3", "Fuel dock"},
            {"103", "21", "Storage", "r-4", "Indoor winter storage"},
    };

    private final String idParameter;
    private final String otfParameter;

    public KliApi(String path, String idParameter, String otfParameter) {
        super(path);
        this.idParameter = idParameter;
        this.otfParameter = otfParameter;
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        String id = request.query(idParameter);
        String otf = request.query(otfParameter);
        List<String> headings = new ArrayList<>();
        String currentOtf = null;
        StringBuilder entries = null;
        String text = null;
        for (String[] e : ENTRIES) {
            if (!e[0].equals(id) || (otf != null && !otf.equals(e[1]))) {
                continue;
            }
            if (!e[1].equals(currentOtf)) {
                if (currentOtf != null) {
                    headings.add(heading(currentOtf, text, entries));
                }
                currentOtf = e[1];
                text = e[2];
                entries = new StringBuilder();
            }
            entries.append(entries.length() == 0 ? "" : ",").append("{\"selvimexRecordId\":").append(Json.quote(e[3]))
                    .append(",\"headingId\":").append(Json.quote(e[1])).append(",\"text\":").append(Json.quote(e[4])).append('}');
        }
        if (currentOtf != null) {
            headings.add(heading(currentOtf, text, entries));
        }
        return ApiResponse.json("{\"selvimexId\":" + Json.quote(id) + ",\"data\":[" + String.join(",", headings) + "]}");
    }

    private static String heading(String otf, String text, StringBuilder entries) {
        return "{\"otfId\":" + Json.quote(otf) + ",\"heading\":{\"style\":\"list\",\"text\":" + Json.quote(text)
                + ",\"entries\":[" + entries + "]}}";
    }
}
