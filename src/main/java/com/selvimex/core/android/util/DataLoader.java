/*
 * Defines an asynchronous load by name that reports back through Callback with a LoadResult. Each
 * result carries either the loaded bytes or the exception that stopped the load.
 */
package com.selvimex.core.android.util;

public interface DataLoader {
    
    void load(String url, Callback callback);
    
    interface Callback {
        void onResult(LoadResult result);
    }
    
    /**
     * A plain holder: callers check getError first, since getData stays null when the load failed.
     */
    class LoadResult {
        
        public Exception getError() {
            return error;
        }
        
        public void setError(Exception error) {
            this.error = error;
        }
        
        public byte[] getData() {
            return data;
        }
        
        public void setData(byte[] data) {
            this.data = data;
        }

        private Exception error;
        private byte[] data;
    }
    

}
