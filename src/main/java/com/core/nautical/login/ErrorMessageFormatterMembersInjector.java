package com.core.nautical.login;

import com.core.nautical.account.CloudLimits;

/**
 * Sets ErrorMessageFormatter.limits from its provider.
 */
public final class ErrorMessageFormatterMembersInjector implements c.a_2<ErrorMessageFormatter> {
  private final javax.a.a_2<CloudLimits> limitsProvider;

  @Override
  public void injectMembers(ErrorMessageFormatter instance) {  
    injectFields(instance);
  }

  /**
   * A null instance throws NullPointerException before the provider is read.
   */
  public void injectFields(ErrorMessageFormatter instance) {  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The provider is read on every injection.
    instance.limits = limitsProvider.get();
  }

  public ErrorMessageFormatterMembersInjector(javax.a.a_2<CloudLimits> limitsProvider) {  
    assert limitsProvider != null;
    this.limitsProvider = limitsProvider;
  }

  public static c.a_2<ErrorMessageFormatter> create(javax.a.a_2<CloudLimits> limitsProvider) {  
    return new ErrorMessageFormatterMembersInjector(limitsProvider);
  }
}
