// Part of the local HTTP replacement server (stands in for the remote partner person API, version 3): looks
// a person of its small data set up by id.
package server;

/**
 * Answers {"totalHits":n,"records":[..]} with the person whose id is in the configured id parameter:
 * name, title, phone numbers and address with its position; an unknown id gives no records.
 */
public class PartnerPersonApi extends PathApi {

    /** id, first name, last name, title, phone, street, number, zip, post area, latitude, longitude */
    static final String[][] PERSONS = {
            {"p-201", "Anna", "Lind", "Harbour master", "070-123 45 67", "Hamnvägen", "3", "13039", "Sandhamn", "59.2884", "18.9120"},
            {"p-202", "Erik", "Berg", "Skipper", "070-765 43 21", "Strandvägen", "7", "11456", "Stockholm", "59.3326", "18.0825"},
    };

    private final String idParameter;

    public PartnerPersonApi(String path, String idParameter) {
        super(path);
        this.idParameter = idParameter;
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        String id = request.query(idParameter);
        for (String[] p : PERSONS) {
            if (p[0].equals(id)) {
                return ApiResponse.json("{\"totalHits\":1,\"records\":[{\"record_id\":" + Json.quote(p[0]) + ",\"type\":\"person\""
                        + ",\"personInfo\":{\"firstName\":" + Json.quote(p[1]) + ",\"lastName\":" + Json.quote(p[2])
                        + ",\"title\":" + Json.quote(p[3]) + "},\"phoneNumbers\":[{\"phoneNumber\":" + Json.quote(p[4])
                        + ",\"type\":\"mobile\"}],\"addresses\":[{\"streetName\":" + Json.quote(p[5]) + ",\"streetNumber\":"
                        + Json.quote(p[6]) + ",\"zipCode\":" + Json.quote(p[7]) + ",\"postArea\":" + Json.quote(p[8])
                        + ",\"coordinates\":{\"latitude\":" + p[9] + ",\"longitude\":" + p[10] + "}}]}]}");
            }
        }
        return ApiResponse.json("{\"totalHits\":0,\"records\":[]}");
    }
}
