/*
 * Single-method callback type that receives one String through processFinish.
 */
package com.samsung.android.gearoplugin.activity.setting;

public interface SvoiceAsyncResponse {
    void processFinish(String output);
}
