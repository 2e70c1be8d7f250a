/*
 * Jackson model for one element of the KliResponse data, pairing an otfId string with its
 * HeadingSection. Null fields are dropped when it is serialized.
 */
package com.selvimex.core.android.mobilebackend.kli.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder({ "otfId", "heading" })
public class OtfHeading {

  @JsonProperty("otfId")
  private String otfId;
  @JsonProperty("heading")
  private HeadingSection heading;
  private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  @JsonProperty("otfId")
  public String getOtfId() {
    return otfId;
  }

  @JsonProperty("heading")
  public HeadingSection getHeading() {
    return heading;
  }
}
