/*
 * Actions carried by a login request, each paired with the string that getValue returns and
 * fromValue maps back to the constant.
 */
package com.core.nautical.login.model;

public enum ReviewAction 
{
  WRITE_REVIEW("write_review"),
  PROPOSITIONS("propositions"),
  ADD_PROPOSITION("add_proposition"),
  NONE("none");

  private String value;

  ReviewAction(String value) 
  {
    this.value = value;
  }

  /**
   * Unknown strings throw IllegalArgumentException, and a null string throws NullPointerException
   * from the switch. Each getValue result maps back to its own constant.
   */
  public static final ReviewAction fromValue(String representation) {
    switch (representation) {
      case "write_review":
        return WRITE_REVIEW;
      case "propositions":
        return PROPOSITIONS;
      case "add_proposition":
        return ADD_PROPOSITION;
      case "none":
        return NONE;
      default:
        throw new IllegalArgumentException("Unexpected string identifier");
    }
  }

  public String getValue() 
  {
    return value;
  }
}
