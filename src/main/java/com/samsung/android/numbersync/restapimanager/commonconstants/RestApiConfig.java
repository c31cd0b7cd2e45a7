/*
 * Holds shared HTTP client settings for the REST layer: timeouts, a JSON media type, a
 * common-headers holder, a base URL and a logging level. The base URL is static state: setBaseUrl
 * rewrites its argument so the host starts with "cps-", and getBaseUrl logs and returns the last
 * value set.
 */
package com.samsung.android.numbersync.restapimanager.commonconstants;

import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.commonmodels.CommonHeaders;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RestApiConfig {
    private static final String TAG = RestApiConfig.class.getName();
    /**
     * Each timeout is counted in TIME_UNIT, so 220 means 220 seconds.
     */
    public static final long CONNECT_TIMEOUT = 220;
    public static final long WRITE_TIMEOUT = 220; // 3.6min
    public static final long READ_TIMEOUT = 220;  // 3.6min
    public static final long CALL_TIMEOUT = 220;  // 3.6min
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json");
    public static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Public and mutable; it starts null and nothing here assigns it.
     */
    public static CommonHeaders COMMON_HEADERS = null;
    private static String BASE_URL = "https://mock-server.example";

    public static String getBaseUrl() {
        NSLog.i(TAG, "getBaseUrl", "Returing Base_Url: " + BASE_URL);
        return BASE_URL;
    }

    public static void setBaseUrl(String baseUrl) {
        if (isHttpsExist(baseUrl)) {
            BASE_URL = modifyBaseUrlByAddingCps(baseUrl);
        } else {
            BASE_URL = "https://cps-" + baseUrl;
        }
        NSLog.i(TAG, "setBaseUrl", "Base URL is set to: " + BASE_URL);
    }

    private static boolean isHttpsExist(String baseUrl) {
        // Any scheme separator counts, not only https.
        if (baseUrl.contains("://")) {
            return true;
        }
        return false;
    }

    // Inserts "cps-" right after the second '/' (i.e. after the scheme's "//")
    private static String modifyBaseUrlByAddingCps(String baseUrl) {
        int cnt = 0;
        int index = 0;
        for(int i =0; i< baseUrl.length(); i++) {
            char c = baseUrl.charAt(i);
            if (c == '/') {
                cnt++;
            }
            // Stops at the second slash, so "cps-" lands just after the scheme's "//".
            if (cnt == 2) {
                index = i;
                break;
            }
        }
        String updatedBaseUrl = baseUrl.substring(0, index+1) + "cps-" + baseUrl.substring(index+1);
        return updatedBaseUrl;
    }

    /**
     * Always NONE, so request and response headers and bodies are not logged.
     */
    public static HttpLoggingInterceptor.Level getLogLevel() {
        return HttpLoggingInterceptor.Level.NONE;
    }
}
