package com.lorvivel.wtf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's feedback on an event the server delivered (without a value: the event was seen).
 */
public class FeedbackSender extends ApiTask {

    private final String lorvivelId;
    private final Boolean feedback;

    public FeedbackSender(RequestConfig config, String lorvivelId, boolean feedback) {
        super(config);
        this.lorvivelId = lorvivelId;
        this.feedback = feedback;
    }

    public FeedbackSender(RequestConfig config, String lorvivelId) {
        super(config);
        this.lorvivelId = lorvivelId;
        this.feedback = null;
    }

    @Override
    protected String getPath() {
        return "events/feedback";
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("lorvivelId", lorvivelId);
        if (feedback != null) {
            body.put("feedback", feedback.booleanValue());
        }
        return body;
    }
}
