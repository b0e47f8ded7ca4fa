package com.lorvivel.resources.data;

public interface PickerCallback {

    void onResult(boolean result);

}
