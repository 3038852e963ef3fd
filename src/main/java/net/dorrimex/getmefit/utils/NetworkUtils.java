package net.dorrimex.getmefit.utils;

import a.ac;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c.e;

import java.io.IOException;
import java.lang.annotation.Annotation;

import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.TextResponse;

public class NetworkUtils {

    public static TextResponse fetchResponse(ac apiRequest) {
        e serviceCall = RetrofitClient
                .createRetrofit()
                .b(TextResponse.class, new Annotation[0]);
        try {
            final TextResponse textResponse = (TextResponse) serviceCall.a(apiRequest);
            Logger.logError(" error " + textResponse.getText());
            return textResponse;
        } catch (IOException e) {
            e.printStackTrace();
            // On I/O failure callers get an empty TextResponse rather than null or an exception.
            return new TextResponse();
        }
    }

    /**
     * Returns false for a null context, no active network, a disconnected network, or any
     * exception while querying connectivity.
     */
    public static boolean isNetworkAvailable2(Context mContext)
    {
        Logger logger = new Logger("Network");
        if(mContext == null){
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            // getActiveNetworkInfo returns null when there is no default network, hence the null
            // check.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
            {
                return true;
            }
        }
        catch (Exception e)
        {
            logger.logWarning("isNetworkAvailable() :" +  e.getMessage());
        }
        return false;
    }
}
