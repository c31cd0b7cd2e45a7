/*
 * Contract PushHelper uses to start registration on either FCM or SPP.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;

interface PushPlatformRegistrable {
    void register(Context context);
}
