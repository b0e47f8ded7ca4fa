package com.lorvivel.wtf;

import android.content.Context;

import com.android.volley.Request;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.core.attributes.InvalidUserAttributeException;
import com.lorvivel.core.attributes.UserAttribute;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a user attribute to the server.
 */
public class AttributeWriter {

    public static void save(final Context context, UserAttribute<?> attribute) throws InvalidUserAttributeException {
        final JSONObject body;
        try {
            body = attribute.toJson();
        } catch (JSONException e) {
            throw new InvalidUserAttributeException("Value can't be written, property: \"" + attribute.name + "\"");
        }
        RequestConfig config = new RequestConfig(context, ApiConfigHolder.getDeviceInfo(context), Request.Method.POST, attribute.name,
                new RequestResultListener() {
                    @Override
                    public void onResultError(String errorMessage, Object containerMetadata) {
                        Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.DATA, Logger.Type.CALLBACK, "AttributeWriter", "save(" + containerMetadata + ")", "FAILED: " + errorMessage);
                    }

                    @Override
                    public void onResultSuccess(BaseResponseData baseResponseData, Object containerMetadata) {
                        Logger.logWithContext(context, Logger.Level.INFO, Logger.Category.DATA, Logger.Type.CALLBACK, "AttributeWriter", "save(" + containerMetadata + ")", "SUCCESS");
                    }
                });
        new ApiTask(config) {
            @Override
            protected String getPath() {
                return "user/attributes";
            }

            @Override
            protected JSONObject getBody() {
                return body;
            }
        }.send();
    }
}
