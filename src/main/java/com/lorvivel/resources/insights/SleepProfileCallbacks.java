package com.lorvivel.resources.insights;

import android.os.Bundle;

import com.lorvivel.resources.object.SleepData;

import java.util.List;

public interface SleepProfileCallbacks {

    void onSuccess(List<SleepData> nights);
    void onFailure(Bundle extras, int detailedErrorCode);

}
