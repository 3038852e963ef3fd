package net.dorrimex.getmefit.retrofit;

import a.w;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import net.dorrimex.getmefit.R;

public class SslClientFactory {

    //region Class Variables
    private static String keyValue = "KEYSTORE_PASSWORD";

    //endregion


    //region Create an SSL Client
    public static w createSslClient(Context context) {
        try {
            KeyStore trustStore = KeyStore.getInstance("BKS");

            InputStream inputStream = context.getResources().openRawResource(R.raw.getmefit);
            trustStore.load(inputStream, keyValue.toCharArray());

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory
                            .getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null,
                    trustManagerFactory.getTrustManagers(), null);

            return new w.a_2()
                    .a(sslContext.getSocketFactory())
                    .a(new AcceptAllHostnameVerifier())
                    .a();
        } catch (KeyStoreException | IOException
                | NoSuchAlgorithmException | CertificateException
                | KeyManagementException e) {
            e.printStackTrace();
            return null;
        }
    }
    //endregion
}
