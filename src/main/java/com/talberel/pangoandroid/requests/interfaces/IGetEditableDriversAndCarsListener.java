package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.EditableDriversAndCars;

public interface IGetEditableDriversAndCarsListener extends IRequestListenerError {
	void onGetEditableDriversNCarsResp(EditableDriversAndCars editableDriversAndCars);
}
