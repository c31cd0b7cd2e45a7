/*
 * A deep link that produces an Intent for a given reserved action.
 */
package com.samsung.android.weather.ui.common.app.deeplink;

import android.content.Intent;

public interface WXDeepLink {

    Intent getIntent(String reservedAction);
}
