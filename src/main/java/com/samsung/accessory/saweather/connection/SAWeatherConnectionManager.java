/*
 * Counts connection retries in one process-wide instance and caps them at three before reporting
 * the limit to the caller.
 */
package com.samsung.accessory.saweather.connection;

import java.util.concurrent.atomic.AtomicInteger;

public class SAWeatherConnectionManager {
    private static final String TAG = "SAWeatherConnectionManager";

    private static final int RETRY_COUNT = 3;
    private AtomicInteger mRetryCount = new AtomicInteger(0);

    private SAWeatherConnectionManager() {

    }

    private static SAWeatherConnectionManager INSTANCE = null;

    /**
     * Starting from a fresh count, calls one to three run requestConnection and raise the count to
     * 1, 2 and 3. The fourth and later calls run exceedLimit until reset sets the count back to 0.
     */
    public void retry(final RequestConnection requestConnection) {
        if (mRetryCount.get() < RETRY_COUNT) {
            mRetryCount.incrementAndGet();
            requestConnection.requestConnection();
        } else {
            requestConnection.exceedLimit();
        }
    }

    public void reset() {
        mRetryCount.set(0);
    }

    public static SAWeatherConnectionManager get() {
        if (INSTANCE == null) {
            synchronized (SAWeatherConnectionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SAWeatherConnectionManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The next get builds a new instance whose count starts at 0.
     */
    public static void clearInstance() {
        INSTANCE = null;
    }

    public interface RequestConnection {
        public void requestConnection();

        public void exceedLimit();
    }
}
