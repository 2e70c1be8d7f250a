package com.core.nautical.login;

/**
 * Creates a new LoginControllerImpl on every get() and injects its three fields before returning
 * it.
 */
public final class LoginControllerFactory implements c.a.b_2<LoginControllerImpl> {
  private final c.a_2<LoginControllerImpl> loginControllerImplMembersInjector;

  public LoginControllerFactory(c.a_2<LoginControllerImpl> loginControllerImplMembersInjector) {  
    assert loginControllerImplMembersInjector != null;
    this.loginControllerImplMembersInjector = loginControllerImplMembersInjector;
  }

  @Override
  public LoginControllerImpl get() {  
    return c.a.c_2.a(loginControllerImplMembersInjector, new LoginControllerImpl());
  }

  public static c.a.b_2<LoginControllerImpl> create(c.a_2<LoginControllerImpl> loginControllerImplMembersInjector) {  
    return new LoginControllerFactory(loginControllerImplMembersInjector);
  }
}
