package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.entities.Duration;

import java.util.List;

/** The distance service's answer: rows of elements, each with its travel time. */
public class TravelTimeResponse {

    @SerializedName("rows")
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
        @SerializedName("elements")
        private List<Element> elements;

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element {
        @SerializedName("duration")
        private Duration duration;

        public Duration getDuration() {
            return duration;
        }
    }
}
