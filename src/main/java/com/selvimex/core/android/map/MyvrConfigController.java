package com.selvimex.core.android.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.util.AssetStreamLoader;
import com.selvimex.core.android.util.ContextFileSource;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.IOException;

/**
 * Controller that let us access the initial generated myvr configuration
 */
public class MyvrConfigController extends FragmentController {
    private ContextFileSource fileLoader;
    private AssetStreamLoader assetLoader;
    private String configName;
    private MyvrAssetResolver configHelper;
    private MapPreferences versionStore;

    public MyvrConfigController(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileLoader = new ContextFileSource(mContext);
        assetLoader = new AssetStreamLoader(mContext);
        configHelper = new MyvrAssetResolver();
        // The name is resolved once per onCreate, so a density change is only seen after the
        // controller is created again.
        configName = configHelper.getBasicLayersFileName(mContext);
        versionStore = new MapPreferences(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getConfigJson throws a NullPointerException inside hasVersionChanged, so it
        // must not be called after onDestroy.
        versionStore = null;
    }

    /**
     * Find and read the myvr init config file
     *
     * @return a String containing the content of the file
     */
    public String getConfigJson() {
        // After an app version change, the stored file is skipped and the bundled asset is read
        // instead.
        if (isUpgradeNeeded()) {
            DebugLog.logDebug("CORE_MYVR_CONFIG_CONTROLLER", "Upgrade detected. Will read new Myvr config from assets");
            return readAssetConfig(configName);
        }
        return readConfig(configName);
    }

    private String readConfig(String name) {
        String json;
        try {
            json = new String(fileLoader.readBytes(name));
        } catch (IOException e) {
            // If the stored file is missing or unreadable, the bundled asset of the same name is
            // used.
            json = readAssetConfig(name);
        }
        return json;
    }

    private String readAssetConfig(String name) {
        try {
            return new String(assetLoader.readBytes(name));
        } catch (IOException e) {
            // A missing asset cannot be recovered here, and the unchecked exception reaches the
            // caller of getConfigJson.
            throw new RuntimeException(name + " loading from assets failed: " + e.getMessage());
        }
    }

    /**
     * Test if there is a difference between the stored version and the installed version of
     * the application
     *
     * @return a boolean saying if upgrade is needed
     */
    private boolean isUpgradeNeeded() {
        return configHelper.hasVersionChanged(versionStore,mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This controller has no view and only serves configuration.
        return null;
    }
}
