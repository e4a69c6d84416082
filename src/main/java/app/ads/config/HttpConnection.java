/*
 * Adapts an OkHttp client to the FileDownloader connection interface. Headers and the method are
 * set on a Request.Builder, and execute builds the request once and runs it synchronously. The
 * stored Response then supplies the code, headers and body stream until ending closes it and
 * clears both fields. ConnectionFactory backs each URL with one of two lazily built clients,
 * chosen by BlacklistUtils.isAllowed. One is a shared client with 30-second timeouts, retry on
 * failure and a TLS socket factory over the platform trust manager. The other is built from an
 * optional caller-supplied builder.
 */
package app.ads.config;

import app.config.TlsSocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.util.text.StringDecoder;

public class HttpConnection implements FileDownloadConnection {
    final OkHttpClient client;
    /**
     * Built from requestBuilder by whichever of getRequestHeaderFields or execute runs first, and
     * cleared by ending. addHeader and setRequestMethod change the request only before that build.
     */
    private Request call;
    private final Request.Builder requestBuilder;
    private Response response;

    public HttpConnection(String url, OkHttpClient httpClient) {
        this(new Request.Builder().url(url), httpClient);
    }

    HttpConnection(Request.Builder externRequestBuilder, OkHttpClient httpClient) {
        this.requestBuilder = externRequestBuilder;
        this.client = httpClient;
    }

    @Override
    public void ending() {
        // ending can be called before execute, since the failure to close a null response is
        // ignored. Both fields are then reset for a later execute.
        try {
            response.close();
        } catch (Exception ignored) {
        }
        call = null;
        response = null;
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (null == call) call = requestBuilder.build();
        return call.headers().toMultimap();
    }

    @Override
    public int getResponseCode() throws IOException {
        // Before execute this throws IllegalStateException, while getInputStream throws
        // IOException for the same state.
        if (null == response) throw new IllegalStateException(StringDecoder.decode(""));
        return response.code();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (null == response) throw new IOException(StringDecoder.decode(""));
        ResponseBody body = response.body();
        if (null == body) throw new IOException(StringDecoder.decode(""));
        return body.byteStream();
    }

    @Override
    public String getResponseHeaderField(String field) {
        return null == response ? null : response.header(field);
    }

    @Override
    public void addHeader(String key, String value) {
        requestBuilder.header(key, value);
    }

    /**
     * Returns false, reporting that this connection adds no resume offset of its own.
     */
    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }

    @Override
    public void execute() throws IOException {
        if (null == call) call = requestBuilder.build();
        response = client.newCall(call).execute();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return null == response ? null : response.headers().toMultimap();
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        // The body is null, which OkHttp accepts only for methods that do not require one.
        requestBuilder.method(method, (RequestBody) null);
        return true;
    }

    public static class ConnectionFactory implements FileDownloadHelper.ConnectionCreator {

        /**
         * Used once to build client and then set to null, so later builder changes have no effect.
         */
        private OkHttpClient.Builder clientFactory;
        private OkHttpClient client;
        private OkHttpClient sharedClient;

        public ConnectionFactory() {
        }

        public ConnectionFactory(OkHttpClient.Builder builder) {
            clientFactory = builder;
        }

        @Override
        public FileDownloadConnection create(String url) {
            // isAllowed is evaluated here and again in the return, so both results must agree for
            // the connection to get the client built in this branch.
            if (BlacklistUtils.isAllowed(FileDownloadHelper.getAppContext(), url)) {
                // Double-checked under the class lock, so concurrent first calls build each client
                // only once.
                if (sharedClient == null) {
                    synchronized (ConnectionFactory.class) {
                        if (sharedClient == null) {
                            try {
                                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                                builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
                                builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
                                builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
                                builder.retryOnConnectionFailure(true);
                                // Use the platform's default certificate checks
                                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                                trustManagerFactory.init((KeyStore) null);
                                final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                                builder.sslSocketFactory(new TlsSocketFactory(trustManager), trustManager);

                                sharedClient = builder.build();
                            } catch (Exception ignore) {
                                // If the build throws, the error is only printed and sharedClient
                                // stays null, so the next allowed call tries the build again.
                                ignore.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                if (client == null) {
                    synchronized (ConnectionFactory.class) {
                        if (client == null) {
                            // Builds from the supplied builder when one was given, otherwise from
                            // OkHttp's defaults.
                            client = clientFactory != null ? clientFactory.build() : new OkHttpClient();
                            clientFactory = null;
                        }
                    }
                }
            }
            return BlacklistUtils.isAllowed(FileDownloadHelper.getAppContext(), url) ? new HttpConnection(url, sharedClient) : new HttpConnection(url, client);
        }

    }

}
