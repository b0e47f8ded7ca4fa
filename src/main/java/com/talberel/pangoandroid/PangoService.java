package com.talberel.pangoandroid;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.MyCheck.Comunication.PersistentCookieStore;
import com.galrino.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.FullMenu;
import com.talberel.pangoandroid.entities.RequestType;
import com.talberel.pangoandroid.events.RestResult;

import de.greenrobot.event.EventBus;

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
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * This service handles a request to a REST API. It is started by calling
 * the method startService and passing in an intent that holds a URI to
 * a web service. The URI should be for an HTTP request. The extras of this same
 * intent should hold the HTTP verb to use (GET, POST, PUT, DELETE), the name/value
 * pairs to use as arguments/headers (this depends on the HTTP verb) and the request
 * type. The result is posted as a RestResult on the EventBus.
 *
 */
public class PangoService extends IntentService {
	private static final String TAG = "PangoService";

	public static final int GET = 1;
    public static final int POST = 2;
    private static final int PUT = 3;
    private static final int DELETE = 4;

    public static final String REST_RESULT = "net.example.android.restservicetutorial.REST_RESULT";

    /**
     * This extra holds the HTTP verb to perform on the given URI.
     */
    public static final String EXTRA_HTTP_VERB = "net.example.android.restservicetutorial.EXTRA_HTTP_VERB";
    
    /**
     * This extra holds the parameters to use in the HTTP call.
     * POST and PUT send them as a form encoded body, DELETE appends them
     * to the query string.
     */
    public static final String EXTRA_PARAMS = "net.example.android.restservicetutorial.EXTRA_PARAMS";
    
    /**
     * If true, then the result will be cached.
     */
    public static final String EXTRA_CACHE_RESULT = "net.example.android.restservicetutorial.CACHE_RESULT";
    
    
    
    
    /**
     * If true, then the query parameters of a POST URL will be converted to a JSON object and then sent to the API
     */
    public static final String EXTRA_CONVERT_TO_JSON = "net.example.android.restservicetutorial.CONVERT_TO_JSON";
    
    /**
     * If true, then the JSON is sent as the request body with content type application/json
     * instead of an "input" form field
     */
    public static final String EXTRA_NEW_PANGO_WEB_API = "net.example.android.restservicetutorial.NEW_PANGO_WEB_API";

    /**
     * This extra holds the ordinal of the RequestType that identifies what type of call
     * this request was. This can be used to differentiate between responses when
     * multiple calls are made to this service.
     */
    public static final String EXTRA_TYPE = "net.example.android.restservicetutorial.TYPE";

    /**
     * number of milliseconds that a cached result is considered fresh.
     * 0 to ignore cache.
     */
    public static final String EXTRA_FRESHNES_TOLLERANCE = "net.example.android.restservicetutorial.TOLLETANCE";

    /**
     * This extra holds headers to add to a DELETE request.
     */
    public static final String EXTRA_HEADERS = "EXTRA_HEADERS";

    private int mTimeoutCounter = 0;
    private RequestType mRequestType = null;

    public PangoService() {
        super("PangoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null ) {
            // perform communication intent
            mTimeoutCounter = 0;
            onHandleCommIntent(intent);
        } else {
            // error case
            PangoLogger.e(TAG, "onHandleIntent == null");
            sendResult("", 666, "The starting intent is null", false, null, false);
        }


    }

