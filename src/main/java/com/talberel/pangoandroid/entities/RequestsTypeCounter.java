/*
 * Holds a request count and its timestamp, set together at construction and changeable one at a
 * time through setters. No unit or range is enforced here.
 */
package com.talberel.pangoandroid.entities;

public class RequestsTypeCounter  {

    private int mCounter;
    private long mRequestTimeStamp;

    public RequestsTypeCounter(long timestamp, int counter)
    {
        this.mRequestTimeStamp = timestamp;
        this.mCounter = counter;
    }

    public int getCounter() {
        return mCounter;
    }

    public void setCounter(int counter) {
        this.mCounter = counter;
    }

    public long getRequestTimeStamp() {
        return mRequestTimeStamp;
    }

    public void setRequestTimeStamp(long requestTimeStamp) {
        this.mRequestTimeStamp = requestTimeStamp;
    }
}
