/*
 * Jackson model for one entry under a HeadingSection: a record id, the id of its heading and
 * display text, all kept as strings and exposed through read-only getters. Null fields are omitted
 * on output, and the property order fixes the field order in the JSON.
 */
package com.selvimex.core.android.mobilebackend.kli.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder({ "selvimexRecordId", "headingId", "text" })
public class RecordEntry {

  @JsonProperty("selvimexRecordId")
  private String selvimexRecordId;
  @JsonProperty("headingId")
  private String headingId;
  @JsonProperty("text")
  private String text;
  private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  @JsonProperty("selvimexRecordId")
  public String getSelvimexRecordId() {
    return selvimexRecordId;
  }

  @JsonProperty("headingId")
  public String getHeadingId() {
    return headingId;
  }

  @JsonProperty("text")
  public String getText() {
    return text;
  }
}
