/*
 * Callback that receives the outcome of an asynchronous Ratatouille job, called on the worker
 * thread.
 */
package com.lorvivel.ratatouille;

public interface OnRatatouilleFinishedListener {
    void onFinish(Object returnValue);
}
