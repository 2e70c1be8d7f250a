/*
 * Downloads one offline map region as a series of batches of files and reports progress on the
 * application event bus. A setup task asks the map engine for the first batch, either fresh or
 * from a saved resume request, and builds an HTTP client for that batch's host. A tile task then
 * fetches every file in the batch in parallel and writes each one under the app files directory.
 * When every request in a batch has succeeded or failed, the map engine is asked for the next
 * batch; the loop ends when no files come back, failures pass a threshold, or space or network
 * runs out. Resume data is written to Realm on the main thread. Counters are guarded by `lock` and
 * the current batch by `responseLock`.
 */
package com.core.nautical.map.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.database.OfflineMapQueryHelper;
import com.core.nautical.event.RegionAddedEvent;
import com.core.nautical.event.RegionFailedEvent;
import com.core.nautical.event.RegionRemovedEvent;
import com.core.nautical.event.RegionStateEvent;
import com.core.nautical.event.RegionUpdatedEvent;
import com.core.nautical.map.myvr.OfflineCacheUtil;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.myvr.model.OfflineMapTile;
import com.core.nautical.map.myvr.model.realm.OfflineMapDownloadResumeData;
import com.core.nautical.map.offline.holder.CellularAllowedEvent;
import com.core.nautical.map.offline.holder.NextRegionPair;
import com.core.nautical.map.offline.holder.ResumeDataHolder;
import com.core.nautical.map.offline.model.Next;
import com.core.nautical.map.offline.model.OfflineDownloadResponse;
import com.core.nautical.map.offline.model.PermanentCacheFile;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.NetworkChangeEvent;
import com.selvimex.core.android.result.ValueWithFlag;
import com.selvimex.core.android.util.log.DebugLog;
import com.google.gson.Gson;
import com.myVR.mMap.jni.myVR;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Started through start(), which passes the region and composite id as intent extras. Each
 * accepted start command launches a new DownloadSetupTask, and stopping the service cancels both
 * tasks and every pending HTTP call.
 */
public class OfflineMapDownloadService extends Service {

    private static final String TAG = "OfflineMapDownloadService";
    static String getTag() {
        return TAG;
    }

    public static final String REGION_TO_DOWNLOAD_KEY = "com.core.nautical.map.offline.OfflineMapDownloadService.REGION_TO_DOWNLOAD_KEY";
    public static final String COMPOSITE_ID_KEY = "com.core.nautical.map.offline.OfflineMapDownloadService.COMPOSITE_ID_KEY";

    /**
     * Longest time the download loop waits for any callback to move the batch forward. When it
     * runs out, the batch is restarted through a fresh setup task.
     */
    private static final int CHECK_TIMEOUT = 120 * 1000;

    private Realm realm;
    /**
     * Read by the HTTP callbacks, which drop late responses once it is false. It is cleared when
     * the download finishes, fails or loses network. onDestroy posts RegionAddedEvent only while
     * it is still true.
     */
    public static boolean isDownloading;

    private OfflineMapRegion region;
    /**
     * Monitor for the per-batch counters and the region's progress fields, which
     * handleTileResponse and handleTileFailure update from several callback threads at once.
     */
    private Object lock = new Object();
    private Gson gson = new Gson();
    /**
     * Static, so every map engine call from any instance uses the last value set. It is -1 when
     * the start intent lacks the extra.
     */
    private static int compositeId;
    /**
     * Scheme and authority only, taken from the first file URL of a fresh download. It is saved
     * with the resume data so a resumed run reuses the same Retrofit base URL.
     */
    private String restEndpoint;
    // Network fields
    private Dispatcher requestDispatcher;
    private ConnectionPool connectionPool;

    /**
     * A value of -1 means the count has not been computed yet. Values assigned before the service
     * starts are kept as they are.
     */
    public static int networkThreads = -1;
    public static int diskThreads = -1;

    /**
     * With 8 cores this gives min(32, 24) = 24 network threads and 8 disk threads; with 4 cores it
     * gives 16 and 4.
     */
    private static void initThreadCounts()
    {
        if (networkThreads == -1)
        {
            networkThreads = Math.min(Runtime.getRuntime().availableProcessors() * 4, 24);
        }

        if (diskThreads == -1)
        {
            diskThreads = Runtime.getRuntime().availableProcessors();
        }

        DebugLog.logDebug(TAG, "Network threads = " + networkThreads + "\nWrite to disk threads = " + diskThreads);
    }

