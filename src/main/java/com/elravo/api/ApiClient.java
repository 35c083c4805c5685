/*
 * Builds one shared Retrofit client over OkHttp and Gson, and hands out the ApiInterface proxy it
 * generates. The static instance is created when the class loads. Its constructor calls
 * initRetrofit, which can use okHttpClient, gson and rxAdapter because field initializers run
 * before the constructor body.
 */
package com.elravo.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class ApiClient {

    // Api field.
    public static final String API_CLIENT_BASE_URL = "https://www.portal.example/PartnerApi/";

    private ApiInterface mApiInterface;
    /**
     * 2400 * 1000 gives 2,400,000 ms, which is 40 minutes. It is used for both the write and
     * connect timeouts.
     */
    private static final int CONNECT_TIMEOUT = 2400 * 1000;
    private static final int READ_TIMEOUT = 2400 * 1000;


    //Retrofit field.
    RxJavaCallAdapterFactory rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
    Retrofit retrofit = null;
    /**
     * Lenient parsing lets Gson accept some malformed JSON instead of failing.
     */
    Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    //OkHttp field.
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .writeTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .build();

    //Singleton pattern.
    private static final ApiClient mClientInstance = new ApiClient();

    public static ApiClient getClientInstance() {
        return mClientInstance;
    }

    //Constructor.
    private ApiClient() {
        initRetrofit();
    }

    //this method initialize retrofit.
    private void initRetrofit() {

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("api.base.url", API_CLIENT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(rxAdapter)
                .build();
        this.mApiInterface = retrofit.create(ApiInterface.class);
    }

    //get api services
    public ApiInterface getClientService() {
        return mApiInterface;
    }

    //set api service.
    public void setClientService(ApiInterface mApiService) {
        // The replacement is seen by every caller of the singleton, and the value is stored
        // without a null check.
        this.mApiInterface = mApiService;
    }
}
