/*
 * Holds a request's URL, headers, body type and body length exactly as given. It has no getters;
 * toString is the only output and prints them all on one line.
 */
package com.core.nautical.debugmode.model;

public class RequestLogModel {

  private String url;
  private String headers;
  private String bodyType;
  private long bodyLength;

  public RequestLogModel(String url, String headers, String bodyType, long bodyLength) {
    this.url = url;
    this.headers = headers;
    this.bodyType = bodyType;
    this.bodyLength = bodyLength;
  }

  @Override
  public String toString() {
    return "RequestLogModel{" +
            "url='" + url + '\'' +
            ", headers='" + headers + '\'' +
            ", bodyType='" + bodyType + '\'' +
            ", bodyLength=" + bodyLength +
            '}';
  }
}
