/*
 * Holds one REST response: the request type, the response body string, a status code, a cached
 * file string, whether the body came from cache, and a response timestamp. The constructor sets
 * all six values, and each can be replaced later through its setter.
 */
package com.talberel.pangoandroid.events;

import com.talberel.pangoandroid.entities.RequestType;

//  Used to deliver messages from managers toasking Activity/Fragment
public class RestResult {

    RequestType mType; // Client defined identifier
    String mResult;
    int mStatusCode;
    /**
     * The setter's parameter is named url, but this field stores whatever string is passed to it,
     * unchanged.
     */
    String mCachedFile;
    boolean mIsResultFromCache;
    /**
     * Timestamp as a long, copied straight from the constructor argument. No unit or clock is
     * applied here.
     */
    long mResponseTimestamp;

    public RestResult(RequestType type, String result, int statusCode, String cachedFile, boolean isResultFromCache, long responseTimeStamp) {
        this.mType = type;
        this.mResult = result;
        this.mStatusCode = statusCode;
        this.mCachedFile = cachedFile;
        this.mIsResultFromCache = isResultFromCache;
        this.mResponseTimestamp = responseTimeStamp;
    }

    public RequestType getType() {
        return mType;
    }

    public void setType(RequestType type) {
        mType = type;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public String getCachedFile() {
        return mCachedFile;
    }

    public void setCachedFile(String url) {
        this.mCachedFile = url;
    }

    public boolean isResultFromCache() {
        return mIsResultFromCache;
    }

    public void setIsResultFromCache(boolean isResultFromCache) {
        mIsResultFromCache = isResultFromCache;
    }

    /**
     * Returns the same value as getResponseTimestamp, since both read mResponseTimestamp.
     */
    public long isResponseTimestamp() {
        return mResponseTimestamp;
    }

    public void setResponseTimestamp(long responseTimestamp) {
        mResponseTimestamp = responseTimestamp;
    }

    public long getResponseTimestamp() {
        return mResponseTimestamp;
    }
}
