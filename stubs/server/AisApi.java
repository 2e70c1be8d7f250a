// Part of the local HTTP replacement server (stands in for the remote AIS ship-position API, an SQL-over-HTTP
// service): evaluates the WHERE clause of the request's "sql" parameter over a small fleet of ships and answers
// the matching ones as GeoJSON, ordered and limited as the request asks.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AisApi extends PathApi {

    /** One ship as the service keeps it; {@code ageSeconds} is how long ago its last report came. */
    public static final class Ship {
        final Map<String, Object> columns = new LinkedHashMap<>();
        final double lat;
        final double lon;
        final long ageSeconds;

        public Ship(int mmsi, String name, String callSign, int shipTypeCode, String shipType, int navStatusCode,
                    String navStatus, double lat, double lon, double sog, double cog, long ageSeconds) {
            this.lat = lat;
            this.lon = lon;
            this.ageSeconds = ageSeconds;
            columns.put("mmsi", mmsi);
            columns.put("name", name);
            columns.put("callSign", callSign);
            columns.put("shipTypeCode", shipTypeCode);
            columns.put("shipType", shipType);
            columns.put("navStatusCode", navStatusCode);
            columns.put("navStatus", navStatus);
            columns.put("lat", lat);
            columns.put("lon", lon);
            columns.put("sog", sog);
            columns.put("cog", cog);
            columns.put("heading", (int) Math.round(cog));
        }

        /** Size from the AIS antenna offsets, in metres, and draught in metres, sent in tenths of a metre as AIS reports it. */
        public Ship dimensions(int toBow, int toStern, int toPort, int toStarboard, double draught) {
            columns.put("dimensionToBow", toBow);
            columns.put("dimensionToStern", toStern);
            columns.put("dimensionToPort", toPort);
            columns.put("dimensionToStarboard", toStarboard);
            columns.put("draught", Math.round(draught * 10));
            return this;
        }

        public Ship voyage(int imo, String destination, String eta) {
            columns.put("imo", imo);
            columns.put("destination", destination);
            columns.put("eta", eta);
            return this;
        }

        Object value(String column, long now) {
            switch (column) {
                case "time":
                    return (double) (now - ageSeconds);
                case "timestamp":
                    return now - ageSeconds;
                default:
                    return columns.get(column);
            }
        }
    }

    /** A few ships around the Baltic and the Kattegat. */
    public static List<Ship> balticFleet() {
        return Arrays.asList(
                new Ship(265547250, "STENA DANICA", "SKPE", 60, "Passenger", 0, "Under way using engine",
                        57.70, 11.90, 14.2, 200.0, 40).dimensions(120, 34, 14, 14, 6.3).voyage(7907245, "FREDERIKSHAMN", "06-01 12:00"),
                new Ship(265610940, "SKAGERN", "SIYB", 70, "Cargo", 5, "Moored",
                        57.69, 11.88, 0.0, 0.0, 600).dimensions(70, 12, 6, 6, 4.1).voyage(9100011, "GOTHENBURG", "06-01 08:00"),
                new Ship(219000123, "AURORA", "OWAA", 36, "Sailing", 8, "Under way sailing",
                        57.40, 11.10, 6.1, 310.0, 90).dimensions(9, 3, 2, 2, 1.9).voyage(0, "SKAGEN", ""),
                new Ship(230982000, "VIKING GRACE", "OJMK", 60, "Passenger", 0, "Under way using engine",
                        60.10, 20.50, 18.5, 95.0, 20).dimensions(180, 38, 16, 16, 6.8).voyage(9606900, "TURKU", "06-01 19:50"),
                new Ship(257123450, "NORDKAPP", "LLZX", 30, "Fishing", 7, "Engaged in fishing",
                        58.90, 10.50, 3.2, 45.0, 1200).dimensions(20, 5, 4, 4, 3.0).voyage(0, "", ""),
                new Ship(265800001, "VENUS", "SFVN", 37, "Pleasure craft", 1, "At anchor",
                        59.30, 18.40, 0.0, 0.0, 100).dimensions(8, 2, 2, 1, 1.5).voyage(0, "SANDHAMN", ""));
    }

    private static final Pattern WHERE = Pattern.compile("(?is)\\bWHERE\\b(.*?)(?:\\bORDER\\s+BY\\b(.*?))?(?:\\bLIMIT\\b\\s*(\\d+))?\\s*$");
    private static final Pattern SELECT = Pattern.compile("(?is)^\\s*SELECT\\s+(.*?)\\s+FROM\\s+\\w+(?:\\s+WHERE\\b|\\s+ORDER\\b|\\s*$)");

    private final String apiKey;
    private final List<Ship> fleet;

    public AisApi(String path, String apiKey, List<Ship> fleet) {
        super(path);
        this.apiKey = apiKey;
        this.fleet = fleet;
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        if (!apiKey.equals(request.query("api_key"))) {
            return ApiResponse.text(403, "invalid api_key");
        }
        String sql = request.query("sql");
        if (sql == null) {
            return ApiResponse.text(400, "missing sql");
        }
        long now = System.currentTimeMillis() / 1000L;
        List<Ship> found = new ArrayList<>();
        try {
            Matcher where = WHERE.matcher(sql);
            // Any SQL the Parser cannot read ends in a 400 reply, where a real SQL engine would
            // run it. A query without WHERE returns the whole fleet.
            Condition condition = where.find() ? new Parser(where.group(1)).parse() : null;
            for (Ship ship : fleet) {
                if (condition == null || condition.test(ship, now)) {
                    found.add(ship);
                }
            }
            String order = where.find(0) && where.group(2) != null ? where.group(2).trim() : null;
            sort(found, order != null ? order : request.query("orderby"), now);
        } catch (IllegalArgumentException e) {
            return ApiResponse.text(400, "bad sql: " + e.getMessage());
        }
        String limit = request.query("limit");
        if (limit != null && found.size() > Integer.parseInt(limit)) {
            found = found.subList(0, Integer.parseInt(limit));
        }
        return ApiResponse.json(geoJson(found, columns(sql), now));
    }

    /** Sorts by "column:asc|desc" (the orderby parameter) or "column ASC|DESC" (an ORDER BY clause). */
    private static void sort(List<Ship> ships, String order, final long now) {
        if (order == null || order.isEmpty()) {
            return;
        }
        String[] parts = order.replace("\"", "").split("[:\\s]+");
        final String column = parts[0];
        final boolean descending = parts.length > 1 && parts[1].equalsIgnoreCase("desc");
        Collections.sort(ships, new Comparator<Ship>() {
            @Override
            public int compare(Ship a, Ship b) {
                int c = compareValues(a.value(column, now), b.value(column, now));
                return descending ? -c : c;
            }
        });
    }

    private static List<String> columns(String sql) {
        Matcher select = SELECT.matcher(sql);
        List<String> columns = new ArrayList<>();
        if (select.find()) {
            for (String column : select.group(1).split(",")) {
                // "st_y(geom) as lat", "extract(epoch from time)::bigint as timestamp": the alias names the column
                String[] aliased = column.trim().split("(?i)\\s+as\\s+");
                // Only the alias is kept, so an expression such as st_y(geom) is never computed.
                // The alias picks the stored value of the same name, and an alias with no such
                // value gives no property.
                columns.add(aliased[aliased.length - 1].trim().replace("\"", ""));
            }
        }
        return columns;
    }

    private static String geoJson(List<Ship> ships, List<String> columns, long now) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        boolean all = columns.isEmpty() || columns.contains("*");
        StringBuilder json = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        for (int i = 0; i < ships.size(); i++) {
            Ship ship = ships.get(i);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[")
                    .append(ship.lon).append(',').append(ship.lat).append("]},\"properties\":{");
            boolean first = true;
            Map<String, Object> values = new LinkedHashMap<>(ship.columns);
            values.put("time", iso.format(new Date((now - ship.ageSeconds) * 1000L)));
            values.put("timestamp", now - ship.ageSeconds);
            for (Map.Entry<String, Object> column : values.entrySet()) {
                // timestamp is written for every ship even when the SELECT list leaves it out,
                // unlike SQL, which returns only the selected columns.
                if (!all && !columns.contains(column.getKey()) && !column.getKey().equals("timestamp")) {
                    continue;
                }
                if (!first) {
                    json.append(',');
                }
                first = false;
                json.append('"').append(column.getKey()).append("\":");
                Object value = column.getValue();
                if (value instanceof String) {
                    json.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                } else {
                    json.append(value);
                }
            }
            json.append("}}");
        }
        return json.append("]}").toString();
    }

    static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Text compares without regard to case, so name = 'stena danica' matches STENA DANICA,
        // where PostgreSQL text equality is case-sensitive.
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    // ---- the WHERE clause: AND/OR/parentheses over comparisons, LIKE, age(now(), time), interval,
    // CAST(x as TEXT) and ST_Intersects(geom, ST_MakeEnvelope(minLon, minLat, maxLon, maxLat, srid))

    interface Condition {
        boolean test(Ship ship, long now);
    }

    interface Operand {
        Object value(Ship ship, long now);
    }

    static final class Parser {
        private final List<String> tokens = new ArrayList<>();
        private int pos;

        Parser(String text) {
            Matcher m = Pattern.compile("\\s*('(?:[^']|'')*'|\"[^\"]*\"|<>|<=|>=|[-+]?\\d+(?:\\.\\d+)?|\\w+|[(),=<>*])").matcher(text);
            int at = 0;
            while (at < text.length() && m.find(at) && m.start() == at) {
                tokens.add(m.group(1));
                at = m.end();
            }
            if (text.substring(at).trim().length() > 0) {
                throw new IllegalArgumentException("cannot read " + text.substring(at).trim());
            }
        }

        Condition parse() {
            Condition c = or();
            if (pos != tokens.size()) {
                throw new IllegalArgumentException("unexpected " + tokens.get(pos));
            }
            return c;
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : "";
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("unexpected end");
            }
            return tokens.get(pos++);
        }

        private void expect(String token) {
            String got = next();
            if (!got.equalsIgnoreCase(token)) {
                throw new IllegalArgumentException("expected " + token + " but got " + got);
            }
        }

        private Condition or() {
            final Condition left = and();
            if (peek().equalsIgnoreCase("OR")) {
                next();
                final Condition right = or();
                return (ship, now) -> left.test(ship, now) || right.test(ship, now);
            }
            return left;
        }

        private Condition and() {
            final Condition left = unary();
            if (peek().equalsIgnoreCase("AND")) {
                next();
                final Condition right = and();
                return (ship, now) -> left.test(ship, now) && right.test(ship, now);
            }
            return left;
        }

        private Condition unary() {
            if (peek().equalsIgnoreCase("NOT")) {
                next();
                final Condition inner = unary();
                return (ship, now) -> !inner.test(ship, now);
            }
            if (peek().equals("(")) {
                next();
                Condition inner = or();
                expect(")");
                return inner;
            }
            if (peek().equalsIgnoreCase("ST_Intersects")) {
                return envelope();
            }
            final Operand left = operand();
            final String op = next().toUpperCase(Locale.US);
            final Operand right = operand();
            switch (op) {
                case "LIKE":
                    return (ship, now) -> like(String.valueOf(left.value(ship, now)), String.valueOf(right.value(ship, now)));
                case "=":
                    return (ship, now) -> compareValues(left.value(ship, now), right.value(ship, now)) == 0;
                case "<>":
                    return (ship, now) -> compareValues(left.value(ship, now), right.value(ship, now)) != 0;
                case "<":
                    return (ship, now) -> compareValues(left.value(ship, now), right.value(ship, now)) < 0;
                case ">":
                    return (ship, now) -> compareValues(left.value(ship, now), right.value(ship, now)) > 0;
                case "<=":
                    return (ship, now) -> compareValues(left.value(ship, now), right.value(ship, now)) <= 0;
                case ">=":
                    return (ship, now) -> compareValues(left.value(ship, now), right.value(ship, now)) >= 0;
                default:
                    throw new IllegalArgumentException("unknown operator " + op);
            }
        }

        private Condition envelope() {
            expect("ST_Intersects");
            expect("(");
            expect("geom");
            expect(",");
            expect("ST_MakeEnvelope");
            expect("(");
            final double minLon = number();
            expect(",");
            final double minLat = number();
            expect(",");
            final double maxLon = number();
            expect(",");
            final double maxLat = number();
            expect(",");
            // The SRID is read and then ignored. The test is a plain box on lon and lat with
            // inclusive edges.
            number();
            expect(")");
            expect(")");
            return (ship, now) -> ship.lon >= minLon && ship.lon <= maxLon && ship.lat >= minLat && ship.lat <= maxLat;
        }

        private double number() {
            return Double.parseDouble(next());
        }

        private Operand operand() {
            final String token = next();
            if (token.startsWith("'")) {
                final String text = token.substring(1, token.length() - 1).replace("''", "'");
                return (ship, now) -> text;
            }
            if (token.matches("[-+]?\\d+(?:\\.\\d+)?")) {
                final double value = Double.parseDouble(token);
                return (ship, now) -> value;
            }
            if (token.equalsIgnoreCase("age")) {
                expect("(");
                expect("now");
                expect("(");
                expect(")");
                expect(",");
                final String column = next();
                expect(")");
                // age() gives plain seconds as a number, not an interval, and interval '90
                // seconds' gives 90, so the two compare as numbers. Interval units other than
                // seconds are refused.
                return (ship, now) -> now - ((Number) ship.value(column, now)).doubleValue();
            }
            if (token.equalsIgnoreCase("interval")) {
                String spec = next();
                Matcher m = Pattern.compile("'(\\d+) seconds?'").matcher(spec);
                if (!m.matches()) {
                    throw new IllegalArgumentException("interval " + spec);
                }
                final double seconds = Double.parseDouble(m.group(1));
                return (ship, now) -> seconds;
            }
            if (token.equalsIgnoreCase("CAST")) {
                expect("(");
                final Operand inner = operand();
                expect("as");
                expect("TEXT");
                expect(")");
                return (ship, now) -> {
                    Object value = inner.value(ship, now);
                    return value instanceof Double && ((Double) value) % 1 == 0
                            ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
                };
            }
            final String column = token.replace("\"", "");
            return (ship, now) -> ship.value(column, now);
        }

        private static boolean like(String text, String pattern) {
            StringBuilder regex = new StringBuilder();
            for (char c : pattern.toCharArray()) {
                if (c == '%') {
                    regex.append(".*");
                } else if (c == '_') {
                    regex.append('.');
                } else {
                    regex.append(Pattern.quote(String.valueOf(c)));
                }
            }
            return text.matches("(?s)" + regex);
        }
    }
}
