/*
 * Static helpers that start the My Page screen or the shared detail screen, each logging the call
 * first. The detail screen is told which view to show through a VIEW_ID string extra.
 */
package com.samsung.android.bixbywatch.presentation.services.main;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.bixbywatch.DetailActivity;
import com.samsung.android.bixbywatch.presentation.mypage.MyPageActivity;
import com.samsung.android.bixbywatch.util.PLog;

public class ServiceUtil {
    private static String TAG = "ServiceUtil";

    public static void launchMyPage(Context context) {
        PLog.d(TAG, "launchMyPage", ">> Hit <<");

        Intent intent = new Intent(context, MyPageActivity.class);
        // NEW_TASK lets these helpers start an activity from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchSettings(Context context) {
        PLog.d(TAG, "launchSettings", ">> Hit <<");

        Intent intent = new Intent(context, DetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The detail screen picks its view from this extra, so the string must match the value it
        // expects.
        intent.putExtra("VIEW_ID", "ID_SETTINGS_VIEW");
        context.startActivity(intent);
    }

    public static void launchTutorials(Context context) {
        PLog.d(TAG, "launchTutorials", ">> Hit <<");

        Intent intent = new Intent(context, DetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIEW_ID", "ID_TUTORIAL_DETAILS_VIEW");
        context.startActivity(intent);
    }
}
