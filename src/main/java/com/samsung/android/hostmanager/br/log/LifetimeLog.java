/*
 * Forwards a tagged info-level log line to HMLog.i.
 */
package com.samsung.android.hostmanager.br.log;

import com.samsung.android.hostmanager.log.HMLog;

public class LifetimeLog
{
    public static void i(String TAG, String data)
    {
        HMLog.i(TAG, data);
    }
}
