/*
 * Creates an OkHttpClient whose TLS connections trust only the certificates in a BKS keystore
 * bundled as a raw resource, with OkHttp's standard hostname check. The keystore is opened with
 * the stored password and turned into trust managers, and those back a TLS SSLContext. Any failure
 * along the way is printed and turns into a null return, so callers must check for null.
 */
package net.dorrimex.getmefit.retrofit;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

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
import javax.net.ssl.X509TrustManager;

import net.dorrimex.getmefit.R;

public class SslClientFactory {

    //region Class Variables
    private static String keyStorePassword = "KEYSTORE_PASSWORD";

    //endregion


    //region Create an SSL Client
    public static OkHttpClient createSslClient(Context context) {
        try {
            KeyStore trustStore = KeyStore.getInstance("BKS");

            InputStream inputStream = context.getResources().openRawResource(R.raw.getmefit);
            trustStore.load(inputStream, keyStorePassword.toCharArray());

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory
                            .getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the platform pick its default.
            sslContext.init(null,
                    trustManagerFactory.getTrustManagers(), null);

            // OkHttp needs the X509TrustManager together with the socket factory; the cast takes
            // the first manager from the keystore-backed factory.
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0])
                    .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                    .build();
        } catch (KeyStoreException | IOException
                | NoSuchAlgorithmException | CertificateException
                | KeyManagementException e) {
            e.printStackTrace();
            return null;
        }
    }
    //endregion
}
