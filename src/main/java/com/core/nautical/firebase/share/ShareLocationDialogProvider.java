/*
 * Dagger factory with one shared provider instance. Each get returns a new ShareLocationDialog, so
 * every dialog gets its own input filter.
 */
package com.core.nautical.firebase.share;

import dagger.internal.Factory;

public final class ShareLocationDialogProvider implements Factory<ShareLocationDialog> {
  private static final ShareLocationDialogProvider INSTANCE = new ShareLocationDialogProvider();

  @Override
  public ShareLocationDialog get() {
      return createDialog();
  }

  public ShareLocationDialog createDialog() {
    return new ShareLocationDialog();
  }

  public static Factory<ShareLocationDialog> instance() {
    return INSTANCE;
  }
}
