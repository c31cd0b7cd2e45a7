/*
 * Static helpers that launch screens. Most wrap a target fragment class name in an intent for
 * HMSecondFragmentActivity, which hosts that fragment, and may add extras from an IntentHandler.
 * Others start an activity directly or open the search screen for a result. The result-based
 * helpers cast the context to Activity, so they need an Activity context.
 */
package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.gearoplugin.searchable.view.SearchResultActivity;
import com.samsung.android.gearoplugin.util.SALogUtil;

public abstract class Navigator {

    public static Intent getSecondLvlIntent(Context context, Class<?> clazz, IntentHandler handler) {
        return getSecondLvlIntent(context, clazz, handler, false);

    }

    /**
     * The "class" extra names the fragment for the host activity to show. NO_USER_ACTION is always
     * set. NEW_TASK is added for callers outside an activity, because starting an activity from a
     * non-activity context requires it. The handler writes its extras last, so it could overwrite
     * the class extra.
     */
    private static Intent getSecondLvlIntent(Context context, Class<?> clazz, IntentHandler handler, boolean fromOutside) {
        Intent intent = new Intent(context, HMSecondFragmentActivity.class);
        intent.putExtra("class", clazz.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (fromOutside) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (handler != null) {
            handler.addDataToIntent(intent);
        }
        return intent;
    }

    public static void startSecondLvlFragment(Context context, Class<?> clazz, IntentHandler handler) {
        startSecondLvlFragment(context, clazz, handler, false);
    }

    public static void startSecondLvlFragment(Context context, Class<?> clazz, IntentHandler handler, boolean fromOutside) {
        context.startActivity(getSecondLvlIntent(context, clazz, handler, fromOutside));
    }

    public static void startActivityFromResult(Context context, Class<?> clazz, IntentHandler handler, int requestCode) {
        ((Activity) context).startActivityForResult(getSecondLvlIntent(context, clazz, handler), requestCode);
    }

    /**
     * Uses request code 9000, which the caller's onActivityResult has to check for.
     */
    public static void startActivityFromResult(Context context, Class<?> clazz, IntentHandler handler) {
        ((Activity) context).startActivityForResult(getSecondLvlIntent(context, clazz, handler), 9000);
    }

    public static void startSecondLvlFragment(Context context, Class<?> clazz) {
        startSecondLvlFragment(context, clazz, null, false);
    }

    public static void startSecondLvlFragmentFromOutside(Context context, Class<?> clazz) {
        startSecondLvlFragment(context, clazz, null, true);
    }

    /**
     * Logs a search event first, then opens the search screen with request code 77.
     */
    public static void startSearchActivity(Context context) {
        SALogUtil.insertSALog("799", 1300L, "Search");
        Intent intent = new Intent(context, SearchResultActivity.class);
        ((Activity) context).startActivityForResult(intent, 77);
    }

    /**
     * Starts the class itself directly, without going through the fragment host.
     */
    public static void startSecondLvlActivity(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));

    }

    /**
     * Callback that lets callers put extras on the intent before it is launched.
     */
    public interface IntentHandler {
        void addDataToIntent(Intent intent);
    }

}