    /**
     * networkExecutor becomes Retrofit's callback executor, so the file writes in onResponse run
     * on it. taskExecutor has a single thread that runs TileDownloadTask.
     */
    private ExecutorService networkExecutor;
    private ExecutorService taskExecutor;

    // Progress
    private long startTime;
    /**
     * Tiles written since the last setup run reset the count; used together with startTime for the
     * tiles-per-second figure.
     */
    private long successfulTiles;
    /**
     * completedRequests and failedRequests count the current batch only and are reset when it
     * completes. failedTiles counts the whole region and is restored from resume data.
     */
    private int completedRequests = 0;
    private int failedTiles = 0, failedRequests = 0;

    // Set when a response arrived while the download loop was waiting
    private boolean responseArrived;

    /**
     * Comes from the sticky CellularAllowedEvent and only controls whether progress updates are
     * posted from handleTileResponse. Network checks use the cellular preference instead.
     */
    private boolean cellularAllowed;

    /**
     * The region goes in as a Parcelable extra. Calling this while a download runs replaces the
     * region and composite id and starts another setup task.
     */
    public static void start(Context context, OfflineMapRegion region, int compositeId) {
        Intent start = new Intent(context, OfflineMapDownloadService.class);
        start.putExtra(REGION_TO_DOWNLOAD_KEY, region);
        start.putExtra(COMPOSITE_ID_KEY, compositeId);
        context.startService(start);
    }

