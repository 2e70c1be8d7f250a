/*
 * Supplies ErrorMessageFormatter instances. get() constructs a new formatter and then runs the
 * MembersInjector on it, so each call returns a separate instance with limits set. The
 * constructor's null check is an assert, checked only when Java assertions are enabled.
 */
package com.core.nautical.login;

public final class ErrorMessageFormatterFactory implements dagger.internal.Factory<ErrorMessageFormatter> {
  private final dagger.MembersInjector<ErrorMessageFormatter> errorMessageFormatterMembersInjector;

  public ErrorMessageFormatterFactory(dagger.MembersInjector<ErrorMessageFormatter> errorMessageFormatterMembersInjector) {  
    assert errorMessageFormatterMembersInjector != null;
    this.errorMessageFormatterMembersInjector = errorMessageFormatterMembersInjector;
  }

  @Override
  public ErrorMessageFormatter get() {  
    return dagger.internal.MembersInjectors.injectMembers(errorMessageFormatterMembersInjector, new ErrorMessageFormatter());
  }

  public static dagger.internal.Factory<ErrorMessageFormatter> create(dagger.MembersInjector<ErrorMessageFormatter> errorMessageFormatterMembersInjector) {  
    return new ErrorMessageFormatterFactory(errorMessageFormatterMembersInjector);
  }
}
