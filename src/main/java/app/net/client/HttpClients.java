/*
 * Builds and caches three OkHttp clients that share 30-second connect, read and write timeouts and
 * retry on connection failure. Each getter creates its client on first call and returns the same
 * instance afterwards, with no locking around the null check. Two of the clients add a
 * ConnectionInterceptor; the one from getNoInterceptorClient has none. Only getTrustAllClient also
 * installs a TlsSocketFactory, built from the platform's default X509 trust manager that
 * defaultTrustManager looks up.
 */
package app.net.client;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import app.config.TlsSocketFactory;
import app.net.interceptor.ConnectionInterceptor;

public class HttpClients {
    /**
     * Each field stays null until its getter first runs, and then holds the client that getter
     * built.
     */
    private static OkHttpClient trustAllClient;
    private static OkHttpClient defaultClient;
    private static OkHttpClient noInterceptorClient;


    public static OkHttpClient getTrustAllClient() {
        if (null == trustAllClient) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.writeTimeout(30L, TimeUnit.SECONDS);
            builder.addInterceptor(new ConnectionInterceptor());
            builder.retryOnConnectionFailure(true);
            // The same trust manager object goes to TlsSocketFactory's constructor and to
            // sslSocketFactory, which OkHttp takes as a pair.
            X509TrustManager trustManager = defaultTrustManager();
            builder.sslSocketFactory(new TlsSocketFactory(trustManager), trustManager);
            trustAllClient = builder.build();
        }
        return trustAllClient;
    }

    /**
     * Returns the first X509TrustManager from the default-algorithm factory; a
     * GeneralSecurityException, or a factory offering none, ends in IllegalStateException.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    public static OkHttpClient getDefaultClient() {
        if (null == defaultClient) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.writeTimeout(30L, TimeUnit.SECONDS);
            builder.addInterceptor(new ConnectionInterceptor());
            builder.retryOnConnectionFailure(true);
            defaultClient = builder.build();
        }
        return defaultClient;
    }

    public static OkHttpClient getNoInterceptorClient() {
        if (null == noInterceptorClient) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.writeTimeout(30L, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            noInterceptorClient = builder.build();
        }
        return noInterceptorClient;
    }
}
