/*
 * Lazily builds one shared Retrofit instance on the first call and returns that same instance
 * afterwards; the method is synchronized so two threads making the first call cannot build two.
 */
package com.zalvitro.financer.api;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * Only the first caller's context is used, for the shared-preferences cookie store, so cookies
     * persist across app restarts; later contexts are ignored.
     */
    public static synchronized Retrofit getRetrofit(Context ctx) {
        if (retrofit == null) {
            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(10_000, TimeUnit.MILLISECONDS)
                    .connectTimeout(10_000, TimeUnit.MILLISECONDS)
                    .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(ctx)))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "http://api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofit;
    }
}
