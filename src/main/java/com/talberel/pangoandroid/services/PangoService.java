/*
 * An IntentService that performs one HTTP request per incoming intent and publishes the outcome as
 * a RestResult on the default EventBus. The request is described by the intent's data URI and
 * extras. onHandleCommIntent first tries a response cached in the app's private files, keyed by
 * getCacheFileName of the URL, and serves it if the file is younger than the freshness tolerance.
 * Otherwise it builds a GET, POST, PUT or DELETE request, executes it with a 40 second timeout and
 * a persistent cookie store, and reads the body as text or as Base64. Outcomes are reported
 * through sendResult, which checks JSON for some request types, writes 2xx responses to the cache
 * through cacheResult, and posts the event.
 */
package com.talberel.pangoandroid.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.MyCheck.Comunication.PersistentCookieStore;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.FullMenu;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.events.RestResult;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so the per-request
 * instance field mRequestType is not touched by two requests at once.
 */
public class PangoService extends IntentService {
	/**
	 * The int stored under this key is used as an ordinal index into RequestType.values(), so it
	 * must lie within that enum's range.
	 */
	public static final String EXTRA_TYPE = "net.neilgoodman.android.restservicetutorial.TYPE";
	public static final String EXTRA_CONVERT_TO_JSON = "net.neilgoodman.android.restservicetutorial.CONVERT_TO_JSON";
	public static final String EXTRA_NEW_PANGO_WEB_API = "net.neilgoodman.android.restservicetutorial.NEW_PANGO_WEB_API";
	public static final String EXTRA_CACHE_RESULT = "net.neilgoodman.android.restservicetutorial.CACHE_RESULT";
	/**
	 * Milliseconds, because it is compared with the difference of currentTimeMillis and a file's
	 * lastModified; 0 or an absent extra skips the cache lookup entirely.
	 */
	public static final String EXTRA_FRESHNES_TOLLERANCE = "net.neilgoodman.android.restservicetutorial.TOLLETANCE";
	/**
	 * When true, the raw response bytes are returned Base64 encoded as a US-ASCII string instead
	 * of being decoded as UTF-8 text.
	 */
	public static final String EXTRA_RESULT_AS_BYTE_ARRAY = "net.neilgoodman.android.restservicetutorial.RESULT_AS_BYTE_ARRAY";
	/**
	 * One of the verb constants below; when absent it defaults to GET, and any other value builds
	 * no request.
	 */
	public static final String EXTRA_HTTP_VERB = "net.neilgoodman.android.restservicetutorial.EXTRA_HTTP_VERB";
	/**
	 * Values are turned into strings with toString, and entries with null values are dropped.
	 */
	public static final String EXTRA_PARAMS = "net.neilgoodman.android.restservicetutorial.EXTRA_PARAMS";
	/**
	 * Only the DELETE branch reads these; each entry becomes a request header.
	 */
	public static final String EXTRA_HEADERS = "EXTRA_HEADERS";
	public static final String TAG = PangoService.class.getSimpleName();
	private int mTimeoutCounter = 0;
	/**
	 * Set from EXTRA_TYPE for each intent; if an intent lacks that extra, the value left by the
	 * previous intent on this instance stays, and later logging calls name() on it, so a value
	 * must be present.
	 */
	private RequestType mRequestType = null;
	public static final String REST_RESULT = "net.neilgoodman.android.restservicetutorial.REST_RESULT";
	public static final int GET = 1;
	public static final int POST = 2;
	private static final int PUT = 3;
	private static final int DELETE = 4;

