/*
 * Class with no state; PayloadProvider creates a new instance on each call.
 */
package com.core.nautical.firebase;

public class Payload {
}
