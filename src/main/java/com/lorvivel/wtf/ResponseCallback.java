package com.lorvivel.wtf;

/**
 * Hears the end of one of the sign-in screens' requests, on the main thread.
 */
public interface ResponseCallback extends RequestResultListener {
}
