/*
 * Jackson model for one Kli heading, holding its style, text and list of RecordEntry items. Null
 * fields are left out when it is serialized.
 */
package com.selvimex.core.android.mobilebackend.kli.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder({ "collapse", "id", "style", "text", "entries" })
public class HeadingSection {

  @JsonProperty("style")
  private String style;
  @JsonProperty("text")
  private String text;
  // Stays null when the JSON carries no entries array.
  @JsonProperty("entries")
  private List<RecordEntry> entries = null;

  @JsonProperty("style")
  public String getStyle() {
    return style;
  }

  @JsonProperty("text")
  public String getText() {
    return text;
  }

  @JsonProperty("entries")
  public List<RecordEntry> getEntries() {
    return entries;
  }

}
