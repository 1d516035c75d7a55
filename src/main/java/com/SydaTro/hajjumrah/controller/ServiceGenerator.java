package com.SydaTro.hajjumrah.controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services that share one base URL, a Gson converter and a logging client.
 */
public class ServiceGenerator {

    private static final String KEY_AUTH_HEADER = "Authorization";
    private OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private Retrofit.Builder builder;
    private final OkHttpClient.Builder mHttpClient;

    public ServiceGenerator() {
        // With five-minute timeouts, a stalled request can take that long before onFailure fires.
        httpClient.connectTimeout(5, TimeUnit.MINUTES);
        httpClient.readTimeout(5, TimeUnit.MINUTES);
        httpClient.writeTimeout(5, TimeUnit.MINUTES);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient.addInterceptor(logging);

        // The quoted 'Z' is matched as literal text, not parsed as a time zone.
        Gson gson = new GsonBuilder()
                .setDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'")
                .create();

        // Retrofit rejects a base URL that does not end in a slash.
        builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("guide.base.url", "https://www.api-host.example/guide/"));
        builder.addConverterFactory (GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory (RxJava2CallAdapterFactory.create());
        mHttpClient = new OkHttpClient.Builder();
        mHttpClient.connectTimeout(5, TimeUnit.MINUTES);
        mHttpClient.readTimeout(5, TimeUnit.MINUTES);
        mHttpClient.writeTimeout(5, TimeUnit.MINUTES);
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        mHttpClient.addInterceptor(logging);
    }

    /**
     * Every call builds a fresh OkHttpClient and Retrofit from the same shared builders.
     */
    public <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = this.builder.client(this.httpClient.build()).build();
        return retrofit.create(serviceClass);
    }
}
