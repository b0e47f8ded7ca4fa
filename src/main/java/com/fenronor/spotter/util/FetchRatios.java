package com.fenronor.spotter.util;

/**
 * Refetch ratios of a layer, as sent by the occupancy server.
 */
public class FetchRatios {

	private float percentRadiusFetchSize = 1;
	private float percentZoomRefecth = 0.5f;
	private float percentPanRefetch = 0.5f;

	public float getPercentRadiusFetchSize() {
		return percentRadiusFetchSize;
	}

	public void setPercentRadiusFetchSize(float percentRadiusFetchSize) {
		this.percentRadiusFetchSize = percentRadiusFetchSize;
	}

	public float getPercentZoomRefecth() {
		return percentZoomRefecth;
	}

	public void setPercentZoomRefecth(float percentZoomRefecth) {
		this.percentZoomRefecth = percentZoomRefecth;
	}

	public float getPercentPanRefetch() {
		return percentPanRefetch;
	}

	public void setPercentPanRefetch(float percentPanRefetch) {
		this.percentPanRefetch = percentPanRefetch;
	}
}
