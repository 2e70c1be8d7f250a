/*
 * Lazily builds and caches a Retrofit 2 implementation of the service interface, guarded by the
 * base class's read/write lock and stale flag. When the service is fresh, getService returns the
 * cached instance under the read lock. Otherwise buildService takes the write lock, checks the
 * flag again and creates a new Retrofit whose OkHttp client gets the subclass headers, debug body
 * logging, a retry interceptor and then the subclass client settings.
 */
package com.core.nautical.network;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.map.offline.RetryInterceptor;
import com.core.nautical.network.headers.HeaderInterceptor;
import com.core.nautical.network.headers.HeaderInterceptor.HeaderBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitService<T> extends RemoteServiceBase {
    protected String baseUrl;

    protected T service;

    final Class<T> serviceClass;

    public RetrofitService(Class<T> service) {
      this.serviceClass = service;
    }

    /**
     * The read lock is released before buildService takes the write lock, because a
     * ReentrantReadWriteLock cannot upgrade a held read lock, and trying would block forever.
     */
    public T getService() {
        readLock.lock();
        try {
            if (!stale) {
                return service;
            }
        } finally {
            readLock.unlock();
        }
        buildService();
        return service;
    }

    private void buildService(){
        writeLock.lock();
        try {
            // This second check covers the case where another thread rebuilt the service while
            // this one waited for the write lock, so the same service is not built twice.
            if(!stale)
                return;
            service = buildRetrofit().create(serviceClass);
            stale = false;
        } finally {
            writeLock.unlock();
        }
    }


    protected Retrofit buildRetrofit(){
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(createConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        //gather headers
        HeaderBuilder headers = new HeaderBuilder();
        addHeaders(headers);

        //apply to client
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        addHeaderInterceptor(clientBuilder, headers.build());
        if (NauticalCoreApplication.isDebug()) {
            addLogging(clientBuilder);
        }
        clientBuilder.addInterceptor(new RetryInterceptor());
        // This runs after the built-in interceptors are added, so subclasses extend the same
        // builder, for example by adding an authenticator.
        configureClient(clientBuilder);

        builder.client(clientBuilder.build());
        return builder.build();
    }

    private void addLogging(OkHttpClient.Builder builder){
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
    }

    private void addHeaderInterceptor(OkHttpClient.Builder builder, HeaderInterceptor headers) {
        if(headers.hasHeaders()){
            builder.addInterceptor(headers);
        }
    }

    protected Converter.Factory createConverterFactory(){
        return GsonConverterFactory.create();
    }

    protected void addHeaders(HeaderBuilder headerBuilder){}

    protected void configureClient(OkHttpClient.Builder builder){}

}
