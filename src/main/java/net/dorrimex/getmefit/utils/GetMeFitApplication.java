package net.dorrimex.getmefit.utils;

import okhttp3.OkHttpClient;

import android.app.Application;

import io.realm.Realm;

import net.dorrimex.getmefit.retrofit.SslClientFactory;

/**
 * Holds the shared SSL client built once at startup so any class can reach it statically.
 */
public class GetMeFitApplication extends Application {

    public static OkHttpClient sslClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init must run before any Realm instance is opened anywhere in the app.
        Realm.init(getApplicationContext());
        sslClient = SslClientFactory.createSslClient(getApplicationContext());
    }
}
