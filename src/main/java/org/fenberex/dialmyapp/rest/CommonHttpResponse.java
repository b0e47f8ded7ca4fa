package org.fenberex.dialmyapp.rest;

import java.util.List;
import java.util.Map;

/**
 * A received HTTP answer: its code, headers and body.
 */
public class CommonHttpResponse {
    /**
     * The status line and headers.
     */
    public static class Response {
        private final int code;
        private final Map<String, List<String>> headers;

        Response(int code, Map<String, List<String>> headers) {
            this.code = code;
            this.headers = headers;
        }

        public int getStatusCode() {
            return code;
        }

        /**
         * @return the header's first value (names ignore case), or null
         */
        public String getFirstHeader(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty())
                    return e.getValue().get(0);
            }
            return null;
        }
    }

    public final Response response;
    private final byte[] body;

    public CommonHttpResponse(int code, Map<String, List<String>> headers, byte[] body) {
        this.response = new Response(code, headers);
        this.body = body;
    }

    public int getResponseCode() {
        return response.getStatusCode();
    }

    public boolean isSuccessful() {
        return getResponseCode() >= 200 && getResponseCode() < 300;
    }

    public byte[] getBody() {
        return body;
    }

    public String getBodyText() {
        try {
            return body == null ? null : new String(body, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
