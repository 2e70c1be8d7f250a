/*
 * Root of the Kli response, where each OtfHeading in data holds a HeadingSection with its
 * RecordEntry items. It implements SearchResultModel, but the hit total and count are always 0 and
 * every listing index returns null.
 */
package com.selvimex.core.android.mobilebackend.kli.model;

import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The top-level Kli payload. Of the fields named in the property order, only selvimexId and data are
 * mapped here.
 */
@JsonInclude(Include.NON_NULL)
@JsonPropertyOrder({ "selvimexId", "minOtfId", "maxOtfId", "data" })
public class KliResponse implements SearchResultModel {

  @JsonProperty("selvimexId")
  private String selvimexId;
  @JsonProperty("data")
  private List<OtfHeading> data = new ArrayList<OtfHeading>();
  private Map<String, Object> additionalProperties = new HashMap<String, Object>();

  @JsonProperty("selvimexId")
  public String getSelvimexId() {
    return selvimexId;
  }

  @JsonProperty("data")
  public List<OtfHeading> getData() {
    return data;
  }

  @Override
  public int getTotalHits() {
    return 0;
  }

  @Override
  public Listing getListing(int index) {
    return null;
  }

  @Override
  public int count() {
    return 0;
  }
}