    public static void stop(Context context) {
        Intent stop = new Intent(context, OfflineMapDownloadService.class);
        context.stopService(stop);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. The thread a handler runs on comes
     * from its annotation, not from its method name.
     */
    private EventSubscriber eventListener = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ResumeDataHolder holder) {
            // The write happens here because the service's Realm instance was opened in onCreate
            // on the main thread, and Realm instances may only be used on their own thread.
            realm.beginTransaction();
            realm.insertOrUpdate(holder.resumeData);
            realm.commitTransaction();
        }

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onEventMainThread(NextRegionPair pair) {
            String command;
            // The first completed batch has no earlier Next, so the whole region is registered;
            // later batches register the Next they received.
            if (pair.next == null) {
                command = OfflineCacheUtil.buildRegisterRegionRequest(pair.region, 2);
            } else {
                command = OfflineCacheUtil.buildRegisterPermanentCacheRequest(pair.next);
            }
            DebugLog.logWarning(getTag(), "Register cmd: " + command);
            myVR.execute(compositeId, command);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(NetworkChangeEvent event) {
            // downloadTask is still null until the setup task has returned its first batch.
            if (downloadTask != null) {
                downloadTask.cancelIfNoNetwork();
            }
        }

        // Being sticky, this handler receives the last posted value as soon as the listener is
        // registered.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onEventMainThread(CellularAllowedEvent event) {
            cellularAllowed = event.allowed;
        }
    };

    private OfflineMapDatabaseHelper dbHelper;
    private OfflineMapQueryHelper tileCache;

    private DownloadSetupTask resumeTask;
    private TileDownloadTask downloadTask;
    private NauticalPreferences preferences;

    /**
     * Turning off cellular downloads while on a mobile network stops the service through
     * cancelIfNoNetwork.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            if ("NauticalApplicationPreferences.CellularDownloadKey".equals(key)){
                if (downloadTask != null) {
                    downloadTask.cancelIfNoNetwork();
                }
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The query helper is built from the database helper, so the database helper must exist
        // first; onDestroy releases them in the reverse order.
        dbHelper = OfflineMapDatabaseHelper.getHelper(getApplicationContext());
        tileCache = OfflineMapQueryHelper.getQueryHelper(dbHelper);
        CoreApplication.getEventBus().register(eventListener);
        realm = RealmProvider.getRealm();
        preferences = new NauticalPreferences(getApplicationContext());
        preferences.registerPreferenceChangeListener(preferenceListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, but it only fills counts that are still -1.
        initThreadCounts();

        // When the intent is null there is nothing to download; the base class start mode is
        // returned and no task is started.
        if (intent == null){
            DebugLog.logError(TAG, "Service starting intent is null");
            return super.onStartCommand(intent, flags, startId);
        }

        compositeId = intent.getIntExtra(COMPOSITE_ID_KEY, -1);
        region = intent.getParcelableExtra(REGION_TO_DOWNLOAD_KEY);

        // When downloading is disabled for the region, no task starts and isDownloading keeps its
        // old value.
        if(!region.isDownloadEnabled()) {
            return super.onStartCommand(intent, flags, startId);
        }
        isDownloading = true;
        resumeTask = new DownloadSetupTask();
        resumeTask.execute();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A batch whose Next reports 5000 tiles sets the total to 5000. Without a Next, a batch of 40
     * files sets it to 40, and with neither the total becomes 0.
     */
    private void updateTotalTiles(OfflineDownloadResponse response) {

        if(response.getNext() != null) {
            region.setTotalTiles(response.getNext().getTileCount());
        } else if(response.getPermanentCacheFiles() != null){
            region.setTotalTiles(response.getPermanentCacheFiles().size());
        } else {
            region.setTotalTiles(0);
        }
    }

    /**
     * Keeps only the first path segment of the first file: a path such as "abc/def/x.pc" gives
     * getFilesDir() + "/abc".
     */
    private void updateStorageDirectory(OfflineDownloadResponse response) {
        String url = response.getPermanentCacheFiles().get(0).getPath();
        String[] path = url.split("/");
        region.setStorageBaseDirectory(getFilesDir() + "/" + path[0]);
    }

    /**
     * A null or empty map engine result gives null, which callers treat the same as a missing
     * response.
     */
    private OfflineDownloadResponse parseResponse(String result) {
        if (result != null && result.length() > 0) {

            return gson.fromJson(result, OfflineDownloadResponse.class);
        }
        return null;
    }

    /**
     * True only when the response lists at least one cache file.
     */
    private boolean hasCacheFiles(OfflineDownloadResponse response) {
        return response != null && response.getPermanentCacheFiles() != null && response.getPermanentCacheFiles().size() > 0;

    }

    private Call<ResponseBody> createDownloadCall(String url) {
        if (StringUtils.isEmpty(url)){
            return null;
        }
        Uri uri = Uri.parse(url);
        String fullPath = uri.getPath().substring(1);
        String c = uri.getQueryParameter("c");
        String v = uri.getQueryParameter("v");
        return downloadService.downloadFile(fullPath,c,v);
    }

    /**
     * Returns the number of bytes copied, or -1 when the path is empty or an IOException occurs.
     * commons-io copy also returns -1 for streams over 2 GB. The path is relative to the files
     * directory, the same place the download loop checks for existing files.
     */
    private int writeStreamToFile(String path, InputStream inputStream) {
        int writtenBytes = -1;
        try {

            if (path != null && !path.isEmpty()) {
                File f = new File(getApplicationContext().getFilesDir(), path);
                f.getParentFile().mkdirs();
                f.createNewFile();

                FileOutputStream outputStream = new FileOutputStream(f);

                int copiedBytes;
                try {
                    copiedBytes = org.apache.commons.io.IOUtils.copy(inputStream, outputStream);

                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                writtenBytes = copiedBytes;


            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writtenBytes;
    }


    /**
     * If the download has not finished, failed or lost network by now, RegionAddedEvent is posted
     * with the region in its current state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreApplication.getEventBus().unregister(eventListener);
        tileCache.release();
        dbHelper.close();

        // cancel(true) stops the loop, and cancelPendingRequests cancels in-flight calls and shuts
        // down the executors so no further callbacks write files.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
            downloadTask.cancelPendingRequests();
        }
        if (resumeTask != null && !resumeTask.isCancelled()) {
            resumeTask.cancel(true);
        }
        downloadTask = null;
        resumeTask = null;

        if (isDownloading){
            isDownloading = false;
            CoreApplication.getEventBus().post(new RegionAddedEvent(region));
        }
        isDownloading = false;
        realm.close();
        preferences.unregisterPreferenceChangeListener(preferenceListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the single taskExecutor thread and receives the first batch. Later batches are
     * swapped into currentResponse by the HTTP callbacks.
     */
    private class TileDownloadTask extends AsyncTask<OfflineDownloadResponse, Void, Void> {

        /**
         * nextRegion holds the Next of the batch before the current one; checkBatchComplete posts
         * it, so the first completed batch posts null. responseLock is used only as a monitor.
         */
        private OfflineDownloadResponse currentResponse;
        private ConnectivityManager connectivityManager;
        private Boolean responseLock = true;
        private com.core.nautical.map.offline.model.Next nextRegion;
        /**
         * Downloaded-tile count at the last progress report, used to force a report at least every
         * 20 tiles.
         */
        private int lastReportedTiles = 0;

        @Override
        protected Void doInBackground(OfflineDownloadResponse... offlineDownloadResponses) {
            return processResponses(offlineDownloadResponses);
        }

        /**
         * Does nothing unless exactly one response is given and the network is usable. A failed
         * network check may itself clear isDownloading and post the region state.
         */
        protected Void processResponses(OfflineDownloadResponse... responses) {

            if(responses.length == 1 && isNetworkAvailable()) {
                processDownloadLoop(responses[0]);
            }
            return null;
        }

        /**
         * The same object coming back means the batch is still in progress, so the loop is not
         * woken for each tile. A new batch, or null for finished or failed, wakes the loop.
         */
        private void updateCurrentResponse(final OfflineDownloadResponse newResponse) {

            if (newResponse == currentResponse){
                return;
            }

            synchronized (responseLock) {
                if (currentResponse != null) {
                    nextRegion = currentResponse.getNext();
                }

                currentResponse = newResponse;
                responseArrived = true;
                responseLock.notifyAll();
            }
        }

        /**
         * Holds responseLock for the whole loop except during wait(), which releases it so
         * callbacks can swap the batch. Each pass checks space and network, then counts files
         * already on disk as done or enqueues their download, then waits for the batch to move on.
         */
        private void processDownloadLoop(OfflineDownloadResponse newResponse) {

            synchronized (responseLock) {

                currentResponse = newResponse;
                while (true) {
                    boolean responseUpdated = false;
                    if (currentResponse != null) {
                        // This batch size is passed to every callback as the count at which the
                        // batch is complete.
                        final int size = currentResponse.getPermanentCacheFiles().size();
                        if (OfflineCacheUtil.hasEnoughSpace(getApplicationContext())) {

                            // Initialize multi-threaded download, build mapengine cache request for next filenames
                            if (!isNetworkAvailable()){
                                break;
                            }
                            for (int i = 0; i < size; i++) {
                                // cancel(true) is followed at once by the isCancelled check, so
                                // the loop returns on the same iteration.
                                if (!region.isDownloadEnabled()) {
                                    cancel(true);
                                }
                                if (isCancelled()) return;
                                if (currentResponse == null) break;
                                final String path = currentResponse.getPermanentCacheFiles().get(i).getPath();
                                File pcacheFile = new File(getApplicationContext().getFilesDir(), path);
                                // A file that already exists, for example after a resume, counts
                                // as a completed request with no body, so it adds no progress and
                                // no bytes.
                                if (pcacheFile.exists()) {
                                    final OfflineDownloadResponse offlineDownloadResponse = handleTileResponse(null, null, size, currentResponse);
                                    // A different object means this file completed the batch and
                                    // checkBatchComplete fetched the next one or returned null;
                                    // the loop restarts without waiting.
                                    if (offlineDownloadResponse != currentResponse) {

                                        if (currentResponse != null) {
                                            nextRegion = currentResponse.getNext();
                                        }

                                        currentResponse = offlineDownloadResponse;
                                        responseUpdated = true;
                                        break;
                                    }
                                } else {

                                    Call<ResponseBody> call = createDownloadCall(currentResponse.getPermanentCacheFiles().get(i).getUrl());
                                    if (call != null) {
                                        call.enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                try {
                                                    // currentResponse is read when the callback runs,
                                                    // not when the call was enqueued.
                                                    if (isDownloading && !isCancelled()) {
                                                        final OfflineDownloadResponse offlineDownloadResponse = response.isSuccessful()
                                                                ? handleTileResponse(response.body(), path, size, currentResponse)
                                                                : handleTileFailure(path, size, currentResponse);
                                                        updateCurrentResponse(offlineDownloadResponse);
                                                    }
                                                } finally {
                                                    // The body is closed whether the tile was written,
                                                    // failed or ignored.
                                                    if (response != null && response.body() != null) {
                                                        response.body().close();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                if (isDownloading && !isCancelled()) {
                                                    final OfflineDownloadResponse offlineDownloadResponse = handleTileFailure(path, size, currentResponse);
                                                    updateCurrentResponse(offlineDownloadResponse);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }else
                        {
                            // When free space runs out, the stopped state is posted and the whole
                            // service is stopped.
                            postRegionStopped();
                            stopSelf();
                            break;
                        }
                    } else {
                        break;
                    }

                    // Skipped when a batch was already completed from files on disk, because no
                    // callback will notify for it.
                    if (!responseUpdated) {
                        try {
                            // Wait for a response OR timeout
                            responseLock.wait(CHECK_TIMEOUT);

                            // After a timeout the network is checked again, a new setup task
                            // re-executes the saved resume request, and this task cancels itself;
                            // the next pass sees a null batch and leaves the loop.
                            if (!responseArrived) {
                                cancelIfNoNetwork();
                                // Timed out, force new process check
                                currentResponse = null;
                                resumeTask = new DownloadSetupTask();
                                resumeTask.execute();
                                cancel(true);
                            }

                            responseArrived = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        /**
         * shutdownNow interrupts callbacks that are running, while shutdown lets the current task
         * thread finish; evictAll closes idle pooled connections.
         */
        public void cancelPendingRequests() {
            if (requestDispatcher != null){
                requestDispatcher.cancelAll();
            }
            if (networkExecutor != null){
                networkExecutor.shutdownNow();
            }
            if (taskExecutor != null){
                taskExecutor.shutdown();
            }

            if (connectionPool != null){
                connectionPool.evictAll();
            }
        }

        /**
         * On a failed write the partial file is deleted and the completed count is undone, so the
         * request is counted once, as a failure. Report interval: a total of 1000 gives 10, so
         * reports come every 10 tiles; 5000 gives 50, but the 20-tile rule reports at 20, 40, 50,
         * 70 and so on; below 100 tiles, every tile is reported.
         */
        private OfflineDownloadResponse handleTileResponse(ResponseBody body, String path, int size, OfflineDownloadResponse offlineDownloadResponse) {
            synchronized (lock) {
                completedRequests++;
                if (body != null ) {
                    if (!isCancelled()){
                        if (region.isDownloadEnabled()) {
                            final int written = writeStreamToFile(path, body.byteStream());
                            if (written < 0) {
                                new File(getApplicationContext().getFilesDir(), path).delete();
                                completedRequests--;
                                return handleTileFailure(path, size, offlineDownloadResponse);
                            }
                            region.setDownloadedTiles(region.getDownloadedTiles() + 1);
                            region.setDataSize(region.getDataSize() + written);
                            successfulTiles++;

                            int reportInterval = (region.getTotalTiles() >= 100) ? (region.getTotalTiles() / 100) : 1;

                            if ((region.getDownloadedTiles() % reportInterval == 0) || (region.getDownloadedTiles() - lastReportedTiles) >= 20) {
                                lastReportedTiles = region.getDownloadedTiles();
                                updateRegionProgress(region);

                                if (cellularAllowed) {
                                    CoreApplication.getEventBus().postSticky(new RegionUpdatedEvent(region));
                                }

                                // The speed is the mean of the average rate and the previous
                                // value: 300 tiles in 10000 ms gives 30 per second, and with an
                                // old value of 20 the new value is 25.
                                long elapsedTime = System.currentTimeMillis() - startTime;
                                float perSecond = (float) (successfulTiles * 1000L) / elapsedTime;
                                float oldSpeed = region.getDownloadSpeedInTilesPerSecond();
                                float newSpeed = perSecond * 0.5f + oldSpeed * 0.5f;

                                region.setDownloadSpeedInTilesPerSecond(newSpeed);
                                DebugLog.logWarning(TAG, "Tiles per second = " + perSecond);
                            }
                        }
                    }
                }
                return checkBatchComplete(size, offlineDownloadResponse);
            }
        }

        /**
         * Each failure is added to the region's failed list, and that list's size is saved as the
         * failed count in resume data. With 5000 total tiles, 51 failures gives 0.0102 and stops
         * the download. In a batch of 40, 5 failed requests gives 0.125 and stops it, while 4
         * gives exactly 0.1 and does not.
         */
        private OfflineDownloadResponse handleTileFailure(String path, int size, OfflineDownloadResponse offlineDownloadResponse) {
            synchronized (lock) {

                failedTiles++;
                failedRequests++;
                region.getDownloadFailedTiles().add(new OfflineMapTile(path, 0));


                // Stop download for anything more than 1% tile failure overall, or 10% request failure for this batch
                if (isDownloading && (((float) failedTiles / region.getTotalTiles() > 0.01f) || ((float) failedRequests / size > 0.1f))) {
                    CoreApplication.getEventBus().post(new ValueWithFlag(R.string.download_failure_msg));
                    failedTiles = 0;
                    failedRequests = 0;
                    isDownloading = false;


                    // isDownloading was cleared just above, so when the network is gone this check
                    // posts nothing and neither does this branch.
                    if (isNetworkAvailable()){
                        postRegionStopped();
                    }


                    // Returning null wakes the download loop, which then finds no batch and ends.
                    return null;
                }
                return checkBatchComplete(size, offlineDownloadResponse);
            }
        }

        /**
         * Example: size 40 with 38 completed and 2 failed completes the batch. The next query is
         * extracted from this batch's raw response, and resume data is saved before parsing, so a
         * restart continues from the next batch. Any other count returns the same object, meaning
         * the batch is still in progress.
         */
        private OfflineDownloadResponse checkBatchComplete(int size, OfflineDownloadResponse offlineDownloadResponse) {
            if ((completedRequests + failedRequests) == size) {
                completedRequests = 0;
                failedRequests = 0;
                String mapEngineQuery = OfflineCacheUtil.extractPermanentCacheQuery(offlineDownloadResponse.getStringResponse());
                if(mapEngineQuery != null && !mapEngineQuery.isEmpty()) {
                    String result = executeWithRetry(mapEngineQuery);

                    if (result != null) {

                        saveResumeData(mapEngineQuery);
                        OfflineDownloadResponse downloadResponse = parseResponse(result);
                        downloadResponse.setStringResponse(result);
                        postNextRegion(nextRegion);
                        if (hasCacheFiles(downloadResponse)) {
                            return downloadResponse;
                        }

                        // If the mapengine request was successful, but no new
                        // cache files were generated, then the download is
                        // finished
                        isDownloading = false;
                        CoreApplication.getEventBus().postSticky(new RegionRemovedEvent(region));
                        return null;
                    } else {
                        postRegionStopped();
                        stopSelf();
                        return null;
                    }
                } else {
                    isDownloading = false;
                    postNextRegion(nextRegion);
                    CoreApplication.getEventBus().postSticky(new RegionRemovedEvent(region));
                    return null;
                }
            }

            return offlineDownloadResponse;

        }

        /**
         * Makes the first call plus up to 5 retries spaced 3 seconds apart, so at most 6 calls and
         * about 15 seconds of sleep. An interrupt skips that attempt's call but still uses up a
         * retry.
         */
        private String executeWithRetry(String request){
            String result = myVR.execute(compositeId, request);
            int retryCount = 0;
            final int MAX_RETRIES = 5;

            while (retryCount++ < MAX_RETRIES && result == null){
                try {
                    Thread.sleep(3000);
                    result = myVR.execute(compositeId, request);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        /**
         * Wi-Fi is always accepted, and mobile only when the cellular preference is on; any other
         * type, or no network, returns false. On the first false while downloading, it clears
         * isDownloading, posts the failure message and posts the sticky region state with true.
         */
        private boolean isNetworkAvailable(){
            if (connectivityManager == null){
                connectivityManager = (ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
            }
            NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    return true;
                }
                else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && preferences.isCellularDownload())
                {
                    return true;
                }
            }

            if (isDownloading){
                isDownloading = false;
                CoreApplication.getEventBus().post(new ValueWithFlag(R.string.download_failure_msg));
                postRegionState(true);
            }
            return false;
        }
        /**
         * Stops the whole service instead of only this task, so onDestroy cancels both tasks and
         * every pending call.
         */
        public void cancelIfNoNetwork(){
            if (!isNetworkAvailable()){
                stop(getApplicationContext());
            }
        }

        /**
         * Builds a new Next and a new region from the current values before posting, because the
         * pair is handled on an asynchronous bus thread while downloading continues.
         */
        private void postNextRegion(com.core.nautical.map.offline.model.Next nextRegion) {
            Next _region = (nextRegion != null) ? new Next(nextRegion) : null;
            OfflineMapRegion _srcRegion = new OfflineMapRegion(region);
            CoreApplication.getEventBus().post(new NextRegionPair(_region, _srcRegion));
        }

    }



    /**
     * Sets up each run: it fetches the first batch and builds the HTTP client in the background,
     * then starts the tile task on the main thread. The download loop's timeout path also launches
     * a new one.
     */
    private class DownloadSetupTask extends AsyncTask<Void, Void, OfflineDownloadResponse> {

        @Override
        protected OfflineDownloadResponse doInBackground(Void... params) {
            return fetchResponse(params);
        }

        @Override
        protected void onPostExecute(OfflineDownloadResponse response) {
            startTileDownloads(response);
        }

        protected OfflineDownloadResponse fetchResponse(Void... params) {
            String request = null;

            // This runs on a worker thread, so it opens its own Realm instance instead of using
            // the service's, and closes it before returning.
            Realm realm = RealmProvider.getRealm();
            // A stored record for this region means a resume: its saved request, endpoint and
            // failed tile count are used in place of a fresh list request.
            RealmResults<OfflineMapDownloadResumeData> results = realm.where(OfflineMapDownloadResumeData.class).equalTo("regionId", Integer.valueOf(region.getId())).findAll();

            // Timing and the success count restart on both fresh and resumed runs, so the speed
            // covers only this run.
            startTime = System.currentTimeMillis();
            successfulTiles = 0;
            if (results == null || results.isEmpty()) {
                request = OfflineCacheUtil.buildPermanentCacheListRequest(region.getId(), region, 2);
                failedTiles = 0;
            } else {
                OfflineMapDownloadResumeData resumeData = (OfflineMapDownloadResumeData) results.get(0);
                request = resumeData.getMapEngineRequest();

                restEndpoint = resumeData.getRestEndpoint();
                failedTiles = resumeData.getFailedTiles();
            }

            String result = myVR.execute(compositeId, request);
            OfflineDownloadResponse response = parseResponse(result);
            if (response != null) {
                try{
                    // Only a fresh download derives the endpoint and saves resume data here; a
                    // resumed one keeps the values it loaded.
                    if (results == null || results.isEmpty()){
                        URI url = new URI(response.getPermanentCacheFiles().get(0).getUrl());
                        // Only the host (and port) of the first file URL is kept. Each file's
                        // path and query are applied per call in createDownloadCall.
                        restEndpoint = "http://" + url.getAuthority();
                        saveResumeData(request);
                    }
                    response.setStringResponse(result);
                    // The dispatcher is created once per service instance and reused by later
                    // setup runs; only its limits are set again. With 24 network threads, up to 24
                    // requests run at once, all of them allowed against the single host.
                    if (requestDispatcher == null) {
                        requestDispatcher = new Dispatcher(Executors.newFixedThreadPool(networkThreads));
                    }
                    requestDispatcher.setMaxRequests(networkThreads);
                    requestDispatcher.setMaxRequestsPerHost(networkThreads);
                    // A new pool is built on each setup run and keeps up to networkThreads idle
                    // connections for 30 seconds.
                    connectionPool = new ConnectionPool(networkThreads, 30000, TimeUnit.MILLISECONDS);
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.connectionPool(connectionPool);
                    clientBuilder.dispatcher(requestDispatcher);
                    clientBuilder.retryOnConnectionFailure(true);
                    clientBuilder.readTimeout(15, TimeUnit.SECONDS);

                    if (NauticalCoreApplication.isDebug()) {
                        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                        clientBuilder.addInterceptor(loggingInterceptor);
                    }
                    // Sized by diskThreads because Retrofit delivers callbacks on this executor,
                    // and those callbacks write the files to disk.
                    if (networkExecutor == null) {
                        networkExecutor = Executors.newFixedThreadPool(diskThreads);
                    }
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(restEndpoint).
                            client(clientBuilder.build()).callbackExecutor(networkExecutor).build();
                    if (taskExecutor == null) {
                        taskExecutor = Executors.newFixedThreadPool(1);
                    }
                    // downloadService becomes non-null only when this succeeds, and
                    // startTileDownloads checks it before starting.
                    downloadService = retrofit.create(FileDownloadService.class);
                    completedRequests = 0;
                    failedRequests = 0;
                } catch(URISyntaxException e) {
                    DebugLog.logError(TAG, "Couldn't create rest endpoint", e);
                }
            }
            realm.close();
            return response;
        }

        /**
         * Because taskExecutor has one thread, a new TileDownloadTask waits until any earlier loop
         * has finished. Without files or a client, isDownloading is cleared and nothing runs.
         */
        protected void startTileDownloads(OfflineDownloadResponse response) {
            if (hasCacheFiles(response) && downloadService != null) {
                updateTotalTiles(response);
                updateStorageDirectory(response);
                CoreApplication.getEventBus().post(new RegionUpdatedEvent(region));
                downloadTask = new TileDownloadTask();
                downloadTask.executeOnExecutor(taskExecutor, response);
            } else {
                isDownloading = false;
            }

            super.onPostExecute(response);
        }

    }

    /**
     * createDownloadCall uses the overload with c and v query parameters and fixed headers.
     * encoded = true keeps the slashes in the path as path separators.
     */
    public interface FileDownloadService {
        @GET("/{url}")
        @Streaming
        Call<ResponseBody> downloadFile(@Path(value = "url", encoded = true) String url);

        @GET("/{url}")
        @Headers({"User-Agent:myvr-android-http","Connection: keep-alive"})
        @Streaming
        Call<ResponseBody> downloadFile(@Path(value = "url", encoded = true) String url,
                                         @Query("c") String c,
                                         @Query("v") String v);
    }

    FileDownloadService downloadService;

    /**
     * Static, so it changes the id used by the map engine calls of any running instance.
     */
    public static void setCompositeId(int compositeId) {
        OfflineMapDownloadService.compositeId = compositeId;
    }

    /**
     * Called from background threads. The record is posted rather than written here, so the
     * main-thread subscriber writes it with insertOrUpdate on the service's own Realm instance.
     */
    private void saveResumeData(String request) {
        OfflineMapDownloadResumeData resumeData = new OfflineMapDownloadResumeData();
        resumeData.setRegionId(region.getId());
        resumeData.setMapEngineRequest(request);
        resumeData.setFailedTiles(region.getDownloadFailedTiles().size());
        resumeData.setRestEndpoint(restEndpoint);
        CoreApplication.getEventBus().post(new ResumeDataHolder(resumeData));
    }

    /**
     * Sticky, so late subscribers still get the last state. The event carries a new region built
     * from the current one.
     */
    private void postRegionState(boolean state){
        CoreApplication.getEventBus().postSticky(new RegionStateEvent(new OfflineMapRegion(region), state));
    }
    private void postRegionStopped()
    {
        postRegionState(false);
    }

    /**
     * Called under `lock` and only at report points, so the stored size and tile counts may trail
     * the in-memory region between reports.
     */
    private void updateRegionProgress(OfflineMapRegion region){

        int totalTiles = region.getTotalTiles();
        int downloadedTiles = region.getDownloadedTiles();
        int regionId = region.getId();

        tileCache.updateDataSize(getApplicationContext(), regionId, region.getDataSize());

        tileCache.updateTiles(getApplicationContext(), regionId, downloadedTiles, totalTiles);
    }
}
