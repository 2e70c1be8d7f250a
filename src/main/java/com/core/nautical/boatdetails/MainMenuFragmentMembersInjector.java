/*
 * Dagger members injector for MainMenuFragment. It holds providers for UsageTracker and
 * LoginController, and injectMembers pulls one value from each into the fragment's menuActions and
 * loginManager fields. create is a static factory over the same constructor, and a null instance
 * throws NullPointerException.
 */
package com.core.nautical.boatdetails;

import com.core.nautical.login.LoginController;
import com.core.nautical.tracking.UsageTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * A {@link MembersInjector} for
 * {@link MainMenuFragment}.
 */
public final class MainMenuFragmentMembersInjector implements MembersInjector<MainMenuFragment> {
  private final Provider<UsageTracker> usageTrackerProvider;

  private final Provider<LoginController> loginManagerProvider;

  public MainMenuFragmentMembersInjector(
      Provider<UsageTracker> usageTrackerProvider,
      Provider<LoginController> loginManagerProvider) {
    // These asserts run only when Java assertions are enabled; otherwise providers are stored as
    // given.
    assert usageTrackerProvider != null;
    this.usageTrackerProvider = usageTrackerProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
  }

  @Override
  public void injectMembers(MainMenuFragment instance) {
    injectFields(instance);
  }

  public static MembersInjector<MainMenuFragment> create(
      Provider<UsageTracker> usageTrackerProvider,
      Provider<LoginController> loginManagerProvider) {
    return new MainMenuFragmentMembersInjector(usageTrackerProvider, loginManagerProvider);
  }

  public void injectFields(MainMenuFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.menuActions = usageTrackerProvider.get();
    instance.loginManager = loginManagerProvider.get();
  }
}
