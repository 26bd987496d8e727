package com.app.storyfont.api;

import android.os.Handler;
import android.os.Looper;

import com.app.storyfont.App;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the server at App's url; it is built again when that setting changes.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        // Compared as strings. Retrofit rejects a base URL without a trailing "/", and HttpUrl may
        // normalise it (for example by lower-casing the host), so a url that differs only that way
        // is rebuilt on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(App.Companion.getUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.Companion.getUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks come on the main thread, as the screens expect.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
