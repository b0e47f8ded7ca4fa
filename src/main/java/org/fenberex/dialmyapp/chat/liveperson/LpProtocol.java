/*
 * Sends HTTP requests to a chat account server and returns either the parsed JSON body or the raw
 * response. Each request method builds a request through restClient with a JsonResponseParser,
 * adds the Accept, Content-Type and Authorization headers, and runs it synchronously on the
 * calling thread. PUT and DELETE go out as POST with an X-HTTP-Method-Override header. Subclasses
 * build URLs from protocol, server and siteid and pass them through addVersion. restClient must
 * hold a client before any request method is called, because each one dereferences it.
 */
package org.fenberex.dialmyapp.chat.liveperson;

import java.net.URI;

import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.rest.CommonHttpRequest;
import org.fenberex.dialmyapp.rest.CommonHttpResponse;
import org.fenberex.dialmyapp.rest.JsonResponseParser;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.Actor;

public class LpProtocol extends Actor {

    protected MessageManager messageManager;
    protected RESTClient restClient;
    /**
     * Fixed per instance; also used as the account segment of request URLs built by subclasses.
     */
    protected final String siteid;
    protected final String server;
    /**
     * Always "https" from the constructor; subclasses prefix URLs with it.
     */
    protected final String protocol;
    /**
     * Always "1"; addVersion appends it as the v query parameter.
     */
    protected final String version;
    protected final String appKey;
    protected final String appSecret;
    protected final String tokenKey;
    protected final String tokenSecret;

    public LpProtocol(BaseApplication application, String aSiteid, String aDefaultServer, String aAppKey){
        // Passes empty strings for the secret and token values, so only the app key is set.
        this(application, aSiteid, aDefaultServer, aAppKey, "", "", "");
    }

    public LpProtocol(BaseApplication application, String aSiteid, String aDefaultServer, String aAppKey, String aAppSecret, String aTokenKey, String aTokenSecret) {
        // Names the actor after the site, for example site "42" gives "LpProtocol@42".
        super(application, "LpProtocol" + "@" + aSiteid);
        siteid = aSiteid;
        server = aDefaultServer;
        protocol = "https";
        version = "1";
        appKey = aAppKey;
        appSecret = aAppSecret;
        tokenKey = aTokenKey;
        tokenSecret = aTokenSecret;
    }

    protected JSONObject sendGetRequest(final URI uri) {
        return sendGetRequest(uri, false);
    }

    /**
     * The signToken flag is passed on to setHeaders and then to setAuthHeader.
     */
    protected JSONObject sendGetRequest(final URI uri, boolean signToken) {
        final JsonResponseParser handler = new JsonResponseParser();
        final CommonHttpRequest<JSONObject> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.GET, uri, handler);
        setHeaders(request, signToken);

        // Blocks until the request completes and returns the JSON that the parser produced.
        return request.runSyncTask();
    }

    protected JSONObject sendPostRequest(final URI uri, final String body) {
        return sendPostRequest(uri, body, false);
    }

    protected JSONObject sendPostRequest(final URI uri, final String body, boolean signToken) {
        final JsonResponseParser handler = new JsonResponseParser();
        final CommonHttpRequest<JSONObject> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, uri, handler);
        setHeaders(request, signToken);
        request.setBody(body);
        // POST bodies are sent without gzip, as in every other method that sets a body.
        disableGZipEncoding(request);

        return request.runSyncTask();
    }

    protected JSONObject sendPutRequest(final URI uri, final String body) {
        final JsonResponseParser handler = new JsonResponseParser();
        // Sent as POST; the X-HTTP-Method-Override header on the next lines asks the server to
        // treat it as PUT.
        final CommonHttpRequest<JSONObject> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, uri, handler);
        // The one-argument setHeaders builds the auth header with signToken false.
        setHeaders(request);
        request.addHeader("X-HTTP-Method-Override", "PUT");
        request.setBody(body);
        disableGZipEncoding(request);

        return request.runSyncTask();
    }

    private CommonHttpResponse getResponseToGetRequest(final URI uri) {
        return getResponseToGetRequest(uri, false);
    }

    private CommonHttpResponse getResponseToGetRequest(final URI uri, boolean signToken) {
        final JsonResponseParser handler = new JsonResponseParser();
        final CommonHttpRequest<JSONObject> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.GET, uri, handler);
        setHeaders(request, signToken);

        // Returns the whole response rather than only the parsed body, so callers can inspect
        // status and headers.
        return request.getSyncResponse();
    }


    protected CommonHttpResponse getResponseToPostRequest(final URI uri, final String body) {
        return getResponseToPostRequest(uri, body, false);
    }

    protected CommonHttpResponse getResponseToPostRequest(final URI uri, final String body, boolean signToken) {
        final JsonResponseParser handler = new JsonResponseParser();
        final CommonHttpRequest<JSONObject> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, uri, handler);
        setHeaders(request, signToken);
        request.setBody(body);
        disableGZipEncoding(request);

        return request.getSyncResponse();
    }

    protected CommonHttpResponse getResponseToDeleteRequest(final URI uri) {
        return getResponseToDeleteRequest(uri, false);
    }

    protected CommonHttpResponse getResponseToDeleteRequest(final URI uri, boolean signToken) {
        final JsonResponseParser handler = new JsonResponseParser();
        // DELETE is tunnelled through POST with an empty body.
        final CommonHttpRequest<JSONObject> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, uri, handler);
        request.addHeader("X-HTTP-Method-Override", "DELETE");
        setHeaders(request, signToken);
        request.setBody("");

        return request.getSyncResponse();
    }

    protected CommonHttpResponse getResponseToPutRequest(final URI uri, final String body) {

        return getResponseToPutRequest(uri, body, false);
    }

    protected CommonHttpResponse getResponseToPutRequest(final URI uri, final String body, boolean signToken) {
        final JsonResponseParser handler = new JsonResponseParser();
        final CommonHttpRequest<JSONObject> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, uri, handler);
        request.addHeader("X-HTTP-Method-Override", "PUT");
        setHeaders(request, signToken);
        request.setBody(body);
        disableGZipEncoding(request);

        return request.getSyncResponse();
    }

    protected void setHeaders(CommonHttpRequest request) {
        request.addHeader("Accept", "application/json");
        request.addHeader("Content-Type", "application/xml; charset=UTF-8");
        // Delegates to setAuthHeader(request), which passes signToken as false.
        setAuthHeader(request);
    }

    protected void setHeaders(CommonHttpRequest request, boolean signToken) {
        request.addHeader("Accept", "application/json");
        request.addHeader("Content-Type", "application/xml; charset=UTF-8");
        setAuthHeader(request, signToken);
    }

    protected void setAuthHeader(CommonHttpRequest request) {
        setAuthHeader(request, false);
    }

    protected void setAuthHeader(CommonHttpRequest request, boolean signToken) {
            // The header value is a fixed scheme prefix followed by "appKey=" and the key;
            // signToken is not read in this body, so both flag values give the same header.
            request.addHeader("Authorization", "LivePerson appKey=" + appKey);
    }

    protected void disableGZipEncoding(CommonHttpRequest request) {
        request.disableGZipEncoding();
    }

    public String addVersion(String url) {
        if (!url.contains("?"))
            return url + "?v=" + version;
        else
            return url + "&v=" + version;
    }
}
