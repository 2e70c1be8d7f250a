// Part of the local HTTP replacement server (stands in for the remote webshop offer ad API): gives the
// current offers of a webshop company of its small data set.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers {"selvimexId":..,"products":[{"otfId","name","url","prices":[..],"images":[..]}]} for the company in
 * the configured id parameter; a company without offers gets an empty product list.
 */
public class OfferAdApi extends PathApi {

    /** company id, otf id, product name, product url, ordinary price, discounted price (or null), small image */
    static final String[][] OFFERS = {
            {"101", "o-1", "Mooring line 12 mm", "/shop/line", "249.00", "199.00", "/img/line-small.png"},
            {"101", "o-2", "Fender 60 cm", "/shop/fender", "399.00", null, "/img/fender-small.png"},
            {"106", "o-3", "Diesel can 20 l", "/shop/can", "179.00", "149.00", "/img/can-small.png"},
    };

    private final String idParameter;

    public OfferAdApi(String path, String idParameter) {
        super(path);
        this.idParameter = idParameter;
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        String id = request.query(idParameter);
        List<String> products = new ArrayList<>();
        for (String[] o : OFFERS) {
            if (o[0].equals(id)) {
                String discounted = o[5] == null ? "" : ",{\"type\":\"discounted\",\"units\":" + Json.quote(o[5]) + "}";
                products.add("{\"otfId\":" + Json.quote(o[1]) + ",\"name\":" + Json.quote(o[2]) + ",\"url\":" + Json.quote(o[3])
                        + ",\"prices\":[{\"type\":\"ordinary\",\"units\":" + Json.quote(o[4]) + "}" + discounted + "]"
                        + ",\"images\":[{\"key\":\"small\",\"url\":" + Json.quote(o[6]) + "}]}");
            }
        }
        return ApiResponse.json("{\"selvimexId\":" + Json.quote(id) + ",\"products\":[" + String.join(",", products) + "]}");
    }
}
