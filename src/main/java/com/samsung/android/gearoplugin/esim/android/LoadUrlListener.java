/*
 * Callback that receives a loaded URL with its rplmn, or OpenID authorization results.
 */
package com.samsung.android.gearoplugin.esim.android;

interface LoadUrlListener {
    void sendUrlData(String url, String rplmn);
    void sendOpenIDData(String authCode, String idToken, String originUrl);
}
