package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

/** The envelope of the server's older answers: the answer itself under "Results". */
public class Results<T> {

    @SerializedName("Results")
    private T results;

    public T getResults() {
        return results;
    }
}
