/*
 * Owns the process-wide OkHttp client and Retrofit instance that every request in HttpManagerSY
 * goes through. init builds both with a logging interceptor, the XDns resolver, 15-second connect,
 * read and write timeouts, no automatic retry, a string converter, and delivery of results on the
 * Android main thread. The server base URL comes from a system property with a built-in default,
 * and reset rebuilds everything so that a changed property takes effect.
 */
package com.dradafen.radar.iot.http;

import com.dradafen.radar.common.app.AppHelper;
import com.telink.ble.mesh.util.LogUtil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitManager {

    private static RetrofitManager instance;
    private Retrofit mRetrofit = null;
    private OkHttpClient mOkHttpClient;
    private HttpLoggingInterceptor loggingInterceptor;

    /**
     * Default base URL, used when the KEY_SERVICE_URL property is unset.
     */
    private static String service_url = "http://203.0.113.10:9151";

    /** The setting (a system property) that points the app at another cloud server. */
    public static final String KEY_SERVICE_URL = "radar.cloud.url";

    private int httpTimeout = 15;

    private RetrofitManager() {
        init();
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    private void init() {
        loggingInterceptor = new HttpLoggingInterceptor();
        mOkHttpClient = initOkHttp(httpTimeout);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(getServiceUrl())
                .client(mOkHttpClient)
                .addConverterFactory(StringConverterFactory.create())
                // Answers reach the callers on the main thread, where they update views.
                .callbackExecutor(new Executor() {
                    private final Handler mainHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /**
     * The interceptor is added before setLogEnable sets its level. Because every client built here
     * shares that one interceptor object, a later setLogEnable call also changes logging for
     * clients that already exist.
     */
    private OkHttpClient initOkHttp(int httpTimeOut) {
        OkHttpClient.Builder mOkHttpClientBuilder = new OkHttpClient.Builder();

        mOkHttpClientBuilder
                .addInterceptor(loggingInterceptor);
        setLogEnable();
        // With retryOnConnectionFailure(false), a failed connection goes straight to onFailure,
        // which decides between ERROR_100 and ERROR_105.
        return mOkHttpClientBuilder
                .dns(new XDns(7000L))
                .retryOnConnectionFailure(false)
                .connectTimeout(httpTimeOut, TimeUnit.SECONDS)
                .readTimeout(httpTimeOut, TimeUnit.SECONDS)
                .writeTimeout(httpTimeOut, TimeUnit.SECONDS).
                        build();
    }

    /**
     * Read on every call, but Retrofit keeps the URL it was built with until reset.
     */
    public static String getServiceUrl() {
        return System.getProperty(KEY_SERVICE_URL, service_url);
    }

    public void reset() {
        init();
    }

    public void clearConnect() {
        // Evicts the pooled connections; RequestCallback calls this after a failure when the
        // network is reachable.
        mOkHttpClient.connectionPool().evictAll();
        LogUtil.d("RequestCallbcak", "onFailure() called with: RetrofitManager reset");
    }

    public void setLogEnable() {
        loggingInterceptor.setLevel(AppHelper.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }


    public RetrofitServiceSY getService() {
        return mRetrofit.create(RetrofitServiceSY.class);
    }

    /**
     * Gives a per-call timeout by building a new OkHttpClient each time, while keeping the base
     * URL, converter, main-thread executor and shared interceptor.
     */
    public RetrofitServiceSY getService(int timeout) {
        return mRetrofit.newBuilder().client(initOkHttp(timeout)).build().create(RetrofitServiceSY.class);
    }
}
