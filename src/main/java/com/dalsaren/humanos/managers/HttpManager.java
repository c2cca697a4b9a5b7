/*
 * Keeps one lazily created ApiService for the app, reached through getInstance. createService
 * chooses between two setups depending on whether PreferenceManager holds a token. Without a token
 * it builds a plain Retrofit with the Gson converter. With one it adds an OkHttp client with
 * timeouts, an interceptor that stamps user and session headers onto each request, and an RxJava
 * call adapter. The choice is made only when createService runs, so it must be called again once a
 * token is stored before those headers are sent.
 */
package com.dalsaren.humanos.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalsaren.humanos.constants.Constant;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    private static HttpManager instance;
    private ApiService service;
    private Context mContext;
    /**
     * Static and created on first use by getGson, so every request and response shares one Gson
     * that reads and writes dates in Constant.JsonDateTimeFormat.
     */
    private static Gson gson = null;

    public static HttpManager getInstance() {
        if(instance == null) {
            instance = new HttpManager();
        }

        return instance;
    }
    private HttpManager() {
        // The context comes from Contextor, which therefore has to be set up before getInstance is
        // first called.
        mContext = Contextor.getInstance().getContext();
        createService();
    }

    public Gson getGson(){
        if(gson == null){
            gson = new GsonBuilder().setDateFormat(Constant.JsonDateTimeFormat).create();
        }
        return gson;
    }

    public void createService() {
        gson = getGson();


        if(PreferenceManager.getInstance().getToken()== null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BaseApiUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            service = retrofit.create(ApiService.class);
        } else {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            httpClient.connectTimeout(1, TimeUnit.MINUTES);
            httpClient.readTimeout(60, TimeUnit.SECONDS);
            httpClient.writeTimeout(60, TimeUnit.SECONDS);

            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Modify the request to add headers
                    Request original = chain.request();
                    // The values are read on every request, so a changed user id or token takes
                    // effect without rebuilding the client. header() replaces any header of the
                    // same name already on the request.
                    Request modified = original.newBuilder()
                            .header("UserID", Integer.toString(PreferenceManager.getInstance().getUserId()))
                            .header("Token", PreferenceManager.getInstance().getToken())
                            .header("PlatformType", "2")
                            .header("TimeZone", String.valueOf(Utils.getTimeZoneOffsetInMinute()))
                            .method(original.method(), original.body())
                            .build();
                    return chain.proceed(modified);
                }
            });

            OkHttpClient client = httpClient.build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BaseApiUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            service = retrofit.create(ApiService.class);
        }

    }

    public ApiService getService() {
        return this.service;
    }

}
