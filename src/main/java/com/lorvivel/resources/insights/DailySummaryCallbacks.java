package com.lorvivel.resources.insights;

import android.os.Bundle;

import com.lorvivel.resources.object.ActivityPlace;

import java.util.List;

public interface DailySummaryCallbacks {

    void onSuccess(List<ActivityPlace> places);
    void onFailure(Bundle extras, int detailedErrorCode);

}
