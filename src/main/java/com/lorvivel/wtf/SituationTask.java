package com.lorvivel.wtf;

import com.lorvivel.resources.situation.SituationData;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONObject;

public class SituationTask extends ApiTask {

    private final SituationParams params;

    public SituationTask(RequestConfig config, SituationParams params) {
        super(config);
        this.params = params;
    }

    @Override
    protected String getPath() {
        return "insights/situation?timestamp=" + params.timestamp + "&place=" + params.withPlace;
    }

    @Override
    protected BaseResponseData parse(JSONObject response) {
        return SituationData.fromJson(response);
    }
}
