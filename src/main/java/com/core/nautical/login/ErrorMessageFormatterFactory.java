package com.core.nautical.login;

/**
 * Creates a new ErrorMessageFormatter on every get() and fills its fields through the members
 * injector before returning it.
 */
public final class ErrorMessageFormatterFactory implements c.a.b_2<ErrorMessageFormatter> {
  private final c.a_2<ErrorMessageFormatter> errorMessageFormatterMembersInjector;

  public ErrorMessageFormatterFactory(c.a_2<ErrorMessageFormatter> errorMessageFormatterMembersInjector) {  
    // Checked only when assertions are enabled.
    assert errorMessageFormatterMembersInjector != null;
    this.errorMessageFormatterMembersInjector = errorMessageFormatterMembersInjector;
  }

  @Override
  public ErrorMessageFormatter get() {  
    return c.a.c_2.a(errorMessageFormatterMembersInjector, new ErrorMessageFormatter());
  }

  public static c.a.b_2<ErrorMessageFormatter> create(c.a_2<ErrorMessageFormatter> errorMessageFormatterMembersInjector) {  
    return new ErrorMessageFormatterFactory(errorMessageFormatterMembersInjector);
  }
}
