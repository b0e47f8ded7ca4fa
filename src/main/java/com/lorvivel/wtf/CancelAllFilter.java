package com.lorvivel.wtf;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Matches every request the SDK put on its queue (they carry the queue manager as their tag).
 */
public class CancelAllFilter implements RequestQueue.RequestFilter {

    private final RequestQueueManager queueManager;

    public CancelAllFilter(RequestQueueManager queueManager) {
        this.queueManager = queueManager;
    }

    @Override
    public boolean apply(Request<?> request) {
        return request.getTag() == queueManager;
    }
}
