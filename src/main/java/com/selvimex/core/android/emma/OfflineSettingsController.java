package com.selvimex.core.android.emma;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.selvimex.core.android.util.DataLoader;
import com.selvimex.core.android.util.DataLoader.Callback;
import com.selvimex.core.android.util.DataLoader.LoadResult;
import com.selvimex.core.android.util.Loader;
import com.selvimex.core.android.util.log.DebugLog;

/**
 * Supplies the settings document, preferring the local "settings.json" and falling back to the
 * bundled "default_settings.json" asset. The local file is discarded whenever the app's version
 * code has risen since it was last recorded.
 */
public class OfflineSettingsController implements OfflineSettingsSource
{
  private DataLoader assetLoader;
  private DataLoader localFileLoader;

  private Loader settingsFileStore;
  private Context context;

  private EmmaPreferences versionStore;

  private Exception loadError;
  private byte[] settingsBytes;

  private Runnable onLoaded;
  
  @Override
  public void loadSettings(Runnable onLoaded)
  {
    // Only one pending callback is kept, so a second loadSettings before the first finishes
    // replaces it.
    this.onLoaded = onLoaded;
    
    localFileLoader.load("settings.json", localSettingsCallback);
  }
  
  @Override
  public void deleteLocalSettings()
  {
    context.deleteFile("settings.json");
  }
  
  @Override
  public byte[] getSettingsBytes()
  {
    return settingsBytes;
  }
  
  com.selvimex.core.android.util.Loader.SettingsCallback emptyCallback = new com.selvimex.core.android.util.Loader.SettingsCallback()
  {
  };

  private Callback defaultSettingsCallback = new Callback()
  {
    
    @Override
    public void onResult(LoadResult result)
    {
      DebugLog.logDebug("CORE_OFFLINE_SETTINGS_CONTROLLER", "settings loaded from assets.");
      loadError = result.getError();
      if(loadError != null)
      {
        // A missing asset is fatal: this throws from the callback and onLoaded never runs.
        throw new RuntimeException("cannot load default settings document (is it missing from assets folder)");
      }
      settingsBytes = result.getData();
      notifyLoaded();
    }
  };

  private Callback localSettingsCallback = new Callback()
  {
    @Override
    public void onResult(LoadResult result)
    {
      loadError = result.getError();
      // The update check comes before the load error is looked at, so even a readable local file
      // is dropped after an update.
      if(isAppUpdated())
      {
        // if the app is updated, we delete the old settings file.
        
        DebugLog.logDebug("CORE_OFFLINE_SETTINGS_CONTROLLER", "onAssetLoaded(): app was updated since local settings file was written. Will delete the local file.");
        // the app has been updated, let's delete the settings file, and save the app version
        deleteLocalSettings();
        
        // Recording the current version here stops the next load from deleting the file again.
        versionStore.saveAppVersion();
        
        assetLoader.load("default_settings.json", defaultSettingsCallback);
      }
      else if(loadError == null)
      {
        DebugLog.logDebug("CORE_OFFLINE_SETTINGS_CONTROLLER", "onAssetLoaded(): got saved local settings. will use settings from this file");
        settingsBytes = result.getData();
        
        notifyLoaded();
      }
      else
      {
        // we have no saved local settings document.
        DebugLog.logDebug("CORE_OFFLINE_SETTINGS_CONTROLLER", "onAssetLoaded(): no local settings file found. Using settings file in asset folder.");
        assetLoader.load("default_settings.json", defaultSettingsCallback);
      }
    }
  };

  public OfflineSettingsController(Context context, DataLoader assets, DataLoader settingsFileLoader,  Loader settingsFileStore)
  {
    this.assetLoader = assets;
    this.localFileLoader = settingsFileLoader;
    this.settingsFileStore = settingsFileStore;
    this.context = context;
    
    this.versionStore = new EmmaPreferences(this.context);
      
  }

  /**
   * Gets indication of if application has been updated.
   * <p/>
   * This does not tell whether documents cached on disk are based on
   * documents included in app; only whether or not app has been updated
   * since last load.
   *
   * @return {@code true} if app has been updated since last load of
   *         caches
   */
  private boolean isAppUpdated()
  {
    int appVersion;
    int appVersionAlreadyLoaded;
    
    try
    {
      appVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
      
      appVersionAlreadyLoaded = versionStore.getSavedAppVersion();
    }
    catch(PackageManager.NameNotFoundException e)
    {
      // Thrown as an Error, because nothing can work without the app's own version code.
      throw new Error("Fatal error: could not get version of app from PackageManager");
    }

    // Strictly greater, so a same-version start or a downgrade keeps the local file.
    return appVersion > appVersionAlreadyLoaded;
  }

  private void notifyLoaded()
  {
    // The Handler binds to the Looper of the thread delivering the loader result, so that thread
    // needs a Looper and onLoaded runs there later, not inline. Clearing the field keeps the
    // runnable from being posted twice for one load.
    new Handler().post(onLoaded);    
    
    onLoaded = null;
  }
}
