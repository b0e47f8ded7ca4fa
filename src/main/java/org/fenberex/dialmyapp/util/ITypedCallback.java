package org.fenberex.dialmyapp.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Result callback of an asynchronous call: onSucceed gets the result, onError the failure.
 */
public abstract class ITypedCallback<T> {

    /** A callback that does nothing with the result. */
    public static final ITypedCallback NOOP = new ITypedCallback() {
        @Override
        public void onSucceed(Object result) {
        }
    };

    public abstract void onSucceed(T result);

    public void onError(int code, String message) {
    }

    /**
     * A callback that lets a thread wait for the result. An error gives null.
     */
    public static class Await<T> extends ITypedCallback<T> {
        private final CountDownLatch latch = new CountDownLatch(1);
        private volatile T result;

        @Override
        public void onSucceed(T result) {
            this.result = result;
            latch.countDown();
        }

        @Override
        public void onError(int code, String message) {
            latch.countDown();
        }

        /**
         * @param timeoutMillis how long to wait, null for as long as it takes
         * @return the result, or null on error, timeout or interruption
         */
        public T await(Long timeoutMillis) {
            try {
                if (timeoutMillis == null) {
                    latch.await();
                } else if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                    return null;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            return result;
        }
    }
}
