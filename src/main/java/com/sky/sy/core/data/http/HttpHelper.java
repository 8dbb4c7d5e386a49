/*
 * Builds the Retrofit HttpApi that the SDK's requests go through. It uses an OkHttp client that
 * adds HeaderInterceptor to every call, Gson for bodies and RxJava Observables for results.
 * baseUrl is read only when init runs, so it must be set first, and apiService stays null until
 * then. Callers map replies through parseResponse so that codes other than success become errors.
 */
package com.sky.sy.core.data.http;

import android.content.Context;

import com.sky.sy.core.data.http.response.Response;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpHelper {
    /**
     * The SDK server's address; set it before init to use another server.
     */
    public static String baseUrl = "https://sdk-store.example/";
    public static HttpApi apiService;

    public static void init(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpApi.class);
    }

    /**
     * The data of a successful response; any other code throws ApiException.
     */
    public static <T> T parseResponse(Response<T> response) {
        if (response.code != Response.CODE_SUCCESS) {
            throw new ApiException(response.code, response.msg);
        }
        return response.data;
    }
}
