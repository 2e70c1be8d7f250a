/*
 * Builds the map engine commands that TileVersionSyncController sends: a configure command
 * carrying one layer's tile server URLs and a reload-tiles command, each wrapped for a target
 * layer by the inherited createExecuteOnLayerCmd.
 */
package com.core.nautical.map.tileversion;

import com.core.nautical.map.myvr.model.Configure;
import com.core.nautical.map.myvr.model.ConfigureCmd;
import com.core.nautical.map.myvr.model.ExecuteOnLayerCmd;
import com.core.nautical.map.myvr.model.MyVRCommandHelper;
import com.core.nautical.map.myvr.model.ReloadTiles;
import com.core.nautical.map.myvr.model.ReloadTilesCmd;
import com.core.nautical.map.myvr.model.Servers;

import java.util.ArrayList;
import java.util.List;

public class TileVersionCommandHelper extends MyVRCommandHelper {
    /**
     * Nests all the URLs in a single Servers entry, inside a Configure, inside a ConfigureCmd, and
     * then addresses that command to the given layer index.
     */
    public ExecuteOnLayerCmd createConfigureCmd(List<String> urls, int layer) {
        Servers servers = new Servers();
        servers.setType(0);
        servers.setUrls(urls);

        List<Servers> serversList = new ArrayList<>();
        serversList.add(servers);

        Configure configure = new Configure();
        configure.setType(0);
        configure.setServers(serversList);

        ConfigureCmd configureCmd = new ConfigureCmd();
        configureCmd.setConfigure(configure);

        return createExecuteOnLayerCmd(layer, configureCmd);
    }

    public ExecuteOnLayerCmd createReloadCmd(int layer) {
        // The ReloadTiles payload is a fresh default instance with no fields set here.
        ReloadTilesCmd reloadCmd = new ReloadTilesCmd();
        reloadCmd.setReloadTiles(new ReloadTiles());

        return createExecuteOnLayerCmd(layer, reloadCmd);
    }

}
