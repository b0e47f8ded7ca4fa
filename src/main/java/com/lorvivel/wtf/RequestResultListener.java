package com.lorvivel.wtf;

import com.lorvivel.sdk.object.BaseResponseData;

/**
 * Hears the end of an API request; containerMetadata is what the request's config carried along.
 */
public interface RequestResultListener {

    void onResultError(String errorMessage, Object containerMetadata);

    void onResultSuccess(BaseResponseData baseResponseData, Object containerMetadata);
}
