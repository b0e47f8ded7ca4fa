package org.fenberex.dialmyapp.rest;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;

import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.userdata.DeviceIdUtil;

/**
 * The library's HTTP client. A path ("/phone.check?...") goes to the API server of
 * RestClientConfiguration.getAPIServerHost; a full url is used as it is. A request that identifies
 * the device gets the parameters "android" (the package) and "pid" (the device id).
 */
public class RESTClient extends AppAware<BaseApplication> {
    private final Context context;

    public RESTClient(Context context) {
        super(context, "RESTClient");
        this.context = context.getApplicationContext();
    }

    URI toUri(String pathOrUrl, boolean identify) {
        String url = pathOrUrl.contains("://") ? pathOrUrl : "http://" + RestClientConfiguration.getAPIServerHost(context) + pathOrUrl;
        if (identify) {
            try {
                url += (url.indexOf('?') < 0 ? "?" : "&") + "android=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                        + "&pid=" + URLEncoder.encode(String.valueOf(DeviceIdUtil.getDeviceId(context)), "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return URI.create(url);
    }

    String getUserAgent() {
        String prefix = application.getConfiguration().getUserAgentStringPrefix(context);
        return prefix + " DMA (Android " + android.os.Build.VERSION.RELEASE + ")";
    }

    public <T> CommonHttpRequest<T> createRequestWithoutHandler(CommonHttpRequest.Method method, String pathOrUrl, AbstractStringResponseParser<T> parser) {
        return createRequestWithoutHandler(method, pathOrUrl, parser, false);
    }

    public <T> CommonHttpRequest<T> createRequestWithoutHandler(CommonHttpRequest.Method method, String pathOrUrl, AbstractStringResponseParser<T> parser, boolean identify) {
        return new CommonHttpRequest<T>(this, method, toUri(pathOrUrl, identify), parser);
    }

    public <T> CommonHttpRequest<T> createRequestWithoutHandler(CommonHttpRequest.Method method, URI uri, AbstractStringResponseParser<T> parser) {
        return new CommonHttpRequest<T>(this, method, uri, parser);
    }

    /**
     * GET and parse.
     */
    public <T> T downloadUrl(String pathOrUrl, AbstractStringResponseParser<T> parser) {
        return createRequestWithoutHandler(CommonHttpRequest.Method.GET, pathOrUrl, parser).runSyncTask();
    }

    /**
     * @return the body of a successful GET, or null
     */
    public byte[] downloadUrlAsByteArray(String pathOrUrl) {
        return downloadBytes(pathOrUrl, false);
    }

    public ByteArrayInputStream downloadUrlAsStream(String pathOrUrl, boolean identify) {
        byte[] bytes = downloadBytes(pathOrUrl, identify);
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    private byte[] downloadBytes(String pathOrUrl, boolean identify) {
        CommonHttpResponse response = createRequestWithoutHandler(CommonHttpRequest.Method.GET, pathOrUrl, new DummyResponseParser(), identify).getSyncResponse();
        return response != null && response.isSuccessful() ? response.getBody() : null;
    }
}
