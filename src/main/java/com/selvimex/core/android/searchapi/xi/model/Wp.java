package com.selvimex.core.android.searchapi.xi.model;

/**
 * The white pages (person) section of an XI answer.
 */
public class Wp extends BaseGeo {

}
