/*
 * Starts activities for deep links through WXSafetyIntent. The Activity overloads funnel into the
 * four-argument launch, which starts for a result only when requestCode is positive and then
 * finishes the optional second activity.
 */
package com.samsung.android.weather.gear.provider.app.deeplink.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkMediator;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;

public class WXGDeepLinkMediatorImpl implements WXDeepLinkMediator {
    @Override
    public void launch(Context context, Intent intent) {
        // Keeps the intent's existing flags and adds FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from a non-Activity context.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        WXSafetyIntent.startActivity(context, intent);
    }

    @Override
    public void launch(Activity activity, Intent intent) {
        launch(activity, null, intent);

    }

    @Override
    public void launch(Activity activity, Intent intent, int requestCode) {
        launch(activity, null, intent, requestCode);
    }

    @Override
    public void launch(Activity src, Activity finish, Intent intent) {
        // -1 is not positive, so this path never asks for a result.
        launch(src, finish, intent, -1);
    }

    @Override
    public void launch(Activity src, Activity finish, Intent intent, int requestCode) {
        if (requestCode > 0) {
            WXSafetyIntent.startActivityForResult(src, intent, requestCode);
        } else {
            WXSafetyIntent.startActivity(src, intent);
        }
        // Finishing happens after the start call, so passing the source itself as finish replaces
        // it with the target.
        if (finish != null) {
            finish.finish();
        }

    }

    @Override
    public void launchWithDisplay(Context context, Intent intent, int displayId) {
        // The display id goes straight to WXSafetyIntent; unlike launch(Context, Intent), this
        // method adds no NEW_TASK flag.
        WXSafetyIntent.startActivity(context, intent, displayId);
    }
}
