/*
 * Lists the possible intent sources, with NONE as the remaining option.
 */
package com.samsung.android.gearoplugin.esim.android;

enum IntentSource{
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE;
}
