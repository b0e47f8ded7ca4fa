/*
 * Sends HTTP GET and POST requests for the mobility service with Apache HttpClient and returns
 * response bodies as strings. Server base addresses are public static fields built at class load
 * by decodeString from a byte table, so initByteTable must run before those field initializers.
 * Setters replace the addresses, and some of them wrap the new value between a decoded prefix and
 * suffix. Several helpers share executeRequest, which records each outcome in the static
 * mExceptionCode, while the parking-server path retries and reports failures through
 * MobilityService fields. Request failures are mostly turned into null or empty-string results
 * instead of being thrown.
 */
package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class ServerClient
{
    /**
     * Outcome code of the last executeRequest call. It is 0 when a body was returned, a small code
     * for a local failure, or the HTTP status when a reply came back without a body. Every call
     * overwrites it, and all threads share the one field.
     */
    public static int mExceptionCode;

    /**
     * Table read by decodeString and filled by initByteTable.
     */
    private static byte[] encodedData;

    /**
     * Set to 227 by initByteTable. Several address initializers derive decodeString offsets from
     * it.
     */
    private static int seed;

    static {
        // This must stay above the static field initializers that call decodeString, because Java
        // runs static initializers in text order. If it came later, encodedData would still be
        // null and class loading would fail.
        initByteTable();
    }

    private static final String cachedValue = null;

    /**
     * The offset is seed - 3 = 224, so decodeString starts reading the table at index 788 - 224 =
     * 564.
     */
    public static String PARKING_SERVER_ADDR = decodeString(encodedData[5], encodedData[607], (short) (seed - 3));

    public static void setPARKING_SERVER_ADDR(String param) {
        PARKING_SERVER_ADDR = param;
    }

    public static String TEST_SERVER_ADDR = decodeString(encodedData[5], encodedData[20], (short) 729);

    public static void setTEST_SERVER_ADDR(String param) {
        // Unlike the plain setters, this one wraps the argument between a decoded prefix and a
        // decoded suffix. setPARKING_LOTS_SERVER and setHYPERLOCAL_SERVER_ADDR use the same prefix
        // call, with offset 784.
        TEST_SERVER_ADDR = decodeString(encodedData[5], encodedData[67], (short) 784) + param + decodeString(encodedData[33], encodedData[5], (short) (encodedData[5] | 0x30a));
    }

    /**
     * The offset is 227 | 0x214 = 0x2F7 = 759, so reading starts at table index 29.
     */
    public static String KEEP_ALIVE_ADDR = decodeString(encodedData[5], encodedData[607], (short) (seed | 0x214));

    public static void setKEEP_ALIVE_ADDR(String param) {
        KEEP_ALIVE_ADDR = param;
    }

    public static String PARKING_LOTS_SERVER = decodeString(encodedData[5], (byte) (encodedData[5] | 0x2a), (short) 709);

    public static void setPARKING_LOTS_SERVER(String param) {
        // Uses the same decoded prefix as setTEST_SERVER_ADDR but a different suffix call.
        PARKING_LOTS_SERVER = decodeString(encodedData[5], encodedData[67], (short) 784) + param + decodeString(encodedData[33], encodedData[338], (short) -encodedData[19]);
    }

    public static String HYPERLOCAL_SERVER_ADDR = decodeString(encodedData[5], encodedData[20], (short) 523);

    public static void setHYPERLOCAL_SERVER_ADDR(String param) {
        // Builds exactly the same prefix and suffix as setTEST_SERVER_ADDR.
        HYPERLOCAL_SERVER_ADDR = decodeString(encodedData[5], encodedData[67], (short) 784) + param + decodeString(encodedData[33], encodedData[5], (short) (encodedData[5] | 0x30a));
    }

    public static String TRAFFIC_SERVER_ADDR = decodeString(encodedData[5], (byte) (encodedData[5] | 0x20), (short) ((byte) (encodedData[5] | 0x20) | 0x180));

    public static void setTRAFFIC_SERVER_ADDR(String param) {
        TRAFFIC_SERVER_ADDR = param;
    }

    public static String YOURS_SERVER_ADDR = decodeString(encodedData[5], encodedData[743], (short) 354);

    public static String WIFI_STATIONARY_ADDR = decodeString(encodedData[5], encodedData[607], (short) 384);

    public static void setWIFI_STATIONARY_ADDR(String param) {
        WIFI_STATIONARY_ADDR = param;
    }

    public static String LOCATION_HISTORY_SERVER_ADDR = decodeString(encodedData[5], (byte) (encodedData[5] | 0x20), (short) ((byte) (encodedData[5] | 0x20) | 0x1d7));

    public static void setLOCATION_HISTORY_SERVER_ADDR(String param) {
        LOCATION_HISTORY_SERVER_ADDR = param;
    }

    public static String CALENDAR_LOCATION_SERVER_ADDR = decodeString(encodedData[5], (byte) (encodedData[5] | 0x20), (short) 667);

    public static void setCALENDAR_LOCATION_SERVER_ADDR(String param) {
        CALENDAR_LOCATION_SERVER_ADDR = param;
    }

    /**
     * The offset is 227 & 0x3DE = 0xC2 = 194, so reading starts at table index 594.
     */
    public static String ACCELEROMETER_LABELING_SERVER_ADDR = decodeString(encodedData[5], (byte) (encodedData[5] | 0x20), (short) (seed & 0x3de));

    public static void setACCELEROMETER_LABELING_SERVER_ADDR(String param) {
        ACCELEROMETER_LABELING_SERVER_ADDR = param;
    }

    public static String WIFI_HISTORY_SERVER_ADDR = decodeString(encodedData[5], (byte) (encodedData[5] | 0x20), (short) encodedData[204]);

    public static void setWIFI_HISTORY_SERVER_ADDR(String param) {
        WIFI_HISTORY_SERVER_ADDR = param;
    }

    public static String USER_APPS_DATA_SERVER_ADDR = decodeString(encodedData[5], (byte) (encodedData[5] | 0x20), (short) ((byte) (encodedData[5] | 0x20) | 0x108));

    public static void setUSERAPPSDATA_LABELING_SERVER_ADDR(String param) {
        USER_APPS_DATA_SERVER_ADDR = param;
    }


    //location history server

    public static final String LOCATION_HISTORY_DEFAULT_ENDPOINT = null;

    //  keep alive server
    public static final String KEEP_ALIVE_DEFAULT_ENDPOINT = null;

    // traffic server
    public static final String TRAFFIC_DEFAULT_ENDPOINT = null;


    // parking server
    public static final String PARKING_SERVER_DEFAULT_ENPOINT = null;


    // accelerometer labeling
    public static final String ACCELEROMETER_LABELING_DEFAULT_ENDPOINT = null;


    // wifi  server
    public static final String WIFI_HISTORY_DEFAULT_ENDPOINT = null;

    public static final String WIFI_STATIONARY_DEFAULT_ENDPOINT = null;

    // calendar location server
    public static final String CALENDAR_LOCATION_DEFAULT_ENDPOINT = null;


    public static final String USER_APPS_DATA_DEFAULT_ENDPOINT = null;

    /**
     * Passes all three arguments unchanged to getDataFromParkingServer and returns its result.
     */
    public static String getDataFromServerBoth(String serviceName, String apiKey, int timeOut) {
        return getDataFromParkingServer(serviceName, apiKey, timeOut);
    }

    public static String getDataFromParkingServer(String serviceName, String apiKey, int timeOut) {
        // The service name is appended directly to the current PARKING_SERVER_ADDR, so it must
        // carry any separator itself.
        String url = PARKING_SERVER_ADDR + serviceName;

        String response = "";
        int ref = 0;

        HttpResponse irsp = null;
        // up to 10 attempts to reach the server
        while ((ref < 10)) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpParams paramss = httpClient.getParams();
                // Stores timeOut under a parameter name decoded from the table. getRouteFromYOURS,
                // sendDataToServer and getDataFromServer make the same call.
                paramss.setParameter(decodeString(encodedData[5], encodedData[743], (short) (encodedData[743] | 0x128)), timeOut);
                irsp = httpClient.execute(httpGet);
                break;
            } catch (Exception e) {
                // Each failed attempt bumps the service-wide exception counter, so one call can
                // add up to 10 to it.
                MobilityService.mExceptions++;
                String subType = "";
                // The diagnostics are best-effort. Any failure here, such as a null context, is
                // swallowed by the inner catch, so the retry counter still advances.
                try {
                    // The system service name passed to getSystemService is decoded from the
                    // table.
                    ConnectivityManager manager = (ConnectivityManager) MobilityService.myContext.getSystemService(decodeString(encodedData[11], encodedData[8], (short) (encodedData[8] | 0x1a0)));
                    NetworkInfo mobile = manager.getActiveNetworkInfo();
                    if (mobile != null) {
                        subType = mobile.getTypeName();
                    }
                    String statusCode;
                    if (irsp != null) {
                        statusCode = decodeString(encodedData[338], encodedData[8], (short) (seed & 0x3be)) + irsp.getStatusLine().getStatusCode() + decodeString(encodedData[433], (byte) -encodedData[106], (short) ((byte) -encodedData[106] | 0x26a)) + subType;
                    } else {
                        // The stored text joins a decoded label, the exception's toString, another
                        // decoded piece and the active network's type name. The type name stays
                        // empty when there is no active network.
                        statusCode = decodeString(encodedData[338], encodedData[8], (short) (seed & 0x3be)) + e + decodeString(encodedData[433], (byte) -encodedData[106], (short) ((byte) -encodedData[106] | 0x26a)) + subType;
                    }
                    MobilityService.mExceptionStr = statusCode;
                } catch (Exception e2) {
                }

                ref++;
                // After the tenth failure the method gives up and returns "" rather than null.
                if ((ref == 10)) {
                    return "";
                }

                continue;
            }


        }
        try {
            // This point is reached only after a successful execute. Any status other than 200, or
            // a 200 reply with a null entity, yields "".
            if (irsp.getStatusLine().getStatusCode() == 200) {

                HttpEntity entity = irsp.getEntity();

                if (entity == null) {
                    return "";
                } else {
                    InputStream inputStream = entity.getContent();

                    int charcode = 0;
                    StringBuffer stringBuffer = new StringBuffer();
                    // Reads one byte at a time and casts each byte to char. Every byte therefore
                    // becomes one char in 0–255, and multi-byte characters are not combined.
                    while ((charcode = inputStream.read()) != -1) {
                        stringBuffer.append((char) charcode);
                    }

                    response = stringBuffer.toString();
                    return response;
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            // response is assigned only after the whole body is read, so a read failure returns ""
            // rather than a partial body.
            return response;
        }
    }


    /**
     * Builds the URL by interleaving decoded fragments with the four coordinates and serverAddr,
     * then makes a single GET with no retry. Any exception, non-200 status or missing entity gives
     * null, not the empty string used by the parking path.
     */
    public static String getRouteFromYOURS(String srcLon, String srcLat, String dstLon, String dstLat, String extra, int timeOut, String serverAddr) {
        String strUrl = decodeString(encodedData[5], (byte) (encodedData[5] | 0x5f), (short) 151) + srcLon +
                decodeString(encodedData[455], encodedData[11], (short) (encodedData[11] | 0xe0)) + srcLat +
                decodeString(encodedData[455], encodedData[11], (short) (encodedData[5])) + dstLon +
                decodeString(encodedData[455], encodedData[11], (short) 432) + dstLat +
                decodeString(encodedData[455], encodedData[26], (short) (encodedData[26] | 0xe9)) + serverAddr +
                decodeString(encodedData[455], encodedData[505], (short) 778);
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(strUrl);
        HttpResponse response = null;
        HttpEntity entity;
        int statusCode;
        try {
            HttpParams paramss = client.getParams();
            paramss.setParameter(decodeString(encodedData[5], encodedData[743], (short) (encodedData[743] | 0x128)), timeOut);
            response = client.execute(httpGet);
            entity = response.getEntity();
            statusCode = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            return null;
        }

        if (statusCode == 200) {
            if (entity != null) {
                String result = null;
                try {
                    InputStream instream = entity.getContent();
                    int ch = 0;
                    StringBuffer sb = new StringBuffer();
                    while ((ch = instream.read()) != -1) {
                        // Reads byte by byte with the same one-char-per-byte mapping as
                        // getDataFromParkingServer.
                        sb.append((char) ch);
                    }
                    result = sb.toString();
                    return result;
                } catch (Exception ex) {
                    return null;
                }
            } else
                return null;
        } else {
            return null;
        }
    }

    /**
     * Sets a decoded parameter to timeOut and a decoded user agent, runs the request, and returns
     * the body decoded with the charset named by the table. It returns null when no body is read
     * and leaves the reason in mExceptionCode.
     */
    private static String executeRequest(HttpClient client, HttpRequestBase post, int timeOut) {
        HttpParams httpParameters = client.getParams();
        httpParameters.setParameter(decodeString(encodedData[5], (byte) -encodedData[239], (short) 336), timeOut);

        HttpProtocolParams.setUserAgent(httpParameters, decodeString((byte) -encodedData[225], (byte) -encodedData[225], (short) 471));
        HttpResponse response = null;
        String responseStr = null;
        // The reset keeps a code left by an earlier call from being read as this call's outcome.
        mExceptionCode = 0;
        try {
            response = client.execute(post);
        } catch (ClientProtocolException e) {
            mExceptionCode = 1;
        } catch (IOException e) {
            mExceptionCode = 2;
        } catch (NullPointerException e) {
            mExceptionCode = 8;
        }
        if (response != null && response.getStatusLine() != null && (response.getStatusLine().getStatusCode() == 200)) {
            HttpEntity entity = response.getEntity();

            if (entity != null) {
                try {

                    entity = response.getEntity();
                    // The charset name comes from the same decoded table entry used by
                    // postDataToServer and sendDataToServer.
                    responseStr = EntityUtils.toString(entity, decodeString(encodedData[505], encodedData[6], (short) 233));

                } catch (IOException e) {
                    mExceptionCode = 5;
                }
                finally
                {
                    // consumeContent runs whether or not reading succeeded. If it fails, code 7
                    // replaces a 5 set by the read.
                    try {
                        entity.consumeContent();
                    } catch (IOException e) {
                        mExceptionCode = 7;
                    }
                }
            }
        }

        // Worked example: for a 404 reply no body is read and the code is still 0, so
        // mExceptionCode becomes 404. A 200 reply with a null entity likewise sets 200 and returns
        // null. Codes already set by exceptions (1, 2, 5, 7, 8) are kept.
        if (responseStr == null) {
            if (mExceptionCode == 0) {
                if (response.getStatusLine() != null) {
                    mExceptionCode = response.getStatusLine().getStatusCode();
                }

                else {
                    mExceptionCode = 6;
                }

            }
        }
        return responseStr;
    }

    /**
     * serviceName is used as the complete URL here.
     */
    public static String getDataFromServerSingle(String serviceName, int timeOut) {
        String url = serviceName;

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        return executeRequest(httpClient, httpGet, timeOut);
    }

    public static String getDataFromServerSingle(String serviceName, String relativeUrl, String data, int timeOut) {
        // The URL is serviceName immediately followed by relativeUrl, with nothing inserted
        // between them.
        String url = serviceName + relativeUrl;

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        return executeRequest(httpClient, httpGet, timeOut);
    }

    public static String getDataFromServerSingleAndroid(String serviceName, String relativeUrl, String data, int timeOut) {
        String url = serviceName + relativeUrl;

        HttpClient httpClient;
        HttpGet httpGet = new HttpGet(url);

        // The client gets a decoded user agent when it is created. executeRequest then sets the
        // user-agent parameter again with its own decoded value.
        httpClient = AndroidHttpClient.newInstance(decodeString((byte) (-encodedData[225]), encodedData[67], (short) 618));

        return executeRequest(httpClient, httpGet, timeOut);
    }

    public static String postDataToServer(Context context, String serviceName, String postData, String relativeUrl, String data, int timeOut, Header[] headers) {
        // The target URL is serviceName followed directly by relativeUrl.
        String url = serviceName + relativeUrl;

        AbstractHttpEntity se;
        try {
            // Converts postData to bytes in the charset named by the table. getCompressedEntity
            // may gzip those bytes depending on their size and on settings read through the
            // content resolver. Any failure logs a decoded message and returns null before any
            // request is made.
            se = AndroidHttpClient.getCompressedEntity(postData.getBytes(decodeString(encodedData[505], encodedData[6], (short) 233)), context.getContentResolver());
        } catch (Exception e) {
            NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) (seed & 0x3e), (byte) ((seed & 0x3e) - 5), (short) 264));
            return null;
        }


        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(se);

        // setHeaders replaces all headers on the request with the given array. With null, the
        // request keeps the client defaults.
        if (headers != null)
            httpPost.setHeaders(headers);
        return executeRequest(httpClient, httpPost, timeOut);
    }

    /**
     * Fire-and-forget POST of the map as a form body to the URL given in serviceName. Nothing is
     * returned, and mExceptionCode is not touched.
     */
    public static void sendDataToServer(String serviceName, Map<String, String> map, String data, int timeOut) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        // Here the decoded parameter gets the fixed value 30000.
        params.setParameter(decodeString(encodedData[5], encodedData[743], (short) (encodedData[743] | 0x128)), 30000);

        HttpPost post = new HttpPost(serviceName);
        // A null map sends the POST with no entity. A failure while encoding the form returns
        // before anything is sent.
        if (map != null) {
            try {
                // The list is presized to map.size(), and pairs go in the map's iteration order.
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(map.size());
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, decodeString(encodedData[505], encodedData[6], (short) 233));
                post.setEntity(entity);
            } catch (Exception e) {
                return;
            }
        }
        try {
            // The response is neither read nor consumed, and any exception from execute is
            // dropped.
            httpClient.execute(post);
        } catch (Exception e) {
            // send failures are ignored
        }
    }

    /**
     * Makes a GET to serviceName + relativeUrl and returns the body. Any exception, non-200 status
     * or missing entity gives null.
     */
    public static String getDataFromServer(String serviceName, String relativeUrl, String data, int timeOut) {
        String url = serviceName + relativeUrl;

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet;
        HttpEntity entity = null;
        String responseString = null;
        try {
            httpGet = new HttpGet(url);
            HttpParams params = httpClient.getParams();
            params.setParameter(decodeString(encodedData[5], encodedData[743], (short) (encodedData[743] | 0x128)), timeOut);
            HttpResponse response;

            response = httpClient.execute(httpGet);
            entity = response.getEntity();
            if (response.getStatusLine().getStatusCode() != 200) {
                return responseString;
            }
        } catch (Exception e) {
            return responseString;
        }
        if (entity == null) {
            return responseString;
        }
        try {
            InputStream instream = entity.getContent();
            StringBuffer sb = new StringBuffer();
            byte[] chunk = new byte[256];
            int count;
            // Decodes each chunk of up to 256 bytes separately with a charset named by the table.
            // Passing count means a short final read adds only the bytes it actually received.
            while ((count = instream.read(chunk)) != -1) {
                sb.append(new String(chunk, 0, count, decodeString(encodedData[505], encodedData[173], (short) encodedData[173])));
                chunk = new byte[256];
            }
            return sb.toString();
        } catch (Exception e) {
            return responseString;
        }
    }

    /**
     * Fills encodedData and seed. It runs once from the static block, before any decodeString
     * call.
     */
    private static void initByteTable() {
        encodedData = new byte[]{123, -118, -93, 23, -12, 0, 4, 54, 11, 0, -64, 5, -18, -1, 55, 12, 11, -70, 11, -24, 20, -13,
                53, -48, 12, -15, 2, 5, -2, -12, 0, 4, -3, 57, 11, 0, -54, 4, -15, 7, -2, 61, -51, -13, 13, -6, -8, 8,
                57, -53, -12, 2, 62, -50, -15, 7, 58, -60, 60, -12, 0, 4, 54, 11, 0, -6, 1, 6, -4, 0, -3, 7, -9, 7, 2,
                -3, -6, -2, 10, -12, 0, 4, 54, 11, 0, -6, 1, 6, -4, 0, -3, 7, -3, -1, -6, 10, -4, 2, -7, 8, -65, 1, 6,
                58, -65, 15, -17, 7, 2, -5, 7, 8, -13, -3, -5, 1, 69, -66, 8, -8, 49, -12, 0, 4, -3, 57, 11, 0, -54, 4,
                -15, 7, 6, -9, 62, -51, -13, 13, -6, -8, 8, 57, -53, -12, 2, 62, -50, -15, 7, 58, -52, -9, 61, -67, -12,
                1, 0, 9, 2, -17, 11, -6, 1, 78, -84, -5, 9, 11, 43, 26, -45, 10, -14, 3, 6, 5, -12, 0, 4, 54, 11, 0,
                -72, 0, 0, 73, -75, 10, -6, 3, 4, 13, -21, 13, 2, 6, -19, 11, -6, 1, 64, -65, -3, 11, 56, -50, -15, 7,
                58, -2, 3, -2, 1, -56, -8, -4, 6, -2, -3, 13, 55, -66, 8, -8, 49, -39, -9, -3, 5, 12, -19, 55, -46, -2,
                1, 70, -50, 43, -44, -22, -6, 3, -1, 70, -54, -9, 3, 4, -9, -6, 58, -61, 0, 0, 73, -51, -13, 13, -6, -8,
                8, 57, -53, -12, 2, -12, 0, 4, 54, 11, 0, -2, 1, -7, 9, -4, 1, 3, -3, 1, -5, 7, -6, -1, 6, -12, 0, 4,
                -3, 57, 11, 0, -54, 4, -15, 7, -3, 4, 58, -51, -13, 13, -6, -8, 8, 57, -53, -12, 2, 62, -50, -15, 7, 58,
                -61, 4, 57, -47, 15, -2, -5, 3, 56, -27, -44, 0, 4, 45, -41, 3, 4, -9, -6, 69, -38, 7, 13, -21, 21, -8,
                -3, 11, -1, -10, 7, 37, -8, -66, 9, -21, 21, 65, -17, 3, -6, 11, -78, 8, -3, 1, 49, -12, 1, 0, 9, 2,
                -17, 11, -13, 13, -11, -5, -12, 0, 4, -3, 57, 11, 0, -54, 4, -15, 7, 21, 2, 36, -51, -13, 13, -6, -8, 8,
                57, -53, -12, 2, 62, -50, -15, 7, 58, -69, 2, 67, -12, 0, 4, -3, 57, 11, 0, -54, 4, -15, 7, -14, 73,
                -51, -13, 13, -6, -8, 8, 57, -53, -12, 2, 62, -50, -15, 7, 58, -72, 72, -12, 0, 4, 54, 11, 0, -6, 1, 6,
                -10, 5, 5, -6, 0, 6, -9, 3, 5, -12, 0, 4, 66, -53, -12, 1, 0, 9, 2, -17, 11, -6, 1, 64, -70, 11, -4, 8,
                -10, -6, 1, -12, 0, 4, 66, -69, 4, 12, -8, 6, -15, 70, -70, 11, -4, 8, -10, -6, 1, -12, 0, 4, -3, 57,
                11, 0, -54, 4, -15, 7, 20, 20, 19, -51, -13, 13, -6, -8, 8, 57, -53, -12, 2, 62, -50, -15, 7, 58, -70,
                20, 50, -27, -8, -3, 7, 1, 68, -84, 5, 79, -67, -12, 2, -3, -2, 13, -14, 0, 83, -84, 12, 3, 69, -69, -9,
                -6, 11, -11, 11, -16, -80, 57, 1, 14, 25, -11, -64, -6, -3, 1, 49, -12, 0, 4, -3, 57, 11, 0, -54, 4,
                -15, 7, -7, 66, -51, -13, 13, -6, -8, 8, 57, -53, -12, 2, 62, -50, -15, 7, 58, -65, 65, -12, 0, 4, -3,
                57, 11, 0, -54, 4, -15, 7, 40, -11, 30, -51, -13, 13, -6, -8, 8, 57, -53, -12, 2, 62, -50, -15, 7, 58,
                -50, -11, 61, -33, 19, -19, -1, 2, 83, -35, -44, 11, -1, 69, -12, 0, 4, 54, 11, 0, -72, 0, 0, 73, -75,
                10, -6, 3, 4, 13, -21, 13, 2, 6, -19, 11, -6, 1, 64, -65, -3, 11, 56, -50, -15, 7, 58, -2, 3, -2, 1,
                -56, -8, -4, 6, -2, -3, 13, 55, -66, 8, -8, 49, -39, -9, -3, 5, 12, -19, 55, -46, -2, 1, 70, -50, 43,
                -44, -22, -6, 3, -1, 70, -54, -9, 3, 4, -9, -6, 58, -61, 0, 0, 73, -51, -13, 13, -6, -8, 8, 57, -53,
                -12, 2, 71, -64, -6, 11, -19, 55, -12, 0, 4, -3, 57, 11, 0, -54, 4, -15, 7, 18, 15, 26, -51, -13, 13,
                -6, -8, 8, 57, -53, -12, 2, 62, -50, -15, 7, 58, -72, 15, 57, -65, 1, 6, 58, -65, 15, -17, 7, 2, -5, 7,
                8, -13, -3, -5, 1, 69, -66, 8, -8, 49, 1, 14, 14, -78, 8, 11, -19, 55};
        // seed feeds the offset arithmetic in the field initializers; for example, seed - 3 = 224.
        seed = 227;
    }

    // Rebuilds a string of (count + 1) bytes from the encoded table, starting at index (788 - delta)
    private static String decodeString(byte data, byte count, int delta) {
        // count must be at least 0, because the first byte is always stored. With count = -1 the
        // array is empty and that first store fails.
        byte[] decoded = new byte[count + 1];
        // The first byte is 104 - data. Each later byte is the previous one minus the next table
        // entry, so the table holds successive differences.
        int value = 104 - data;
        // Worked example: delta 784 gives start index 4. The last entry read is at 788 - delta +
        // count - 1, which must stay inside the table.
        int index = 788 - delta;

        // Each byte is stored before the pos == count test, so count + 1 bytes come from only
        // count table reads.
        for (int pos = 0; ; pos++) {
            decoded[pos] = (byte) value;
            if (pos == count) {
                break;
            }
            value -= encodedData[index++];
        }

        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the char b
        // & 0xFF. intern returns the pooled instance, so equal results share one object.
        return new String(decoded, 0).intern();
    }
}
