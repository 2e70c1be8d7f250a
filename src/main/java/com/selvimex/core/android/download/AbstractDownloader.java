/*
 * Base downloader that fetches a request's URL through the communication manager and hands the
 * subclass's decoded result to a callback. download stores the service connection, request and
 * callback, then adds downloadTask as a callback on the connection. When the task runs, it obtains
 * a request with a one-day cache age and registers this object as its observer. onStateChanged
 * waits for a done state, unregisters, and delivers either the decoded body or null on failure.
 * The fields are overwritten on each download call, so one instance tracks one download at a time.
 */
package com.selvimex.core.android.download;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.network.Request;
import com.selvimex.core.android.network.RequestObserver;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public abstract class AbstractDownloader<T, K> implements Downloader<T, K>, RequestObserver {

    private String tag = "CORE_DOWNLOADER_IMPLEMENTATION";

    private SharedObjectServiceConnection<CommunicationManagerService> service;
    private DownloadRequest<T> request;
    private DownloadCallback<T,K> callback;

    private int requestId;
    private Runnable downloadTask = new Runnable() {


        @Override
        public void run() {
            CommunicationManager communicationManager = service.getService().getCommunicationManager();
            // cached for one day
            Request request = communicationManager.getRequest(AbstractDownloader.this.request.getUrl(), 24 * 60 * 60 * 1000L);
            requestId = request.getId();
            DebugLog.logDebug(tag, "download request "
                    + "\nid: "+ requestId
                    + "\nfor url: " + AbstractDownloader.this.request.getUrl());
            communicationManager.addObserver(requestId, AbstractDownloader.this);
        }
    };

    @Override
    public void onStateChanged(Request request) {
        // Intermediate state changes are ignored; only a done request unregisters and delivers.
        if(request.isDone()){
            DebugLog.logDebug(tag, "Download complete for request id: " + request.getId() + ", removing callback");
            service.getService().getCommunicationManager().removeObserver(requestId, this);
            if(request.isSuccessful()) {
                DebugLog.logDebug(tag, "Download success "
                        + "\nfor request id: " + request.getId()
                        + "\nfor url: " + request.getUrl());
                deliverResult(decode(request.getResponse().getBody()));
            } else {
                deliverResult(null);
            }
        }
    }

    protected abstract K decode(byte[] bytes);

    protected void deliverResult(final K result) {
        callback.onDownloaded(this.request, result);
    }

    @Override
    public void download(SharedObjectServiceConnection<CommunicationManagerService> service, DownloadRequest<T> request, DownloadCallback<T, K> callback) {

        this.service = service;
        this.request = request;
        this.callback = callback;
        this.service.addCallback(downloadTask);

    }

    @Override
    public void cancel() {
        // When connected, this observer is detached from every request; otherwise the pending
        // downloadTask is removed so it never starts. Nothing happens if download was never
        // called.
        if(service != null) {
            if(service.isConnected()) {
                service.getService().getCommunicationManager().removeObserverFromAll(this);
            } else {
                service.removeCallback(downloadTask);
            }
        }
    }

}
