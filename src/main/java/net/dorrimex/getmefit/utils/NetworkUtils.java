/*
 * Network helpers. fetchResponse turns a Retrofit error body into an ApiResponse.
 * isNetworkAvailable checks the active connection through ConnectivityManager.
 */
package net.dorrimex.getmefit.utils;

import okhttp3.ResponseBody;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import retrofit2.Converter;

import java.io.IOException;
import java.lang.annotation.Annotation;

import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.ApiResponse;

public class NetworkUtils {

    public static ApiResponse fetchResponse(ResponseBody errorBody) {
        // Builds a Retrofit instance on each call only to get its ApiResponse converter; no
        // annotations apply, so the array is empty.
        Converter<ResponseBody, ApiResponse> converter = RetrofitClient
                .createRetrofit()
                .responseBodyConverter(ApiResponse.class, new Annotation[0]);
        try {
            final ApiResponse apiResponse = converter.convert(errorBody);
            Logger.logError(" error " + apiResponse.getResult());
            return apiResponse;
        } catch (IOException e) {
            e.printStackTrace();
            // On I/O failure callers get an empty ApiResponse rather than null or an exception.
            return new ApiResponse();
        }
    }

    public static boolean isNetworkAvailable(Context mContext)
    {
        Logger logger = new Logger("Network");
        // A null context reports no network instead of throwing.
        if(mContext == null){
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any exception from the connectivity lookup is logged as a warning and treated as no
        // network.
        try
        {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Returns true only when there is an active network and it reports as connected.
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
