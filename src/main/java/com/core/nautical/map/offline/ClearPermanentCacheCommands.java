/*
 * Builds a clear-permanent-cache command by wrapping a ClearPermanentCache that carries the given
 * id in a ClearPermanentCacheCmd.
 */
package com.core.nautical.map.offline;

import com.core.nautical.map.myvr.model.ClearPermanentCache;
import com.core.nautical.map.myvr.model.ClearPermanentCacheCmd;
import com.core.nautical.map.myvr.model.MyVRCommandHelper;

public class ClearPermanentCacheCommands extends MyVRCommandHelper {

    /**
     * Each call returns new objects, and the id is passed on unchecked.
     */
    public ClearPermanentCacheCmd buildClearCommand(final int id) {
        final ClearPermanentCache clearPermanentCache = new ClearPermanentCache();
        clearPermanentCache.setId(id);

        final ClearPermanentCacheCmd command = new ClearPermanentCacheCmd();
        command.setClearPermanentCache(clearPermanentCache);
        return command;
    }

}
