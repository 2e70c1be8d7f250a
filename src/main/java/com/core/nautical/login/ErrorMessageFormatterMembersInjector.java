/*
 * Sets ErrorMessageFormatter.limits from a Provider of CloudLimits on each injection and rejects a
 * null instance with NullPointerException. ErrorMessageFormatterFactory applies it to every
 * formatter it creates.
 */
package com.core.nautical.login;

import com.core.nautical.account.CloudLimits;

public final class ErrorMessageFormatterMembersInjector implements dagger.MembersInjector<ErrorMessageFormatter> {
  private final javax.inject.Provider<CloudLimits> limitsProvider;

  @Override
  public void injectMembers(ErrorMessageFormatter instance) {  
    injectFields(instance);
  }

  public void injectFields(ErrorMessageFormatter instance) {  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.limits = limitsProvider.get();
  }

  /**
   * This assert is checked only when Java assertions are enabled.
   */
  public ErrorMessageFormatterMembersInjector(javax.inject.Provider<CloudLimits> limitsProvider) {  
    assert limitsProvider != null;
    this.limitsProvider = limitsProvider;
  }

  public static dagger.MembersInjector<ErrorMessageFormatter> create(javax.inject.Provider<CloudLimits> limitsProvider) {  
    return new ErrorMessageFormatterMembersInjector(limitsProvider);
  }
}
