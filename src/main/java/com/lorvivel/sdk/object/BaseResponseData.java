/*
 * Generic response wrapper that takes a status code from the response passed to its constructor.
 * An Integer is used as the code itself. A JSONObject is read directly, and anything else is
 * turned into text and parsed as JSON, giving 9001 when there is no status_code key.
 */
package com.lorvivel.sdk.object;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseData<T> {

    public static final String STATUS_CODE = "status_code";
    public static final int DEFAULT_STATUS_CODE = 9001;

    public T mResponse;
    public int status_code;

    public BaseResponseData(T response) {
        mResponse = response;
        parseResponse(response);
    }

    public void parseResponse(T response) {
        try {
            if (response != null) {
                if(response instanceof Integer){
                    status_code = (Integer) response;
                } else {
                    // For example, the string {"status_code":200} gives 200 and {} gives 9001.
                    // Text that is not JSON throws, the catch below swallows the exception, and
                    // status_code keeps its previous value, which is 0 on construction; a null
                    // response also leaves it untouched.
                    JSONObject jsonResponse = response instanceof JSONObject ? (JSONObject) response : new JSONObject(response.toString());
                    status_code = jsonResponse.has(STATUS_CODE) ? jsonResponse.getInt(STATUS_CODE) : DEFAULT_STATUS_CODE;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public T getResponse() {
        return mResponse;
    }
    public int getStatusCode() { return status_code; }
}
