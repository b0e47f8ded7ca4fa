package org.fenberex.dialmyapp.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.util.ITypedCallback;

/**
 * One HTTP request on HttpURLConnection. Form parameters go into the query of a GET and into the
 * body of a POST that has no other body. Failed connections are tried again up to maxRetries times.
 */
public class CommonHttpRequest<T> {
    public enum Method {GET, POST}

    public static final int MAX_RETRIES = 3;
    private static final int TIMEOUT = 30000;

    private final RESTClient client;
    private final Method method;
    private final URI uri;
    private final AbstractStringResponseParser<T> parser;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();
    private String body;
    private String contentType = "text/plain; charset=UTF-8";
    private int maxRetries;
    private boolean gzip = true;
    private ITypedCallback<T> processorCallback;

    CommonHttpRequest(RESTClient client, Method method, URI uri, AbstractStringResponseParser<T> parser) {
        this.client = client;
        this.method = method;
        this.uri = uri;
        this.parser = parser;
    }

    public URI getUri() {
        return uri;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setJSONObject(JSONObject json) {
        this.body = json.toString();
        this.contentType = "application/json; charset=UTF-8";
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void disableGZipEncoding() {
        gzip = false;
    }

    public void setProcessorCallback(ITypedCallback<T> callback) {
        this.processorCallback = callback;
    }

    private String encodedParameters() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            if (sb.length() > 0)
                sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private CommonHttpResponse execute() throws IOException {
        String url = uri.toString();
        String requestBody = body;
        String requestType = contentType;
        if (!parameters.isEmpty()) {
            if (method == Method.GET || body != null) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + encodedParameters();
            } else {
                requestBody = encodedParameters();
                requestType = "application/x-www-form-urlencoded; charset=UTF-8";
            }
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method.name());
            connection.setRequestProperty("User-Agent", client.getUserAgent());
            if (gzip)
                connection.setRequestProperty("Accept-Encoding", "gzip");
            for (Map.Entry<String, String> e : headers.entrySet())
                connection.setRequestProperty(e.getKey(), e.getValue());

            if (method == Method.POST) {
                byte[] bytes = (requestBody == null ? "" : requestBody).getBytes("UTF-8");
                connection.setDoOutput(true);
                if (!headers.containsKey("Content-Type"))
                    connection.setRequestProperty("Content-Type", requestType);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = new byte[0];
            if (in != null) {
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding()))
                    in = new GZIPInputStream(in);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1)
                    bytes.write(chunk, 0, n);
                in.close();
                data = bytes.toByteArray();
            }
            return new CommonHttpResponse(code, connection.getHeaderFields(), data);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * @return the answer, or null when the server could not be reached
     */
    public CommonHttpResponse getSyncResponse() {
        if (uri.getHost() == null || uri.getHost().isEmpty()) {
            BaseApplication.w("No server for " + uri);
            return null;
        }
        for (int attempt = 0; ; ++attempt) {
            try {
                CommonHttpResponse response = execute();
                BaseApplication.i(method + " " + uri + " -> " + response.getResponseCode());
                return response;
            } catch (IOException e) {
                BaseApplication.w(method + " " + uri + " failed", e);
                if (attempt >= maxRetries)
                    return null;
            }
        }
    }

    /**
     * @return the parsed answer, or null when the request failed
     */
    public T runSyncTask() {
        CommonHttpResponse response = getSyncResponse();
        if (response == null)
            return null;
        try {
            return parser.parseResponseText(response);
        } catch (JSONException e) {
            BaseApplication.w("Bad answer from " + uri, e);
            return null;
        }
    }

    /**
     * Runs the request in the background and gives the parsed answer, or null, to the processor callback.
     */
    public void runJSONTask() {
        client.execute(new Runnable() {
            @Override
            public void run() {
                T result = runSyncTask();
                if (processorCallback != null)
                    processorCallback.onSucceed(result);
            }
        });
    }
}
