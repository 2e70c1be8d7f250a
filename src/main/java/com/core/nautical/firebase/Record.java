/*
 * Class with no state; RecordProvider hands out new instances.
 */
package com.core.nautical.firebase;

public class Record {
}
