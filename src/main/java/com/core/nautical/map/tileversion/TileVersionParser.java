/*
 * Rewrites tile URLs in a map configuration tree to new version values and collects them per
 * layer. parseLayers finds every createLayer object and picks a version from TileLayerUrls by the
 * layer's name. extractUrls returns the rewritten URLs and also writes them back into the tree, so
 * the caller's JsonNode changes as well.
 */
package com.core.nautical.map.tileversion;

import com.core.nautical.map.tileversion.model.LayerUrlLists;
import com.core.nautical.map.tileversion.model.TileLayerUrls;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.List;

public class TileVersionParser {

    public LayerUrlLists parseLayers(JsonNode configTree, TileLayerUrls newVersions) {
        // findValues searches the whole tree, so createLayer objects at any depth are collected.
        List<JsonNode> layerNodes = configTree.findValues("createLayer");
        LayerUrlLists lists = new LayerUrlLists();
        for (JsonNode node : layerNodes) {
            if (!node.hasNonNull("name")) {
                continue;
            }
            // Names other than the four matched below are skipped, and any list setter that is
            // never reached leaves LayerUrlLists at its default.
            String name = node.get("name").asText();
            if ("Nautical".equals(name)) {
                lists.setHybridLayers(extractUrls(node, newVersions.getNautical()));
            } else if ("Core".equals(name)) {
                lists.setAerialLayers(extractUrls(node, newVersions.getMap()));
            } else if ("Aerial".equals(name)) {
                lists.setMapLayers(extractUrls(node, newVersions.getAerial()));
            } else if ("Hybrid".equals(name)) {
                lists.setNauticalLayers(extractUrls(node, newVersions.getHybrid()));
            }
        }
        return lists;
    }

    private List<String> extractUrls(JsonNode layer, String version) {
        List<String> urls = new ArrayList<>();
        ArrayNode array = (ArrayNode) layer.findValue("urls");
        for (JsonNode url : array) {
            // The greedy pattern drops everything from the first v= to the end, so with version 9,
            // tiles?v=5&s=2 becomes tiles?v=9.
            String urlstring = url.asText().replaceAll("v=.*", "v=" + version);
            urls.add(urlstring);
        }

        // Replacing the array contents in place makes the rewritten URLs part of the tree that the
        // sync controller later saves.
        array.removeAll();
        for (String url : urls) {
            array.add(url);
        }

        return urls;
    }

}
