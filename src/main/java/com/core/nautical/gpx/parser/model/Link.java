package com.core.nautical.gpx.parser.model;

/**
 * A gpx link: the href attribute with its optional text and type children.
 */
public class Link {

    String href;
    String text;
    String type;
}
