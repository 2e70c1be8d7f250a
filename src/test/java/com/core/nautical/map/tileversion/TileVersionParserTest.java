package com.core.nautical.map.tileversion;

import static org.junit.Assert.assertEquals;

import com.core.nautical.map.tileversion.model.LayerUrlLists;
import com.core.nautical.map.tileversion.model.TileLayerUrls;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

/** Tile-version sync: the versions the service answers are written into the tile urls of the map configuration. */
public class TileVersionParserTest {

    @Test
    public void newVersionsReplaceTheVersionOfEachLayersUrls() throws Exception {
        JsonNode config = new ObjectMapper().readTree("{\"layers\":["
                + "{\"createLayer\":{\"name\":\"Nautical\",\"service\":{\"urls\":[\"http://t1/n?v=1&x={x}\",\"http://t2/n?v=1\"]}}},"
                + "{\"createLayer\":{\"name\":\"Core\",\"urls\":[\"http://t1/c?v=7\"]}},"
                + "{\"createLayer\":{\"name\":\"Unknown\",\"urls\":[\"http://t1/u?v=7\"]}},"
                + "{\"createLayer\":{\"urls\":[\"http://t1/nameless?v=7\"]}}]}");
        TileLayerUrls versions = new Gson().fromJson(
                "{\"hybrid\":\"5\",\"aerial\":\"6\",\"map\":\"20240412\",\"nautical\":\"20240520\"}", TileLayerUrls.class);

        LayerUrlLists lists = new TileVersionParser().parseLayers(config, versions);

        // everything from "v=" on is replaced, so further parameters after it go too
        assertEquals(Arrays.asList("http://t1/n?v=20240520", "http://t2/n?v=20240520"), lists.getHybridLayers());
        assertEquals(Arrays.asList("http://t1/c?v=20240412"), lists.getAerialLayers());
        // the configuration itself now holds the new urls; layers it does not know keep theirs
        assertEquals("http://t1/n?v=20240520", config.get("layers").get(0).get("createLayer").get("service").get("urls").get(0).asText());
        assertEquals("http://t1/u?v=7", config.get("layers").get(2).get("createLayer").get("urls").get(0).asText());
    }
}
