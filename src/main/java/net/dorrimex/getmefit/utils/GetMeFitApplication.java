package net.dorrimex.getmefit.utils;

import okhttp3.OkHttpClient;

import android.app.Application;

import io.realm.Realm;

import net.dorrimex.getmefit.retrofit.SslClientFactory;

/**
 * Holds the shared API service built once at startup so any class can reach it statically.
 */
public class GetMeFitApplication extends Application {

    public static OkHttpClient apiService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init must run before any Realm instance is opened anywhere in the app.
        Realm.init(getApplicationContext());
        apiService = SslClientFactory.createSslClient(getApplicationContext());
    }
}
