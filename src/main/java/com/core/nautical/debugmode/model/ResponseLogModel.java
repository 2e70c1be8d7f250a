/*
 * Holds a response's status code, message, headers, body type and body length as passed to the
 * constructor. It has no getters; toString is the only way they come out, all on one line.
 */
package com.core.nautical.debugmode.model;

public class ResponseLogModel {

  private int code;
  private String message;
  private String headers;
  private String bodyType;
  private long bodyLength;

  public ResponseLogModel(int code, String message, String headers, String bodyType,
          long bodyLength) {
    this.code = code;
    this.message = message;
    this.headers = headers;
    this.bodyType = bodyType;
    this.bodyLength = bodyLength;
  }

  @Override
  public String toString() {
    return "ResponseLogModel{" +
            "code=" + code +
            ", message='" + message + '\'' +
            ", headers='" + headers + '\'' +
            ", bodyType='" + bodyType + '\'' +
            ", bodyLength=" + bodyLength +
            '}';
  }
}
