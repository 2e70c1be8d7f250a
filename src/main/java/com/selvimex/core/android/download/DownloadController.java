package com.selvimex.core.android.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.HashMap;

/**
 * Download controller for simplifying controllers which should download something from the internet
 */
public class  DownloadController<T, K> extends FragmentController {

    protected SharedObjectServiceConnection<CommunicationManagerService> service;

    /**
     * Maps each tracked request to its downloader so all of them can be cancelled together.
     * DownloadRequest keeps identity equality, so every request is a separate key.
     */
    private HashMap<DownloadRequest<T>, Downloader<T, K>> pendingRequests;

    /**
     * Creates a new instance of the DownloadController.
     *
     * @param context Context.
     */
    public DownloadController(Context context) {
        super(context);

        // One connection is shared by every downloader started here; it is unbound only in
        // onDestroy.
        service = new SharedObjectServiceConnection<CommunicationManagerService>(context, new Intent(context, CommunicationManagerService.class));

        pendingRequests = new HashMap<>();

    }

    /**
     * Starts the download of a file.
     *
     * @param downloader Downloader.
     * @param request    Data to be used for the download.
     * @param callback   A callback which will be called when the download is done.
     */
    public void download(Downloader<T, K> downloader, DownloadRequest<T> request, Downloader.DownloadCallback<T, K> callback) {

        downloader.download(service, request, callback);

        // The downloader is started before it is tracked.
        pendingRequests.put(request, downloader);
    }

    /**
     * Stops tracking the download of the given request.
     *
     * @param request The download request.
     */
    public void cancel(DownloadRequest<T> request) {

        // Only stops tracking; the downloader is not cancelled, so its callback can still fire.
        pendingRequests.remove(request);
    }

    /**
     * Cancels all downloads.
     */
    public void cancelAll() {

        for (Downloader<T, K> downloader : pendingRequests.values()) {
            downloader.cancel();
        }

        pendingRequests.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing cancels every pending download; images not yet delivered must be requested
        // again.
        cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        service.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has no view of its own; it only manages downloads.
        return null;
    }
}
