/*
 * Delivers log messages to a remote logstash collector from an IntentService, holding them in
 * Realm while logging is silent. Callers use log, which packs the event type, text and resource
 * into a LOG intent. onHandleIntent routes that intent on the worker thread to logFromIntent,
 * which either PUTs the message at once or stores it, depending on the static mode. A SET_MODE
 * intent changes the mode, and a switch from silent to active sends and then deletes the stored
 * messages. A CLEANUP alarm, armed in onCreate and re-armed by each cleanup, deletes the stored
 * messages every three days.
 */
package com.core.nautical.debugmode.logstash;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.debugmode.model.LogstashMessage;
import com.core.nautical.debugmode.serialization.GsonProvider;
import com.core.nautical.realm.RealmProvider;
import com.selvimex.core.android.util.log.DebugLog;

import io.realm.Realm;
import io.realm.RealmResults;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LogstashLoggerService extends IntentService {

    public static final String TAG = LogstashLoggerService.class.getSimpleName();

    /**
     * SET_MODE intents carry the mode as an ordinal into values(), so 0 means silent and 1 means
     * active; reordering these constants changes what each integer means.
     */
    public enum LoggerMode {

        silent, active;

        public static boolean isActivation(LoggerMode newMode, LoggerMode oldMode) {
            return oldMode == silent && newMode == active;
        }
    }

    /**
     * The mode is static, so it outlives a single service instance within the process. It starts
     * active, so messages are sent rather than stored until a SET_MODE intent selects silent.
     */
    private static LoggerMode mode = LoggerMode.active;

    private LogstashRetrofitService retrofitService;

    public LogstashLoggerService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug builds get a client that logs every call in full, while release builds use
        // Retrofit's default client. Both use the Gson from GsonProvider, so a missing Realm proxy
        // class makes service creation throw here.
        if (NauticalCoreApplication.isDebug())
            createDebugService();
        else
            createReleaseService();
        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days. This is int arithmetic:
        // it fits, but 25 days or more would overflow before widening to long. onCreate arms it
        // only when no cleanup PendingIntent exists yet, so a service restart does not push the
        // pending cleanup back.
        if (PendingIntent.getService(this, 0 /* requestCode */, new Intent(this, LogstashLoggerService.class)
                .setAction("LOGGER_SERVICE_ACTION_CLEANUP"), PendingIntent.FLAG_NO_CREATE) == null)
            scheduleCleanup(3 * 24 * 60 * 60 * 1000 /* ms */);
    }

    private void createReleaseService() {
        retrofitService = new Retrofit.Builder()
                .baseUrl("https://logcollector.example/")
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(LogstashRetrofitService.class);
    }

    /**
     * HttpLoggingInterceptor at BODY level writes the headers and bodies of every logstash call to
     * the platform log.
     */
    private void createDebugService() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(logger);

        retrofitService = new Retrofit.Builder()
                .baseUrl("https://logcollector.example/")
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(clientBuilder.build())
                .build()
                .create(LogstashRetrofitService.class);

    }

    /**
     * @param context   Context used to start the service
     * @param eventType Message event type
     * @param message   Message to be logged
     * @param resource  Resource where the message originates from
     */
    public static void log(Context context, String eventType, String message, String resource) {
        // Only starts the service, so nothing is sent on the caller's thread; the work runs later
        // in onHandleIntent.
        Intent intent = new Intent(context, LogstashLoggerService.class);
        intent.setAction("LOGGER_SERVICE_ACTION_LOG");
        intent.putExtra("EXTRA_EVENT_TYPE", eventType);
        intent.putExtra("EXTRA_LOG", message);
        intent.putExtra("EXTRA_RESOURCE", resource);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, a missing action or an unknown action is ignored. Action names are
        // matched case-insensitively.
        if (intent == null) return;
        final String action = intent.getAction();
        if (action != null) {
            if (action.equalsIgnoreCase("LOGGER_SERVICE_ACTION_LOG"))
                logFromIntent(intent);
            else if (action.equalsIgnoreCase("LOGGER_SERVICE_ACTION_SET_MODE")) {
                // A missing EXTRA_MODE defaults to silent's ordinal, so a bare SET_MODE intent
                // turns sending off.
                int newModeInt = intent.getIntExtra("EXTRA_MODE", LoggerMode.silent.ordinal());
                LoggerMode newMode = LoggerMode.values()[newModeInt];
                setMode(newMode);
            } else if (action.equalsIgnoreCase("LOGGER_SERVICE_ACTION_CLEANUP"))
                cleanup();
        }
    }

    private void logFromIntent(Intent intent) {
        String log = intent.getStringExtra("EXTRA_LOG");
        String eventType = intent.getStringExtra("EXTRA_EVENT_TYPE");
        String resource = intent.getStringExtra("EXTRA_RESOURCE");
        final LogstashMessage message = new LogstashMessage(eventType, log, resource);
        DebugLog.logDebug(TAG, "mode:" + mode + ". got log:" + log
        );
        // In silent mode the message is kept in Realm until the next activation; in active mode it
        // is uploaded immediately.
        switch (mode) {
            case silent:
                saveMessage(message);
                break;
            case active:
                sendMessage(message);
                break;
            default:
                break;
        }
    }

    /**
     * Opens its own Realm and closes it after the commit, because this work runs on the
     * IntentService worker thread and a Realm instance is bound to the thread that opened it.
     */
    public void saveMessage(LogstashMessage message) {
        Realm realm = RealmProvider.getRealm();
        realm.beginTransaction();
        realm.copyToRealm(message);
        realm.commitTransaction();
        realm.close();
    }

    private void sendMessage(LogstashMessage message) {
        // The PUT runs on an I/O scheduler, so onHandleIntent returns before the upload ends. A
        // failed upload is only logged, and the message is not stored for a retry.
        Observable<ResponseBody> rq = retrofitService.putLogstashMessage(message);
        rq.subscribeOn(Schedulers.io()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onResponse((ResponseBody) o);
            }

            public void onResponse(ResponseBody responseBody) {
                // Do nothing
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onFailure((Throwable) o);
            }

            public void onFailure(Throwable error) {
                DebugLog.logError(TAG, "Sending message to logstash server failed : " + error.getMessage());
            }
        });
    }

    /**
     * Only a change from silent to active triggers a flush. A change from active to silent just
     * starts storing, and repeating the current mode does nothing.
     */
    private void setMode(LoggerMode newMode) {
        if (newMode == mode)
            return;
        LoggerMode oldMode = mode;
        mode = newMode;
        if (LoggerMode.isActivation(newMode, oldMode))
            sendStoredMessages();
    }

    /**
     * Deleting and then re-arming the alarm makes the cleanup repeat every three days.
     */
    private void cleanup() {
        deleteStoredMessages();
        scheduleCleanup(3 * 24 * 60 * 60 * 1000 /* ms */);
    }

    private void sendStoredMessages() {
        final Realm realm = RealmProvider.getRealm();
        // Reads every stored message, unwraps each one into its own observable and sends a
        // detached copy made with copyFromRealm, which stays usable after the Realm is closed
        // below.
        Subscription subscription = realm.where(LogstashMessage.class).findAll().asObservable().flatMapIterable(new Func1() {
            @Override
            public Object call(Object o) {
                return (RealmResults<LogstashMessage>) o;
            }
        }).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                LogstashMessage message = (LogstashMessage) o;
                return message.asObservable();
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                LogstashMessage message = (LogstashMessage) o;
                sendCopy(message);
            }

            public void sendCopy(LogstashMessage message) {
                LogstashMessage copy = realm.copyFromRealm(message);
                sendMessage(copy);
            }

        });
        subscription.unsubscribe();
        deleteStoredMessages();
        realm.close();
    }

    private void deleteStoredMessages() {
        Realm realm = RealmProvider.getRealm();
        realm.beginTransaction();
        realm.delete(LogstashMessage.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * RTC_WAKEUP counts from wall-clock time and wakes the device when it fires. set replaces any
     * earlier alarm that uses an equal PendingIntent.
     */
    private void scheduleCleanup(long delayFromNowMillis) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = getCleanupIntent();
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayFromNowMillis, alarmIntent);
    }

    private PendingIntent getCleanupIntent() {
        Intent intent = new Intent(this, LogstashLoggerService.class).setAction("LOGGER_SERVICE_ACTION_CLEANUP");
        // Request code 0 and the same action give an equal PendingIntent each time, which lets a
        // new alarm replace the old one. The alarm starts this service with the cleanup action.
        return PendingIntent.getService(this, 0 /* requestCode */, intent, 0 /* flags */);
    }

    /**
     * Each message is sent as a JSON body converted by the Gson from GsonProvider, with fixed
     * authorization, content-type and accept headers.
     */
    public interface LogstashRetrofitService {
        @PUT("mobile/v1/mobile/secure/message")
        @Headers({
                "Authorization: Bearer <LOGSTASH_API_TOKEN>",
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<ResponseBody> putLogstashMessage(@Body LogstashMessage message);
    }
}
