/*
 * Sends one fixed map-tile GET to a map tile server and reports both ends of the exchange to the
 * logstash logger. The constructor builds a Retrofit service over an OkHttp client whose
 * interceptor maps the request and the response with LogModelMapper, turns each into JSON with
 * Gson and hands it to LogstashLoggerService.log under its own event type. requestMapTile triggers
 * the call. The tile body is dropped, and only failures go to the local debug log.
 */
package com.core.nautical.debugmode;

import android.content.Context;

import com.core.nautical.debugmode.logstash.LogstashLoggerService;
import com.selvimex.core.android.util.log.DebugLog;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MapServerRequestTester {

    public static final String TAG = MapServerRequestTester.class.getSimpleName();
    private MapTestRequestService mapService;
    private Context context;

    /**
     * The context is kept because the interceptor runs later, on the I/O thread, and needs it to
     * start the logger service.
     */
    public MapServerRequestTester(Context context){
        this.context=context;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Gson gson = new Gson();
                Request request = chain.request();
                // The request is logged before proceed, so it is recorded even if the network call
                // then throws; the response is logged only once proceed returns.
                LogstashLoggerService.log(MapServerRequestTester.this.context, "MAP_SERVER_TEST_REQUEST", gson.toJson(LogModelMapper.toRequestLogModel(request)), "DEBUG_MODE");
                Response response = chain.proceed(request);
                LogstashLoggerService.log(MapServerRequestTester.this.context, "MAP_SERVER_TEST_RESPONSE", gson.toJson(LogModelMapper.toResponseLogModel(response)), "DEBUG_MODE");
                return response;
            }
        });
        mapService = new Retrofit.Builder().client(clientBuilder.build()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrl("http://maptiles.example/").build().create(MapTestRequestService.class);
    }

    public interface MapTestRequestService {
        @Headers({"User-Agent: myvr-android-http", "Accept: */*"})
        @GET("geowebcache/service/tms1.0.0/nautical/8/141/181.png?c=1435762162&v=20160627")
        Observable<ResponseBody> getMapTile();
    }

    public void requestMapTile() {
        Observable<ResponseBody> request =mapService.getMapTile();
        request.subscribeOn(Schedulers.io()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onResponse((ResponseBody) o);
            }

            // The tile bytes are never read; only the interceptor's logging matters.
            public void onResponse(ResponseBody responseBody) {
                //ignore
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onFailure((Throwable) o);
            }

            public void onFailure(Throwable error) {
                DebugLog.logError(TAG,"Map server test request failed : " + error.getMessage());
            }
        });

    }
}