	/**
	 * IntentService needs a name for its worker thread; the class's simple name is used.
	 */
	public PangoService() {
		super(PangoService.TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent cannot be processed, so a failure with status 666 and no request type is
		// posted instead.
		if (intent != null) {
			onHandleCommIntent(intent);
		} else {
			PangoLogger.e(TAG, "onHandleIntent == null");
			sendResult("", 666, "The starting intent is null", false, null, false);
		}
	}

    private void onHandleCommIntent(Intent intent) {
		// The data URI is required: its string form serves both as the request URL and as the
		// cache key.
		Uri action = intent.getData();
		// Retrieve extras from intent
		Bundle extras = intent.getExtras();
		if (extras.containsKey(EXTRA_TYPE)) {
			mRequestType = RequestType.values()[extras.getInt(EXTRA_TYPE)];
		}

		// The key is derived from the full URL string, query included, so the same path with
		// different query parameters maps to different cache files; bodies from EXTRA_PARAMS play
		// no part in it.
		String cacheFilename = getCacheFileName(action.toString());

		int verb = extras.getInt(EXTRA_HTTP_VERB, GET);
		Bundle params = extras.getBundle(EXTRA_PARAMS);
		boolean convertToJSON = extras.getBoolean(EXTRA_CONVERT_TO_JSON, false);
		boolean newPangoWebAPI = extras.getBoolean
            (EXTRA_NEW_PANGO_WEB_API, false);
		boolean resultAsByteArray = extras.getBoolean(EXTRA_RESULT_AS_BYTE_ARRAY,
				false);
		Bundle headers = extras.getBundle(EXTRA_HEADERS);

		HttpContext localContext = new BasicHttpContext();
		// Binding the persistent store to the context makes cookies set by one request available
		// to later requests and app runs.
		CookieStore cookieStore = new PersistentCookieStore(App.getContext());
		// Bind custom cookie store
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// store to cache
		boolean doCacheResult = extras.getBoolean(EXTRA_CACHE_RESULT);
		// freshness
		int freshnessTolerance = extras.getInt(EXTRA_FRESHNES_TOLLERANCE);
		if (freshnessTolerance != 0) {
			try {
				File file = getFileStreamPath(cacheFilename);
				if (file.exists() && file.length() != 0) {
					long modDate = file.lastModified();
					long currentDate = System.currentTimeMillis();
					// A cached file counts as fresh only if its age is strictly between 0 and the
					// tolerance. With a tolerance of 60000, a file written 30000 ms ago is served,
					// and one written 90000 ms ago leads to a network request. A file stamped in
					// the future has a negative age and is ignored.
					if (currentDate - modDate > 0 && currentDate - modDate < freshnessTolerance) {
						DataInputStream in;
						String result = null;
						in = new DataInputStream(openFileInput(cacheFilename));
						try {
							// read length
							int len = in.readInt();
							if (len >= 0) {
								byte[] b = new byte[len];
								// read exactly len bytes
								in.readFully(b);
								result = new String(b, "UTF-8");
							} else {
								PangoLogger.e(
										"InputStream length not valid. deleting pango service cache.");
								deleteCache();
                                onHandleCommIntent(intent);
                                return;
                            }
                        } catch (EOFException eofe) {
                            // A truncated file is deleted and result stays null, so control falls
                            // through to the network request.
                            PangoLogger.e("Data Input Sample", "End of file reached");
                            deleteFile(cacheFilename);
                        } finally {
                            in.close();
                        }
                        if (result != null) {
                            PangoLogger.d("Sending cached result to for url: " + action.toString());
                            // Send cached response to receiving activity
                            sendResult(action.toString(), 0, result, false, mRequestType, true);
                            return;
                        }
                    }
                }
            } catch (IOException e1) {
                // Any I/O error while reading the cache is only printed, and the request is then
                // sent over the network.
                e1.printStackTrace();
            }
        }
        HttpRequestBase httpReqBase = null;
        // Stays -1 unless a POST URL carries an explicit port; it is used only to restore that
        // port on the POST URI and in the log line.
        int port = -1;
        HttpClient cli = null;
        try {
            switch (verb) {
            case GET:
                httpReqBase = new HttpGet();
                break;
            case POST:
                httpReqBase = new HttpPost();
                String requestUrl = action.toString();
                String requestUrlBase = "";
                String query = "";
                try {
                    // For POST the URL is split into a base of protocol, host and path, and a
                    // query that becomes the body. java.net.URL drops the port from this base, so
                    // setUriPort puts it back.
                    URL completeUrl = new URL(requestUrl);
                    requestUrlBase = completeUrl.getProtocol() + "://"
                            + completeUrl.getHost() + completeUrl.getPath();
                    query = completeUrl.getQuery();
                    port = completeUrl.getPort();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // An unparseable URL is used whole as the URI. query keeps its empty initial
                    // value, so no body is built from it.
                    requestUrlBase = action.toString();
                }
                URI uri = new URI(requestUrlBase);
                if (port != -1) {
                    uri = setUriPort(uri, port);
                }

                httpReqBase.setURI(uri);

                // For example, release "13" on SDK level 33 gives the User-Agent "Android-13-33".
                String androidVersionNumber = Build.VERSION.RELEASE;
                Integer androidVersionName = Build.VERSION.SDK_INT;

                HttpPost httpPost = (HttpPost) httpReqBase;
                httpPost.setHeader("User-Agent", "Android-"
                        + androidVersionNumber + "-"
                        + androidVersionName.toString());

                // EXTRA_PARAMS take priority. When they are present the URL's query is neither
                // sent as the body nor kept in the URI, which holds only the base.
                if (params != null) {
                    UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
                            paramsToList(params), HTTP.UTF_8);
                    httpPost.setEntity(ent);
                } else {
                    if (query != null && query.length() > 1) {
                        Bundle queryParams = new Bundle();
                        // Names and values are URL-decoded, so "a=1&b=x%20y&c" yields a="1", b="x
                        // y" and c="", where a pair with no "=" gets an empty value.
                        String[] assignedParams = query.split("&");
                        for (String assignedParam : assignedParams) {
                            if (assignedParam.length() > 0) {
                                int i = assignedParam.indexOf("=");
                                String paramName = URLDecoder.decode(
                                        i < 0 ? assignedParam : assignedParam.substring(0, i), "UTF-8");
                                String paramValue = URLDecoder
                                        .decode(i < 0 ? "" : assignedParam.substring(i + 1),
                                                "UTF-8");
                                queryParams.putString(paramName, paramValue);
                            }
                        }

                        // Three body formats are possible: a raw JSON body, JSON wrapped in one
                        // form field, or plain form fields.
                        if (convertToJSON) {
                            String jsonData = paramsToJSON(queryParams);
                            if (newPangoWebAPI) {
                                httpPost.setHeader("Content-Type",
                                        "application/json");

                                StringEntity requestLogon = new StringEntity(
                                        jsonData, HTTP.UTF_8);
                                httpPost.setEntity(requestLogon);
                            } else {
                                // Here the JSON text is sent as the value of a single form field
                                // named "input".
                                List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
                                paramList.add(new BasicNameValuePair("input",
                                        jsonData));
                                UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
                                        paramList, HTTP.UTF_8);
                                httpPost.setEntity(ent);
                            }
                        } else {
                            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
                                    paramsToList(queryParams), HTTP.UTF_8);
                            httpPost.setEntity(ent);
                        }
                    }
                }
                break;
            // PUT keeps the whole URL, query included, as its URI, and takes its body only from
            // EXTRA_PARAMS.
            case PUT:
                httpReqBase = new HttpPut();
                httpReqBase.setURI(new URI(action.toString()));
                HttpPut httpPut = (HttpPut) httpReqBase;

                if (params != null) {
                    UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
                            paramsToList(params), HTTP.UTF_8);
                    httpPut.setEntity(ent);
                }
                break;
            case DELETE:
                // DELETE sends no body: params are appended to the query string and headers are
                // added to the request.
                httpReqBase = new HttpDelete();
                attachUriWithQuery(httpReqBase, action, params, headers);
                break;
            default:
                break;
            }
            // An unrecognized verb ends handling here without posting any result.
            if (httpReqBase == null) {
                return;
            }

            // connection
            URI url = getUri(action);
            // GET requires an absolute URI; the thrown exception is reported by the
            // URISyntaxException handler below.
            if (verb == GET && (url == null || !url.isAbsolute())) {
                throw new URISyntaxException(action.toString(), "Request URL could not be parsed");
            }
            encodeParams(action.toString());

            HttpResponse response = null;
            String resultString = null;

            HttpParams httpParameters = new BasicHttpParams();
            // 40000 ms is applied both to establishing the connection and to waiting for data on
            // the socket.
            int timeoutConnection = 1000 * 40; // 40 seconds
            PangoLogger.i("setting connection timeout (" + timeoutConnection + "ms) for: " + mRequestType.name());
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);

            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            cli = new DefaultHttpClient(httpParameters);

            if (verb == GET) {
                PangoLogger.d("Executing request: " + verbToString(verb) + ": " + url.toString());
            } else {
                PangoLogger.d("Executing request: " + verbToString(verb) + ": " + action.toString() + " port:" + port);
            }

            long startedOn = System.currentTimeMillis();
            boolean socketTimedOut = false;
            try {
                if (verb == GET) {
                    // The GET request is rebuilt here around the URI from getUri; the HttpGet
                    // created in the switch was never given a URI.
                    httpReqBase = new HttpGet();
                    httpReqBase.setURI(url);
                    response = cli.execute(httpReqBase, localContext);
                } else {

                    // Execute request
                    response = cli.execute(httpReqBase, localContext);
                }
            } catch (SocketTimeoutException ste) {
                socketTimedOut = true;
            }
            // Measures only the execute call, from sending to the response headers, not the body
            // read that follows.
            long duration = (System.currentTimeMillis() - startedOn);
            HttpEntity resEntity = null;
            StatusLine status = null;
            if (response != null) {
                resEntity = response.getEntity();
                status = response.getStatusLine();
            }
            // Remains 0 when no response was received.
            int statusCode = 0;
            if (status != null) {
                statusCode = status.getStatusCode();
            }
            if (resEntity != null) {
                // An exact comparison with the whole URI string. When it matches, the body is read
                // in one piece by EntityUtils, so the per-line handling below is skipped.
                if (action.toString().equals("takanon")) {
                    resultString = EntityUtils.toString(resEntity);
                } else {
                    StringBuilder sb = new StringBuilder();
                    InputStream is = resEntity.getContent();

                    // The body is read one byte at a time into a growable buffer with an initial
                    // capacity of 50, then Base64 encoded; for example, 3 bytes become 4
                    // characters. Caching applies here as for text.
                    if (resultAsByteArray) {
                        try {
                            BufferedInputStream bis = new BufferedInputStream(is);
                            ByteArrayBuffer baf = new ByteArrayBuffer(50);

                            int current = 0;
                            while ((current = bis.read()) != -1) {
                                baf.append((byte) current);
                            }
                            resultString = new String(Base64.encodeBase64(baf.toByteArray()), "US-ASCII");

                            sendResult(action.toString(), statusCode, resultString, doCacheResult, mRequestType, false);
                            return;

                        } catch (Exception e) {
                            e.printStackTrace();
                            sendResult(action.toString(), 666, "There was a problem when reading the response.", false, mRequestType, false);
                            return;
                        }
                    }

                    // readLine strips line endings and a "\n" is appended to each line, so CRLF
                    // becomes LF and the text always ends with a newline, even if the body did
                    // not.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                    try {
                        String line = "";
                        while ((line = rd.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                    } finally {
                        rd.close();
                    }
                    resultString = sb.toString();
                }

                // Responses with non-2xx status codes are still posted, but sendResult caches only
                // 2xx codes.
                sendResult(action.toString(), statusCode, resultString, doCacheResult, mRequestType, false);

            } else {
                // After a socket timeout, a short request to a public site tests connectivity and
                // decides between retrying and giving up.
                if (socketTimedOut) {
                    PangoLogger.e("socket timed out. checking connection with google and retrying");
                    HttpGet httpGet = new HttpGet("http://www.google.com");
                    HttpParams httpParameters2 = new BasicHttpParams();
                    // The probe uses a 3 s connect timeout and a 5 s read timeout, far shorter
                    // than the main request's.
                    int timeoutConnection2 = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters2,
                            timeoutConnection2);
                    int timeoutSocket2 = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters2,
                            timeoutSocket2);
                    DefaultHttpClient httpClient = new DefaultHttpClient(
                            httpParameters2);
                    try {
                        Log.i(TAG, "Checking network connection...");
                        httpClient.execute(httpGet);
                        Log.i(TAG,
                                "Connection to Google.com is OK. retrying("
                                        + mTimeoutCounter + " time) now for :" + mRequestType.name());
                        // If the probe succeeds, the whole intent is handled again from the start,
                        // including the cache lookup.
                        onHandleCommIntent(intent);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "Connection unavailable");
                        // If the probe fails, a result with status 0 and a null body is posted,
                        // since no status line was ever received.
                        sendResult(action.toString(), statusCode, null,
                                false, mRequestType, false);
                    }
                } else {
                    // Reached when a response was received without a timeout but carried no
                    // entity; it is reported as 666 with a null result.
                    Log.e(TAG, "Response is null");
                    sendResult(action.toString(), 666, null, false,
                            mRequestType, false);
                }
            }
            PangoLogger.i("response - " + mRequestType.name() + " duration: "
                    + duration + " ms");
        } catch (URISyntaxException e) {
            PangoLogger.e(TAG,
                    "URI syntax was incorrect. " + verbToString(verb) + ": "
                            + action.toString(), e);
            sendResult(action.toString(), 666, "URI syntax was incorrect. ",
                    false, mRequestType, false);
        } catch (UnsupportedEncodingException e) {
            PangoLogger.e(TAG,
                    "A UrlEncodedFormEntity was created with an unsupported encoding.",
                    e);
            sendResult(action.toString(), 666,
                    "A UrlEncodedFormEntity was created with an unsupported encoding",
                    false, mRequestType, false);
        } catch (ConnectTimeoutException e) {
            PangoLogger.e(TAG, "There was a problem when sending the request.", e);
            sendResult(action.toString(), 666,
                    "There was a problem when sending the request.", false,
                    mRequestType, false);
        } catch (IOException e) {
            PangoLogger.e(TAG, "There was a problem when sending the request.", e);
            sendResult(action.toString(), 666,
                    "There was a problem when sending the request.", false,
                    mRequestType, false);
        } finally {
            // Shuts down the main client's connections on every path once the client exists,
            // including the early returns above.
            if (cli != null) {
                cli.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Rebuilds the URI with an explicit port and keeps every other component. If the rebuild
     * fails, the original URI, without the port, is returned.
     */
    private URI setUriPort(URI uri, int port) {
        URI newURI;
        try {
            newURI = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), port, uri.getPath(), uri.getQuery(), uri.getFragment());
        } catch (URISyntaxException e) {
            PangoLogger.e("Updating URI port failed " + e.getReason());
            newURI = uri;
        }
        return newURI;
    }

    private URI getUri(Uri action) {
        URI url = null;
        try {
            String requestUrl = action.toString();
            String requestUrlBase = "";
            String query = "";
            URL completeUrl = null;
            try {
                completeUrl = new URL(requestUrl);
                String port = "";
                if (completeUrl.getPort() != -1) {
                    port = ":" + completeUrl.getPort();
                }
                requestUrlBase = completeUrl.getProtocol() + "://" + completeUrl.getHost() + port + completeUrl.getPath();

                query = completeUrl.getQuery();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // If java.net.URL cannot parse the string, the string is handed to the URI constructor
            // as it is, which can throw, leaving the method to return null.
            if (completeUrl == null) {
                return new URI(action.toString());
            }
            Uri.Builder uriBuilder = Uri.parse(requestUrlBase).buildUpon();

            if (query != null && query.length() > 1) {
                String[] assignedParams = query.split("&");
                for (String assignedParam : assignedParams) {
                    if (assignedParam.length() > 0) {
                        int i = assignedParam.indexOf("=");
                        String paramName = i < 0 ? assignedParam : assignedParam.substring(0, i);
                        String paramValue = i < 0 ? "" : assignedParam.substring(i + 1);
                        uriBuilder.appendQueryParameter(paramName, paramValue);
                    }
                }
            }

            Uri uri = uriBuilder.build();
            String httpLabel = "http";
            // The scheme is chosen only by prefix: any URL not starting with "https" is sent as
            // http.
            if (completeUrl.toString().startsWith("https")) {
                httpLabel = "https";
            }
            url = URIUtils.createURI(httpLabel, completeUrl.getHost(), completeUrl.getPort(), completeUrl.getPath(), uri.getQuery(), null);
        } catch (URISyntaxException e) {
            PangoLogger.e("error creating URI for " + action.toString());
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Rebuilds the URL as getUri does, but percent-encodes the "signature" value once before the
     * builder encodes it again. For example, "a+b/" becomes "a%2Bb%2F" and then appears as
     * "a%252Bb%252F" in the returned string.
     */
    private String encodeParams(String requestUrl) {
        String requestUrlBase = "";
        String query = "";
        try {
            URL completeUrl = new URL(requestUrl);
            String port = "";
            if (completeUrl.getPort() != -1) {
                port = ":" + completeUrl.getPort();
            }

            requestUrlBase = completeUrl.getProtocol() + "://" + completeUrl.getHost() + port + completeUrl.getPath();
            query = completeUrl.getQuery();
        } catch (MalformedURLException e) {
            // On a malformed URL the base stays empty and the query stays empty, so the builder
            // starts from an empty string.
            e.printStackTrace();
        }

        Uri.Builder uriBuilder = Uri.parse(requestUrlBase).buildUpon();
        if (query != null && query.length() > 1) {
            String[] assignedParams = query.split("&");
            for (String assignedParam : assignedParams) {
                if (assignedParam.length() > 0) {
                    int i = assignedParam.indexOf("=");
                    String paramName = i < 0 ? assignedParam : assignedParam.substring(0, i);
                    String paramValue = i < 0 ? "" : assignedParam.substring(i + 1);
                    // only the signature value is pre-encoded
                    if (paramName.equals("signature")) {
                        try {
                            paramValue = URLEncoder.encode(paramValue, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    uriBuilder.appendQueryParameter(paramName, paramValue);
                }
            }
        }

        Uri uri = uriBuilder.build();
        return uri.toString();
    }

    /**
     * The cache name is Utils.getSHA1 of the URL string. If that throws, every URL falls back to
     * the same fixed name "ignore.me".
     */
    private String getCacheFileName(String filename) {
        String cacheFilename = "ignore.me";
        try {
            cacheFilename = new Utils().getSHA1(filename);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return cacheFilename;
    }

    /**
     * Deletes only files in the private files directory whose names are exactly 40 hexadecimal
     * characters; files with any other name, including the fixed fallback name, are kept.
     */
    private void deleteCache() {
        File[] dir = getFilesDir().listFiles();
        Log.d("Files", "Size: " + dir.length);
        for (File aDir : dir) {
            String filename = aDir.getName();
            Log.d("Files", "FileName:" + filename);
            if (filename.matches("[a-fA-F0-9]{40}")) {
                Log.i("Files", "deleting pango cache file - " + aDir.getAbsolutePath());
                deleteFile(filename);
            }
        }
    }

    /**
     * Takes an absolute file path, such as the fileCachePath carried in a RestResult, rather than
     * a URL. A null path is only logged, and any exception during deletion is printed and
     * swallowed.
     */
    public static void clearCacheForUrl(String path) {
        try {
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                PangoLogger.e("can't clear cache for url. url path is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the length-prefixed UTF-8 form that the cache read expects, replacing any earlier
     * file with the same name. Results longer than 64000 characters are only logged and are still
     * written. Returns the absolute path whenever a name was computed, or null if none was.
     */
    private String cacheResult(String url, String result) {
        String cacheFileName = null;
        try {
            cacheFileName = getCacheFileName(url);
            DataOutputStream out = new DataOutputStream(openFileOutput(cacheFileName, Context.MODE_PRIVATE));
            try {
                if (result.length() > 64000) {
                    PangoLogger.e("trying to cache a string with length = " + String.valueOf(result.length()));
                }
//              write length
                byte[] byteArr = result.getBytes("UTF-8");
                out.writeInt(byteArr.length);
                out.write(byteArr);
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            PangoLogger.e("Not caching respone due to FileNotFoundException problem");
        } catch (IOException e) {
            PangoLogger.e("Not caching respone due to IOException problem");
        }
        String fullPath = null;
        if (cacheFileName != null) {
            fullPath = getFileStreamPath(cacheFileName).getAbsolutePath();
        }
        return fullPath;
    }

    private void sendResult(String url, int statusCode, String result, boolean doCacheResult,
                            RequestType typ, boolean isResultFromCache) {
        String fileCachePath = null;

        long responseTimeStamp = System.currentTimeMillis();
        // check json before we cache it
        if (doCacheResult) {
            Gson gson = new Gson();
            JsonParseException exception = null;
            if (typ == RequestType.FULL_MENU) {
                try {
                    gson.fromJson(result, FullMenu.class);
                } catch (JsonParseException e) {
                    doCacheResult = false;
                    exception = e;
                }
            } else if (typ == RequestType.APP_LINKS) {
                Type token = new TypeToken<List<AppLink>>() {
                }.getType();
                try {
                    gson.fromJson(result, token);
                } catch (JsonParseException e) {
                    doCacheResult = false;
                    exception = e;
                }
            }
            // exception is non-null here, because doCacheResult turns false only inside a catch
            // block; typ must be non-null for the name() call.
            if (!doCacheResult) {
                PangoLogger.e(typ.name()
                        + " json is not parsable. not saving to cache. exception = "
                        + exception.getMessage());
            }
        }
        // Only success codes are cached: 200 is written, while 304 or 0 is not.
        if (doCacheResult && statusCode >= 200 && statusCode < 300) {
            fileCachePath = cacheResult(url, result);
        }
        // Cached results carry the cache file's modification time, so subscribers can tell how old
        // the data is; fresh results carry the current time.
        if (isResultFromCache) {
            responseTimeStamp = getCachedFileTimeStamp(url);
        }
        RestResult r = new RestResult(typ, result, statusCode, fileCachePath, isResultFromCache, responseTimeStamp);
        EventBus.getDefault().post(r);
    }

    /**
     * Falls back to the current time when the cache file is missing or empty.
     */
    private long getCachedFileTimeStamp(String url) {
        long lastModified = System.currentTimeMillis();
        String cacheFileName = getCacheFileName(url);
        File cachedFile = getFileStreamPath(cacheFileName);
        if (cachedFile.exists() && cachedFile.length() != 0) {
            lastModified = cachedFile.lastModified();
        } else {
            PangoLogger.e("error getting cached file last modified date");
        }
        return lastModified;
    }

    /**
     * Headers are added first. params, when present, are appended to the URI's query; otherwise
     * the URI is used as given. On a syntax error the URI is left unset and the error is only
     * logged.
     */
    private static void attachUriWithQuery(HttpRequestBase request, Uri uri,
                                           Bundle params, Bundle headers) {
        try {
            if (headers != null) {
                for (BasicNameValuePair param : paramsToList(headers)) {
                    request.addHeader(param.getName(), param.getValue());
                }
            }

            if (params == null) {
                // No params were given or they have already been
                // attached to the Uri.
                request.setURI(new URI(uri.toString()));
            } else {
                Uri.Builder uriBuilder = uri.buildUpon();
                // Loop through your params and append them to the Uri.Builder.
                for (BasicNameValuePair param : paramsToList(params)) {
                    uriBuilder.appendQueryParameter(param.getName(), param.getValue());
                }
                uri = uriBuilder.build();
                request.setURI(new URI(uri.toString()));
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "URI syntax was incorrect: " + uri.toString(), e);
        }
    }

    /**
     * Any value other than the four verb constants yields an empty string.
     */
    private static String verbToString(int verb) {
        return verb == GET ? "GET" :
                verb == POST ? "POST" :
                        verb == PUT ? "PUT" :
                                verb == DELETE ? "DELETE" : "";
    }

    /**
     * Each value is converted with toString, so an int 5 becomes "5". The list follows the
     * bundle's key set order, and the initial capacity is the bundle's size.
     */
    private static List<BasicNameValuePair> paramsToList(Bundle params) {
        ArrayList<BasicNameValuePair> formList = new ArrayList<BasicNameValuePair>(
                params.size());
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) { // Parameters can have null values
                formList.add(new BasicNameValuePair(key, value.toString()));
            }
        }

        return formList;
    }

    /**
     * Every value is stored as a string, so a number 5 becomes {"n":"5"} rather than {"n":5}; keys
     * with null values are omitted.
     */
    private static String paramsToJSON(Bundle params) {
        Map<String, Object> data = new HashMap<String, Object>();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                // Parameters can have null
                // values
                data.put(key, value.toString());
            }
        }
        JSONObject json = new JSONObject(data);
        return json.toString();
    }
}
