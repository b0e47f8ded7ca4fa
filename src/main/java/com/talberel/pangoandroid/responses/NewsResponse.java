/*
 * Holds a list of content rows and exposes the data text of the first row, or null when there are
 * none.
 */
package com.talberel.pangoandroid.responses;

import java.util.ArrayList;

public class NewsResponse {
    public ArrayList<content> content;

    public String getContent() {
        return (content != null && !content.isEmpty()) ? content.get(0).data : null;
    }

    public class content {
        public String data;
    }
}
