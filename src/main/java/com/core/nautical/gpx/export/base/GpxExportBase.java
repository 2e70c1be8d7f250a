/*
 * Empty class with no members, fields or behavior of its own.
 */
package com.core.nautical.gpx.export.base;

public class GpxExportBase {
}
