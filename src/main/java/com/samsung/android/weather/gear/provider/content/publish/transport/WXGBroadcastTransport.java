/*
 * Sends every Intent in a list as a broadcast through the held Context. It adds the receiver
 * permission when one is set and sends without it when that is null.
 */
package com.samsung.android.weather.gear.provider.content.publish.transport;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.domain.content.publish.WXTransport;

import java.util.List;

public class WXGBroadcastTransport implements WXTransport<List<Intent>> {

    Context mContext;
    String permission;

    public WXGBroadcastTransport(Context context, String permission) {
        mContext = context;
        this.permission = permission;
    }

    @Override
    public int send(List<Intent> intent) {
        int result = -1;
        // A null context, a null list or an empty list sends nothing and returns -1.
        if (mContext != null && intent != null && !intent.isEmpty()) {
            for (Intent i : intent) {
                if (permission == null) {
                    mContext.sendBroadcast(i);
                } else {
                    mContext.sendBroadcast(i, permission);
                }
            }
            // A result of 0 means only that every sendBroadcast call returned; it does not confirm
            // that any receiver got an intent.
            result = 0;
        }
        return result;
    }
}
