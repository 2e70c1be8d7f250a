/*
 * Contract for loading, deleting and reading the offline settings bytes.
 */
package com.selvimex.core.android.emma;

public interface OfflineSettingsSource
{
  void loadSettings(Runnable onLoaded);
  void deleteLocalSettings();
  byte[] getSettingsBytes();
}
