package com.talberel.pangoandroid.network.responses;

/** The cities, geo zones and parking zones around the user's place: the location answer of the dynamic-location call. */
public class DynamicLocationResponse extends GetLocationResponse {
}
