package app.ads.config;

import app.config.TaskDispatcher;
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

import httpclient.HttpClient;
import httpclient.HttpResponse;
import httpclient.Request;
import httpclient.RequestBody;
import httpclient.ResponseBody;
import app.connection.BaseSource;
import app.util.text.StringDecoder;

public class HttpConnection implements BaseSource {
    final HttpClient client;
    private Request call;
    private final Request.RequestBuilder requestBuilder;
    private HttpResponse response;

    public HttpConnection(String url, HttpClient httpClient) {
        this(new Request.RequestBuilder().url(url), httpClient);
    }

    HttpConnection(Request.RequestBuilder externRequestBuilder, HttpClient httpClient) {
        this.requestBuilder = externRequestBuilder;
        this.client = httpClient;
    }

    @Override
    public void close() {
        try {
            response.close();
        } catch (Exception ignored) {
        }
        call = null;
        response = null;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        if (null == call) call = requestBuilder.build();
        return call.headers().toMultimap();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (null == response) throw new IllegalStateException(StringDecoder.decode(""));
        return response.getCode();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (null == response) throw new IOException(StringDecoder.decode(""));
        ResponseBody body = response.getBody();
        if (null == body) throw new IOException(StringDecoder.decode(""));
        return body.byteStream();
    }

    @Override
    public String getHeader(String field) {
        return null == response ? null : response.getHeader(field);
    }

    @Override
    public void setHeader(String key, String value) {
        requestBuilder.header(key, value);
    }

    @Override
    public boolean checkLengthMatch(String filePath, long fileSize) {
        return false;
    }

    @Override
    public void connect() throws IOException {
        if (null == call) call = requestBuilder.build();
        response = client.newCall(call).execute();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return null == response ? null : response.getHeaders().toMultimap();
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        requestBuilder.method(method, (RequestBody) null);
        return true;
    }

    public static class ConnectionFactory implements TaskDispatcher.Resolver {

        private HttpClient.HttpClientBuilder clientFactory;
        private HttpClient client;
        private HttpClient sharedClient;

        public ConnectionFactory() {
        }

        public ConnectionFactory(HttpClient.HttpClientBuilder builder) {
            clientFactory = builder;
        }

        @Override
        public BaseSource resolve(String url) {
            if (BlacklistUtils.isAllowed(TaskDispatcher.getAppContext(), url)) {
                if (sharedClient == null) {
                    synchronized (ConnectionFactory.class) {
                        if (sharedClient == null) {
                            try {
                                HttpClient.HttpClientBuilder builder = new HttpClient.HttpClientBuilder();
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
                                ignore.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                if (client == null) {
                    synchronized (ConnectionFactory.class) {
                        if (client == null) {
                            client = clientFactory != null ? clientFactory.build() : new HttpClient();
                            clientFactory = null;
                        }
                    }
                }
            }
            return BlacklistUtils.isAllowed(TaskDispatcher.getAppContext(), url) ? new HttpConnection(url, sharedClient) : new HttpConnection(url, client);
        }

    }

}
