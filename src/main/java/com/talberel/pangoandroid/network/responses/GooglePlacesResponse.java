package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.entities.Prediction;

import java.util.List;

/** The places service's suggestions for a search text. */
public class GooglePlacesResponse {

    @SerializedName("predictions")
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }
}
