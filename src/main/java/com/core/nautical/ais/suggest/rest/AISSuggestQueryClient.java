/*
 * Builds a complete SQL SELECT string on the device and sends it, with the API key, as the sql
 * parameter of a single REST endpoint. Each search joins three parts with AND: a search-term
 * clause, a 250-second age limit and a fixed geographic envelope in SRID 4326. The query reads the
 * table "current" and selects coordinates and vessel fields. Name searches match the name anywhere
 * or the call sign as a prefix. MMSI searches match a decimal prefix and sort by mmsi ascending.
 */
package com.core.nautical.ais.suggest.rest;

import android.database.sqlite.SQLiteQueryBuilder;

import com.core.nautical.ais.base.ApiKeyBase;
import com.core.nautical.ais.model.MapBoundingBox;
import com.core.nautical.ais.suggest.model.rest.AISSuggestResponse;

import java.util.Locale;

import rx.Observable;

public class AISSuggestQueryClient extends ApiKeyBase
{

    public static final String TAG = "com.core.nautical.ais.suggest.rest.a";
    /**
     * Its request string is formatted into AREA_FILTER once, when the class loads.
     */
    private static final MapBoundingBox BOUNDING_BOX = new MapBoundingBox(53.0, 69.0, 3.0, 33.0, 5);
    /**
     * st_x and st_y pull lon and lat out of geom, and the double-quoted identifiers keep the
     * camelCase column names case-sensitive in SQL.
     */
    private static final String[] COLUMNS = new String[] { "st_x(geom) as lon",
            "st_y(geom) as lat",
            "name",
            "mmsi",
            "\"shipType\"",
            "\"dimensionToBow\"",
            "\"dimensionToStern\"",
            "\"callSign\"" };

    public static final String AREA_FILTER = String.format(Locale.US, "ST_Intersects(geom,ST_MakeEnvelope(%s, 4326))",
            BOUNDING_BOX.toAISRequestString());

    private final AISSuggestApiProvider serviceProvider;

    public AISSuggestQueryClient()
    {
        serviceProvider = new AISSuggestApiProvider();
    }

    /**
     * Searches AIS records whose name contains or whose call sign starts with the {@code search} string
     */
    public Observable<AISSuggestResponse> searchByName(final String search)
    {
        final String wherePredicate = buildNameQuery(search);
        // apiKey is inherited from ApiKeyBase, and both searches go through the same endpoint,
        // differing only in the SQL text.
        return serviceProvider.getApi().getAisBySearchWord(apiKey, wherePredicate);
    }

    /**
     * Searches AIS records whose MMSI starts with {@code mmsi}
     */
    public Observable<AISSuggestResponse> searchByMmsi(final int mmsi)
    {
        final String wherePredicate = buildMmsiQuery(mmsi);
        return serviceProvider.getApi().getAisBySearchWord(apiKey, wherePredicate);
    }

    private String buildNameQuery(final String searchString)
    {
        final String search = nameClause(searchString);
        return buildQuery(search, null);
    }

    private String buildMmsiQuery(final int mmsi)
    {
        final String search = mmsiClause(mmsi);
        return buildQuery(search, "mmsi ASC");
    }

    private String buildQuery(final String searchTermClause, final String sortOrder)
    {
        // SQLiteQueryBuilder only assembles the query text here, and nothing runs against a local
        // database.
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("current");

        final StringBuilder query = new StringBuilder();
        query.append(searchTermClause);
        query.append(" AND ");
        query.append(ageClause(250));
        query.append(" AND ");
        query.append(AREA_FILTER);

        final String where = query.toString();
        // Produces SELECT columns FROM current WHERE the joined clauses, with ORDER BY only when
        // sortOrder is non-null; the row limit comes from the endpoint URL.
        return builder.buildQuery(COLUMNS, where, null, null, sortOrder, null);
    }

    private String nameClause(final String searchString)
    {
        // escape single quotes so the search text stays inside the SQL string literal
        final String escaped = searchString == null ? null : searchString.replace("'", "''");

        // The %% pairs become LIKE wildcards: O'Neil is escaped to O''Neil and gives (name LIKE
        // '%O''Neil%' OR "callSign" LIKE 'O''Neil%'). A null search is formatted as the text null.
        return String.format(Locale.US, "(name LIKE '%%%1$s%%' OR \"callSign\" LIKE '%1$s%%')", escaped);

    }

    private String mmsiClause(final int mmsi)
    {
        final StringBuilder out = new StringBuilder();

        // The %d is filled in by the format call below, and %% becomes LIKE's wildcard, so mmsi
        // 2301 gives CAST(mmsi as TEXT) LIKE '2301%'.
        out.append("CAST(mmsi as TEXT) LIKE '%d%%'");

        return String.format(Locale.US, out.toString(), mmsi);
    }

    private String ageClause(final int seconds)
    {
        final StringBuilder out = new StringBuilder();

        // With 250 this yields age(now(), time) < interval '250 seconds', which keeps only rows
        // whose time is under 250 seconds old.
        out.append("age(now(), time) < interval '%d seconds'");

        return String.format(Locale.US, out.toString(), seconds);
    }
}
