/*
 * Builds the Retrofit ApiService. createService makes a new OkHttpClient and keeps it in the
 * shared static field, and createRetrofit then uses that field. So createRetrofit depends on
 * createService having run first, and each createService call replaces the client.
 */
package net.dorrimex.getmefit.retrofit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RetrofitClient {

    //region Class Variables
    private static OkHttpClient client;

    //endregion


    //region Methods
    public static ApiService createService() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        // At level NONE the interceptor is attached but logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        
        client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();

        return createRetrofit().create(ApiService.class);
    }

    public static Retrofit createRetrofit() {
        // Gson parses dates with the pattern shown, which ends in a numeric zone offset; the base
        // URL can be overridden with the api.base.url system property.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://service.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    //endregion
}
