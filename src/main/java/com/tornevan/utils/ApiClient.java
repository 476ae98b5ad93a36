package com.tornevan.utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on Constant.URL, which the ApiService paths are relative to. Replies are
 * handed to the callbacks on the main thread, as the screens update their views there.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized <T> T generateService(Class<T> serviceClass) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(serviceClass);
    }
}
