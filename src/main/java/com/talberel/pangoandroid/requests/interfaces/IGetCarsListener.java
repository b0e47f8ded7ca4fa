package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.Car;
import java.util.List;

public interface IGetCarsListener extends IRequestListenerError {
	// The older screens take the cars with their version, the later ones without it; each form
	// hands on to the other, so a listener implements one of them.
	default void onGetCars(List<Car> result, long version) {
		onGetCars(result);
	}

	default void onGetCars(List<Car> result) {
		onGetCars(result, System.currentTimeMillis());
	}
}
