// Stand-in for the native system-utility library (a JNI helper for file-system statistics on old Android): answers
// from the file-system statistics that Android itself gives.
package com.selvimex.sysutilnative;

import android.system.ErrnoException;
import android.system.Os;

public class SysUtilNative {

    /** @return the free inodes of the file system that holds path, or -1 when it cannot be read */
    public long getAvailableInodeCount(String path) {
        try {
            return Os.statvfs(path).f_favail;
        } catch (ErrnoException e) {
            return -1;
        }
    }
}
