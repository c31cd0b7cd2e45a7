/*
 * Package-private callback that reports the outcome of a token data request as one boolean.
 */
package com.samsung.android.gearoplugin.activity;

interface IRequestSATokenDataListener {
    void onSATokenDataResponse(boolean result);

}
