package org.fenberex.dialmyapp.rest;

import org.json.JSONException;

/**
 * Turns the text of a successful answer into the request's result.
 */
public abstract class AbstractStringResponseParser<T> {

    /**
     * @return the result, or null when the answer is not a success
     */
    public T parseResponseText(CommonHttpResponse response) throws JSONException {
        if (response == null || !response.isSuccessful())
            return null;
        return parse(response.getBodyText());
    }

    protected abstract T parse(String text) throws JSONException;
}
