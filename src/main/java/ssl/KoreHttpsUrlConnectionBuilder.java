package ssl;

import android.content.Context;

import com.cynovik.korelib.utils.KoreLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Opens the connection a media download reads from: HTTPS, checked against the platform's
 * trusted certificates. A plain http:// URL is opened only when it names this machine (the
 * backend stand-in on the loopback address), behind the same type; any other gives null.
 */
public class KoreHttpsUrlConnectionBuilder {
    private static final String LOG_TAG = KoreHttpsUrlConnectionBuilder.class.getSimpleName();
    private final String url;

    public KoreHttpsUrlConnectionBuilder(Context context, String url) {
        this.url = url;
    }

    public HttpsURLConnection getHttpsURLConnection() throws IOException {
        URL target = new URL(url);
        if ("https".equals(target.getProtocol()))
            return (HttpsURLConnection) target.openConnection();
        if ("http".equals(target.getProtocol()) && InetAddress.getByName(target.getHost()).isLoopbackAddress())
            return new LoopbackConnection(target);
        KoreLogger.errorLog(LOG_TAG, "getHttpsURLConnection() - not a secure URL: " + url);
        return null;
    }

    /**
     * A plain HTTP connection to this machine, for the calls a download makes.
     */
    private static class LoopbackConnection extends HttpsURLConnection {
        private final HttpURLConnection connection;

        LoopbackConnection(URL url) throws IOException {
            super(url);
            connection = (HttpURLConnection) url.openConnection();
        }

        @Override
        public void setRequestProperty(String key, String value) {
            connection.setRequestProperty(key, value);
        }

        @Override
        public void setConnectTimeout(int timeout) {
            connection.setConnectTimeout(timeout);
        }

        @Override
        public void setRequestMethod(String method) throws ProtocolException {
            connection.setRequestMethod(method);
        }

        @Override
        public void setUseCaches(boolean useCaches) {
            connection.setUseCaches(useCaches);
        }

        @Override
        public void setDoInput(boolean doInput) {
            connection.setDoInput(doInput);
        }

        @Override
        public void connect() throws IOException {
            connection.connect();
        }

        @Override
        public int getResponseCode() throws IOException {
            return connection.getResponseCode();
        }

        @Override
        public int getContentLength() {
            return connection.getContentLength();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return connection.getInputStream();
        }

        @Override
        public void disconnect() {
            connection.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
            throw new SSLPeerUnverifiedException("plain HTTP");
        }
    }
}
