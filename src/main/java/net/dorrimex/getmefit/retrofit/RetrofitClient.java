package net.dorrimex.getmefit.retrofit;

import a.w;

import c.m;

import com.google.a.g;

import net.dorrimex.getmefit.utils.Logger;

public class RetrofitClient {

    //region Class Variables
    private static w client;

    //endregion


    //region Methods
    public static ApiService createService() {
        Logger logger = new Logger("RetrofitClient");

        a.b.a_2 logger_interceptor = new a.b.a_2();

        logger_interceptor.a(a.b.a_2.a_3.NONE);
        
        client = new w.a_2().a(logger_interceptor).a();

        return createRetrofit().a(ApiService.class);
    }

    public static m createRetrofit() {
        com.google.a.f gson = new g().a("yyyy-MM-dd'T'HH:mm:ssZ").a();

        return new m.a_2()
                .a("https://service.example/")
                .a(client)
                .a(c.a.a.a_2.a(gson))
                .a();
    }

    //endregion
}