    //region Comm Intent
    private void onHandleCommIntent(Intent intent) {
        Uri action = intent.getData();
        Bundle extras = intent.getExtras();

        if (extras.containsKey(EXTRA_TYPE))
            mRequestType = RequestType.values()[extras.getInt(EXTRA_TYPE)];

        String cacheFilename = getCacheFileName(action.toString());
        int httpVerb = extras.getInt(EXTRA_HTTP_VERB, GET);
        Bundle params = extras.getBundle(EXTRA_PARAMS);
        boolean convertToJSON = extras.getBoolean(EXTRA_CONVERT_TO_JSON, false); // Defaults to FALSE
        boolean newPangoWebAPI = extras.getBoolean(EXTRA_NEW_PANGO_WEB_API, false); // Defaults to FALSE
        Bundle headers = extras.getBundle(EXTRA_HEADERS);

        // cookies are kept in a persistent store shared by all requests
        HttpContext localContext = new BasicHttpContext();
        HttpRequestBase request;
        CookieStore cookieStore = new PersistentCookieStore(getApplicationContext());
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        // examine cache variables for this request
        boolean doCacheResult = extras.getBoolean(EXTRA_CACHE_RESULT);
        int feshnessTolerance = extras.getInt(EXTRA_FRESHNES_TOLLERANCE);
        // check if caching was requested
        if (feshnessTolerance != 0) {
            try {
                File file = getFileStreamPath(cacheFilename);
                if (file.exists()
                        && file.length() != 0
                        && System.currentTimeMillis() - file.lastModified() > 0
                        && System.currentTimeMillis() - file.lastModified() < feshnessTolerance) {
                    // read result from exiting cache
                    DataInputStream in = new DataInputStream(openFileInput(cacheFilename));
                    String resultStringFromCache = null;
                    try {
                        int length = in.readInt();
                        if (length >= 0) {
                            byte[] msg = new byte[length];
                            in.readFully(msg);
                            String resultJson = new String(msg, "UTF-8");
                            resultStringFromCache = resultJson;
                        } else {
                            PangoLogger.e("InputStream length not valid. deleting pango service cache.");
                            deleteCache();
                            onHandleCommIntent(intent);
                            return;
                        }
                    } catch (EOFException e) {
                        PangoLogger.e("Data Input Sample", "End of file reached");
                        deleteFile(cacheFilename);
                    } finally {
                        in.close();
                    }
                    if (resultStringFromCache != null) {
                        PangoLogger.d("Sending cached result to for url: " + action.toString());
                        sendResult(action.toString(), 0, resultStringFromCache, false, mRequestType, true);

                        // no need to get further
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        int urlPort = -1;
        long timeStarted = 0;
        long timeFinished = 0;
        HttpClient httpclient = null;

        try {
            // Handle HTTP verbs
            switch (httpVerb) {
                case GET:
                    request = new HttpGet();
                    break;

                case DELETE:
                    request = new HttpDelete();
                    attachUriWithQuery(request, action, params, headers);
                    break;

                case POST:

                    URL originalURL;
                    String ActuallURL = action.toString();
                    String originalPathAndQuery = "";
                    try {
                        originalURL = new URL(ActuallURL);
                        ActuallURL = originalURL.getProtocol() + "://" + originalURL.getHost() + originalURL.getPath();
                        originalPathAndQuery = originalURL.getQuery();
                        urlPort = originalURL.getPort();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        ActuallURL = action.toString();
                    }



                    request = new HttpPost();
                    URI uri = new URI(ActuallURL);
                    if (urlPort != -1) {
                        uri = setUriPort(uri, urlPort);
                    }

                    request.setURI(uri);
                    String androidVersion = Build.VERSION.RELEASE;
                    Integer sdkVersion = Build.VERSION.SDK_INT;
                    ((HttpPost) request).setHeader("User-Agent", "Android-" + androidVersion + "-" + sdkVersion.toString());

                    // Attach any parameters
                    if (params != null) {
                        HttpEntity entity = new UrlEncodedFormEntity(paramsToList(params), HTTP.UTF_8);
                        ((HttpPost) request).setEntity(entity);
                    }
                    // if query string is passed via body then create a proper post body
                    else if (originalPathAndQuery != null && originalPathAndQuery.length() > 1) {
                        Bundle newParams = new Bundle();
                        String[] queryValues = originalPathAndQuery.split("&");
                        for (String s : queryValues) {
                            if (s.length() > 0) {
                                int equalsIdx = s.indexOf("=");
                                String key = URLDecoder.decode(equalsIdx < 0 ? s : s.substring(0, equalsIdx), HTTP.UTF_8);
                                String value = URLDecoder.decode(equalsIdx < 0 ? "" : s.substring(equalsIdx + 1), HTTP.UTF_8);
                                newParams.putString(key, value);
                            }
                        }

                        if (convertToJSON) {
                            String json = paramsToJSON(newParams);
                            if (newPangoWebAPI) {
                                ((HttpPost) request).setHeader("Content-Type", "application/json");
                                ((HttpPost) request).setEntity(new StringEntity(json, HTTP.UTF_8));
                            } else {
                                List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
                                nameValuePairs.add(new BasicNameValuePair("input", json));
                                HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                                ((HttpPost) request).setEntity(entity);
                            }
                        } else {
                            HttpEntity entity = new UrlEncodedFormEntity(paramsToList(newParams), HTTP.UTF_8);
                            ((HttpPost) request).setEntity(entity);
                        }
                    }
                    break;

                case PUT:
                    // Create a new HttpPut object
                    request = new HttpPut();
                    request.setURI(new URI(action.toString()));

                    if(params != null) {
                        HttpEntity entity = new UrlEncodedFormEntity(paramsToList(params), HTTP.UTF_8);
                        ((HttpPut)request).setEntity(entity);
                    }
                    break;

                default:
                    // Do nothing
                    request = null;
                    break;
            }

            if (request == null) {
                return;
            }

            HttpResponse response = null;
            HttpParams httpParams = new BasicHttpParams();

            int timeout = 15000;
            if (action.toString().contains("/GetParamsXmlNode")) {
                timeout = 15000;
            }

            PangoLogger.i("setting connection timeout(" + timeout + "ms) for: " + mRequestType.name());
            HttpConnectionParams.setSoTimeout(httpParams, timeout);

            // Create a new HttpClient
            httpclient = new DefaultHttpClient(httpParams);

            URI uri = getUri(action);
            // the encoded result is not used
            encodeParams(action.toString());



            // Execute the request
            if (httpVerb == GET) {
                PangoLogger.d("Executing request: " + verbToString(httpVerb) + ": " + uri.toString());
            } else {
                PangoLogger.d("Executing request: " + verbToString(httpVerb) + ": " + action.toString() + " port:" + urlPort);
            }


            boolean timeoutException = false;
            timeStarted = System.currentTimeMillis();
            if (httpVerb == GET) {
                try {
                    HttpGet httpGet = new HttpGet();
                    httpGet.setURI(uri);
                    response = httpclient.execute(httpGet, localContext);
                } catch (SocketTimeoutException e) {
                    timeoutException = true;
                    mTimeoutCounter++;
                }
            } else {
                try {
                    response = httpclient.execute(request, localContext);
                } catch (SocketTimeoutException e) {
                    timeoutException = true;
                    mTimeoutCounter++;
                }
            }

            timeFinished = System.currentTimeMillis();

            // Get hold of the response entity
            HttpEntity entity = null;
            StatusLine responseStatus = null;
            int statusCode = 0;

            if (response != null) {
                entity = response.getEntity();
                responseStatus = response.getStatusLine();
            }


            if (responseStatus != null) {
                statusCode = responseStatus.getStatusCode();
            }

            // A valid response was received

            if (entity != null) {
                String responseString = "";
                if (action.toString().equals("/takanon.html")) {
                    responseString = EntityUtils.toString(entity);
                } else {
                    StringBuilder responseStringBuilder = new StringBuilder();
                    // Read the response body line by line
                    InputStream inputStream = entity.getContent();
                    BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                    try {
                        String line;
                        while ((line = r.readLine()) != null) {
                            responseStringBuilder.append(line).append("\n");
                         }
                    } finally {
                        r.close();
                    }

                    responseString = responseStringBuilder.toString();
                }

                // Post the result
                sendResult(action.toString(), statusCode, responseString, doCacheResult, mRequestType, false);
            } else if (timeoutException && mTimeoutCounter < 3) {

                PangoLogger.e("socket timed out. checking connection with google and retrying");

                //Check if we can ping google
                HttpGet checkGet = new HttpGet("http://www.google.com");
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 3000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 5000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);


                DefaultHttpClient checkHttpClient = new DefaultHttpClient(httpParameters);

                try {
                    Log.i(TAG, "Checking network connection...");
                    checkHttpClient.execute(checkGet);

                    Log.i(TAG, "Connection to Google.com is OK. retrying(" + mTimeoutCounter + " time) now for :" + mRequestType.name());
                    onHandleCommIntent(intent); //retry the same intent if connection is restored.
                    return;

                } catch(IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Connection unavailable");
                    sendResult(action.toString(), statusCode, null, false, mRequestType, false);
                }
            } else {
                Log.e(TAG, "Response is null");
                sendResult(action.toString(), 666, null, false, mRequestType, false);
            }

            PangoLogger.i("response - "+ mRequestType.name() + " duration: " + (timeFinished - timeStarted) + " ms");

        } catch (URISyntaxException e) {
            PangoLogger.e(TAG, "URI syntax was incorrect. "+verbToString(httpVerb)+": " + action.toString(), e);
            sendResult(action.toString(), 666, "URI syntax was incorrect. ", false, mRequestType, false);
        } catch (UnsupportedEncodingException e) {
            PangoLogger.e(TAG, "A UrlEncodedFormEntity was created with an unsupported encoding.", e);
            sendResult(action.toString(), 666, "A UrlEncodedFormEntity was created with an unsupported encoding", false, mRequestType, false);
        } catch (IOException e) {
            PangoLogger.e(TAG, "There was a problem when sending the request.", e);
            sendResult(action.toString(), 666, "There was a problem when sending the request.", false, mRequestType, false);
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    private URI setUriPort(URI uri, int urlPort) {
	    try {
		    return new URI(uri.getScheme(), uri.getUserInfo(),
				    uri.getHost(), urlPort, uri.getPath(),
				    uri.getQuery(), uri.getFragment());
	    } catch (URISyntaxException e) {
		    PangoLogger.e("Updating URI port failed " + e.getReason());
	    }

	    return uri;
	}

	//endregion

    //region Uri Helpers
    private URI getUri(Uri action) {
        try {
            String ActuallURL = "";
            String urlQuery = "";
            URL originalURL = null;
            Uri.Builder uriBuilder ;

            {
                try {
                    originalURL = new URL(action.toString());
                    String port = "";
                    if (originalURL.getPort() != -1) {
                        port = ":" + originalURL.getPort();
                    }
                    ActuallURL = originalURL.getProtocol() + "://" + originalURL.getHost() + port + originalURL.getPath();
                    urlQuery = originalURL.getQuery();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                if (originalURL == null) {
                    return new URI(action.toString());
                }
                uriBuilder = Uri.parse(ActuallURL).buildUpon();
                if (urlQuery != null && urlQuery.length() > 1) {
                    String[] queryValues = urlQuery.split("&");
                    for (String s : queryValues) {
                        if (s.length() > 0) {// skip empty pairs
                            int equalsIdx = s.indexOf("=");
                            String key = equalsIdx < 0 ? s : s.substring(0, equalsIdx);
                            String value = equalsIdx < 0 ? "" : s.substring(equalsIdx + 1);
                            uriBuilder.appendQueryParameter(key, value);
                        }
                    }
                }
            }
            Uri uri = uriBuilder.build();
            String preProtocol = "http";
            if(originalURL.toString().startsWith("https")){
	            preProtocol = "https";
            }
            return URIUtils.createURI(preProtocol, originalURL.getHost(), originalURL.getPort(), originalURL.getPath(), uri.getQuery(), null);
        }
        catch (URISyntaxException e) {
            PangoLogger.e("error creating URI for " + action.toString());
            e.printStackTrace();
            return null;
        }
    }

    private String encodeParams(String action) {
        URL originalURL;
        String ActuallURL = "";
        String urlQuery = "";
        {
            try {
                originalURL = new URL(action);
                String port = "";
                if(originalURL.getPort() != -1){
                    port = ":"+originalURL.getPort();
                }
                ActuallURL = originalURL.getProtocol()+"://"+originalURL.getHost()+port+originalURL.getPath();
                urlQuery = originalURL.getQuery();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }

        Uri.Builder uriBuilder = Uri.parse(ActuallURL).buildUpon();
        if(urlQuery != null && urlQuery.length() > 1){
            String[] queryValues = urlQuery.split("&");
            for(String s:queryValues){
                if(s.length() > 0) {// skip empty pairs
                    int equalsIdx = s.indexOf("=");
                    String key = equalsIdx < 0 ? s : s.substring(0, equalsIdx);
                    String value = equalsIdx < 0 ? "" : s.substring(equalsIdx + 1);
                    if (key.equals("signature")) {
                        try {
                            value = URLEncoder.encode(value, HTTP.UTF_8);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    uriBuilder.appendQueryParameter(key, value);
                }
            }
        }
        Uri uri = uriBuilder.build();


        return uri.toString();

    }
    //endregion

    //region Cache helpers
    private String getCacheFileName(String cacheUri)
    {
        String cacheFilename = "ignore.me"; // fallback name if hashing fails

        try {
            cacheFilename = StringUtils.SHA1(cacheUri);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cacheFilename;
    }
    private void deleteCache() {
        File file = getFilesDir();
        File[] subFiles = file.listFiles();
        Log.d("Files", "Size: "+ subFiles.length);
        for (File subFile : subFiles) {
            String[] split = subFile.getAbsolutePath().split("/");
            String filename = split[split.length - 1];
            Log.d("Files", "FileName:" + filename);
            if (filename.matches("[a-fA-F0-9]{40}")) {
                Log.i("Files", "deleting pango cache file - " + subFile.getAbsolutePath());
                deleteFile(filename);
            }
        }
    }

    /**
     * Clear cache for a specific file (based of its url)
     *
     * @param urlPath - file url to be removed
     */
    public static void clearCacheForUrl(String urlPath) {
        try {
            if (urlPath != null) {

                File cacheFiles = new File(urlPath);
                if (cacheFiles != null && cacheFiles.exists()) {
                    cacheFiles.delete();
                }
            } else {
                PangoLogger.e("can't clear cache for url. url path is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String cacheResult(String url, String resultString) {
        String cacheFilename = null;

        try {

            cacheFilename = getCacheFileName(url);
            // Write the result cache to file
            DataOutputStream out = new DataOutputStream(openFileOutput(cacheFilename, MODE_PRIVATE));
            try {
                if (resultString.length() > 64000) {
                    PangoLogger.e("trying to cache a string with length = " + String.valueOf(resultString.length()));
                }
                byte[] bytes = resultString.getBytes("UTF-8");
                out.writeInt(bytes.length);
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            PangoLogger.e("Not caching respone due to FileNotFoundException problem");

        } catch (IOException e) {
            PangoLogger.e("Not caching respone due to IOException problem");
        }

        return cacheFilename != null ? getFileStreamPath(cacheFilename).getAbsolutePath() : null;
    }
    //endregion

    /**
     * Posts the response as a RestResult on the EventBus, caching it first when requested.
     *
     * @param endpoint          - the requested url, used as the cache key.
     * @param statusCode        - http response status int.
     * @param resultData        - the response string received from the http request.
     * @param cacheResult       - whether the result should be cached.
     * @param typ               - service request type.
     * @param isResultFromCache - whether the result was read from the cache.
     */
    private void sendResult(String endpoint, int statusCode, String resultData, boolean cacheResult, RequestType typ, boolean isResultFromCache) {

        String cacheFilePath = null;
        long responseTimeStamp = System.currentTimeMillis();
        if (cacheResult) {
            // verify that the response is valid for caching
            Gson gson = new Gson();
            JsonParseException jsonParseException = null;
            if (typ == RequestType.FULL_MENU) {
                try {
                    gson.fromJson(resultData, FullMenu.class);
                } catch (JsonParseException ex) {
                    jsonParseException = ex;
                    cacheResult = false;
                }
            } else if (typ == RequestType.APP_LINKS) {
                try {
                    Type listType = new TypeToken<List<AppLink>>() {
                    }.getType();
                    gson.fromJson(resultData, listType);
                } catch (JsonParseException ex) {
                    jsonParseException = ex;
                    cacheResult = false;
                }
            }

            if (!cacheResult) {
                PangoLogger.e(typ.name() + " json is not parsable. not saving to cache. exception = " + jsonParseException.getMessage());
            }
        }

        // if caching is requested and the result is valid
        if (cacheResult) {
            cacheFilePath = cacheResult(endpoint, resultData);

        }

        //We passing timeStamp of the cached file if available, otherwise its current time.
        if (isResultFromCache) {
            responseTimeStamp = getCachedFileTimeStamp(endpoint);
        }

		RestResult restResult = new RestResult(typ, resultData, statusCode, cacheFilePath, isResultFromCache, responseTimeStamp);
	    EventBus.getDefault().post(restResult);
    }

    private long getCachedFileTimeStamp(String endpoint) {
        long ret = System.currentTimeMillis();

        String cacheFilename = getCacheFileName(endpoint);
        File file = getFileStreamPath(cacheFilename);
        if (file.exists() && file.length() != 0) {
            ret = file.lastModified();
        } else {
            PangoLogger.e("error getting cached file last modified date");
        }

        return ret;
    }

    //region helpers

    /**
     * Helper function that attaches headers and then the parameters to the query
     * string one by one instead of making callers construct it themselves. May
     * potentially encode the URI
     */
    private static void attachUriWithQuery(HttpRequestBase request, Uri uri, Bundle params, Bundle headerParams) {
        try {
            // Set headers
            if (headerParams != null) {
                List<BasicNameValuePair> uriHeaders = paramsToList(headerParams);
                for (BasicNameValuePair header : uriHeaders) {
                    request.addHeader(header.getName(), header.getValue());
                }
            }
            // Set query parameters
            if (params == null) {
                // No parameters to attach
                request.setURI(new URI(uri.toString()));
            } else {
                Uri.Builder builder = uri.buildUpon();
                // Add query parameters
                List<BasicNameValuePair> queryParams = paramsToList(params);
                for (BasicNameValuePair param : queryParams) {
                    builder.appendQueryParameter(param.getName(), param.getValue());
                }
                uri = builder.build();
                request.setURI(new URI(uri.toString()));
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "URI syntax was incorrect: " + uri.toString(), e);
        }
    }

    /**
     * Returns a string for the given http verb for logging and debugging purposes.
     */
    private static String verbToString(int verb) {
        String strVerb = "";
        switch (verb) {
            case GET:
                strVerb = "GET";
                break;
            case POST:
                strVerb = "POST";
                break;
            case PUT:
                strVerb = "PUT";
                break;
            case DELETE:
                strVerb = "DELETE";
                break;
        }

        return strVerb;
    }

    /**
     * Converts a Bundle to a list of parameters. The bundle keys are used as the
     * parameter names and the bundle values are converted the strings by
     * calling Object.toString() on them.
     */
    private static List<BasicNameValuePair> paramsToList(Bundle params) {
        ArrayList<BasicNameValuePair> formList = new ArrayList<BasicNameValuePair>(params.size());
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if(value != null) {
                // Send parameter only if it is not null.
                formList.add(new BasicNameValuePair(key, value.toString()));
            }
        }

        return formList;
    }


    /**
     * Converts a Bundle to a JSON object string. The bundle keys are used as the
     * field names and the bundle values are converted the strings by
     * calling Object.toString() on them.
     */
    private static String paramsToJSON(Bundle params) {
        Map<String, Object> data = new HashMap<>();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if(value != null) {
                // Send parameter only if it is not null.
                data.put(key, value.toString());
            }
        }
        JSONObject jsonData = new JSONObject(data);
        return jsonData.toString();
    }
    //endregion

}
