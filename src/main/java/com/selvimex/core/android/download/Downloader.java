package com.selvimex.core.android.download;

import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

/**
 * T is the type of the request's target and K the decoded result type.
 */
public interface Downloader<T, K> {

    /**
     * AbstractDownloader passes a null result when the download is not successful.
     */
    interface DownloadCallback<T, K> {
        
        /**
         * Called by the Downloader when the download and decoding is completed.
         * 
         * @param request the download request
         * @param result the result which was downloaded and decoded
         */
        public void onDownloaded(DownloadRequest<T> request, K result);
        
    }

    /**
     * Starts the download of a file.
     *
     * @param service Service connection to the communication manager.
     * @param request Data to be used for the download.
     * @param callback A callback which will be called when the download is done.
     */
    void download(SharedObjectServiceConnection<CommunicationManagerService> service, DownloadRequest<T> request, DownloadCallback<T, K> callback);

    /**
     * Cancels the download if there is one.
     */
    void cancel();

}
