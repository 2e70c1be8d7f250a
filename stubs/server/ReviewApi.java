// Part of the local HTTP replacement server (stands in for the remote company review API): gives the
// reviews of a company from its small data set, with their average rating.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers {"adverts":[{"companyInfo":..,"rating":{"averageRating":..},"reviewData":{"reviews":[..]}}]} for
 * the company whose id is in the "selvimexId" query parameter; a company without reviews gives no advert.
 */
public class ReviewApi extends PathApi {

    /** company id, company name, alias, rating, summary, text, time, company response (or null) */
    static final String[][] REVIEWS = {
            {"101", "Sandhamn Marina", "Skipper", "5", "Great harbour", "Calm berths and clean showers.", "2026-06-12", "Welcome back!"},
            {"101", "Sandhamn Marina", "Sailor", "3", "Crowded", "Full on Saturday evening.", "2026-07-04", null},
            {"102", "Sandhamns Värdshus", "Guest", "4", "Good fish", "Nice view over the sound.", "2026-05-30", null},
    };


    public ReviewApi(String path) {
        super(path);
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        String id = request.query("selvimexId");
        List<String> reviews = new ArrayList<>();
        String companyName = null;
        int sum = 0;
        for (String[] r : REVIEWS) {
            if (r[0].equals(id)) {
                companyName = r[1];
                sum += Integer.parseInt(r[3]);
                String response = r[7] == null ? "" : ",\"companyResponse\":{\"text\":" + Json.quote(r[7])
                        + ",\"date\":" + Json.quote(r[6]) + "}";
                reviews.add("{\"alias\":" + Json.quote(r[2]) + ",\"rating\":" + r[3] + ",\"reviewSummary\":"
                        + Json.quote(r[4]) + ",\"review\":" + Json.quote(r[5]) + ",\"time\":" + Json.quote(r[6]) + response + "}");
            }
        }
        if (reviews.isEmpty()) {
            return ApiResponse.json("{\"adverts\":[]}");
        }
        float average = (float) sum / reviews.size();
        return ApiResponse.json("{\"adverts\":[{\"companyInfo\":{\"companyName\":" + Json.quote(companyName)
                + "},\"rating\":{\"averageRating\":" + average + "},\"reviewData\":{\"reviews\":["
                + String.join(",", reviews) + "]}}]}");
    }
}
