/*
 * Contract a component must implement before SmartService schedules its intent as a job.
 */
package com.samsung.android.gearoplugin.service;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
    void attachContext(Context context);

    void handleIntentFromJobService(Intent intent);
}
