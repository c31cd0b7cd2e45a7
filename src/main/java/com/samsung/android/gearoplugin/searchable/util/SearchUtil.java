package com.samsung.android.gearoplugin.searchable.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.gearoplugin.R;

import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.hostmanager.searchable.util.Util;

import java.util.Locale;

/**
 * Helpers of the settings search: whether search is on, the menu a search result points at
 * ("click_id" of the intent), and the simulated press on that menu once its screen is shown.
 */
public class SearchUtil {
    private static final String TAG = "SearchUtil";
    public static final String EXTRA_CLICK_ID = "click_id";
    private static final long PRESS_DURATION_MS = 300;
    private static final int HIGHLIGHT_COLOR = 0xFF3E91FF;
    private static final int CONNECTED_TYPE_NONE = 0;
    private static final int CONNECTED_TYPE_BT = 1;
    private static final int CONNECTED_TYPE_REMOTE = 2;
    private static final int CONNECTED_TYPE_DISCONNECTED = 3;
    private static Handler sButtonHandler;

    public static boolean isSearchSupport() {
        return Util.isSearchSupport();
    }

    public static String getClickIdFromIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_CLICK_ID);
    }

    public static boolean isIntentDataForSearch(Intent intent) {
        return !TextUtils.isEmpty(getClickIdFromIntent(intent));
    }

    /** Shows the view pressed for a moment, then clicks it, as a tap of the user would. */
    public static synchronized void simulateButtonPress(final View view) {
        if (view == null) {
            SearchLog.d(TAG, "simulateButtonPress: view is null");
            return;
        }
        if (sButtonHandler == null) {
            sButtonHandler = new Handler(Looper.getMainLooper());
        }
        view.setPressed(true);
        sButtonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setPressed(false);
                view.performClick();
            }
        }, PRESS_DURATION_MS);
    }

    public static synchronized void removeButtonHandler() {
        if (sButtonHandler != null) {
            sButtonHandler.removeCallbacksAndMessages(null);
            sButtonHandler = null;
        }
    }

    /** Returns text with each occurrence of query (case ignored) in bold and the accent colour. */
    public static CharSequence highlightText(Context context, String query, String text) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(query)) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        int start = lowerText.indexOf(lowerQuery);
        while (start >= 0) {
            int end = start + lowerQuery.length();
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerQuery, end);
        }
        return spannable;
    }

    /**
     * Returns 1 when bit number pos of value is set, else 0. Positions count from 1 (the lowest
     * bit), as the connection types of getConnectedTypeForSearch do: a state of 7 allows all three.
     */
    public static int bitAtGivenPosSetOrUnset(int value, int pos) {
        return (value >> (pos - 1)) & 1;
    }

    /**
     * The connection the menus are checked against: 0 with no paired watch, 1 connected over BT,
     * 2 connected remotely, 3 disconnected.
     */
    public static int getConnectedTypeForSearch(Context context, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return CONNECTED_TYPE_NONE;
        }
        int connectedType = HostManagerUtils.getConnectedTypeFromDB(context, deviceId);
        if (connectedType == CONNECTED_TYPE_BT || connectedType == CONNECTED_TYPE_REMOTE) {
            return connectedType;
        }
        return CONNECTED_TYPE_DISCONNECTED;
    }

    /** Tells the user why a menu cannot be opened in the current connection. */
    public static void showMessage(Context context, int connectedType) {
        int message = connectedType == CONNECTED_TYPE_REMOTE
                ? R.string.search_menu_not_available_remote : R.string.search_menu_not_available_disconnected;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isLoadedInRTLMode(Context context) {
        return context != null && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isJapanModel(Context context) {
        return HostManagerUtils.isJapanModel(context);
    }
}
