package com.samsung.android.gearoplugin.searchable.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.searchable.enhancedsearch.FuzzySearch;
import com.samsung.android.gearoplugin.searchable.enhancedsearch.ResultWrapper;
import com.samsung.android.gearoplugin.searchable.enhancedsearch.SearchAdapter;

import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.hostmanager.searchable.model.SearchItem;
import com.samsung.android.hostmanager.searchable.util.Util;

import java.util.ArrayList;
import java.util.List;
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
        // Matched on the text itself: lowercasing can change the length, so offsets found in a
        // lowercased copy would not fit the original text.
        int start = indexOfIgnoreCase(text, query, 0);
        while (start >= 0) {
            int end = start + query.length();
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = indexOfIgnoreCase(text, query, end);
        }
        return spannable;
    }

    private static int indexOfIgnoreCase(String text, String query, int from) {
        for (int i = from; i + query.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, query, 0, query.length())) {
                return i;
            }
        }
        return -1;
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

    /**
     * A menu marked as conditional (bit 1 of its menu type) depends on the watch, so it is listed
     * only while a watch is connected, over Bluetooth or remotely.
     */
    public static boolean isMenuNeedsToDisplay(Context context, int menuId) {
        int connectedType = getConnectedTypeForSearch(context, HostManagerUtils.getCurrentDeviceID(context));
        boolean display = connectedType == CONNECTED_TYPE_BT || connectedType == CONNECTED_TYPE_REMOTE;
        SearchLog.d(TAG, "isMenuNeedsToDisplay menuId: " + menuId + " display: " + display);
        return display;
    }

    /** The apps installed on the watch, as the host keeps them; null without a host connection. */
    public static List<MyAppsSetup> getAppList(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || HostManagerInterface.getInstance() == null) {
            return null;
        }
        return HostManagerInterface.getInstance().getMyAppsSetup(deviceId);
    }

    /** The watch faces of the current watch; null without a host connection. */
    public static List<ClocksSetup> getWatchFaceList(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (TextUtils.isEmpty(deviceId) || HostManagerInterface.getInstance() == null) {
            return null;
        }
        return HostManagerInterface.getInstance().getClocksSetup(deviceId);
    }

    public static List<ClocksSetup> getWatchfaceSearchResult(List<ClocksSetup> clocksSetups, FuzzySearch.CandidateWord query) {
        return search(clocksSetups, query, new SearchAdapter<ClocksSetup>() {
            @Override
            public String convertToString(ClocksSetup object) {
                return object.getClockName();
            }
        });
    }

    public static List<MyAppsSetup> getAppsSearchResult(List<MyAppsSetup> apps, FuzzySearch.CandidateWord query) {
        return search(apps, query, new SearchAdapter<MyAppsSetup>() {
            @Override
            public String convertToString(MyAppsSetup object) {
                return object.getName();
            }
        });
    }

    /**
     * Items whose text contains the query (case ignored); when the candidate word asks for a fuzzy
     * search, the items close enough to the query by FuzzySearch.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> search(List<T> items, FuzzySearch.CandidateWord query, SearchAdapter<T> adapter) {
        List<T> result = new ArrayList<>();
        if (items == null || query == null || TextUtils.isEmpty(query.getQuery())) {
            return result;
        }
        if (query.isFuzzySearch()) {
            for (ResultWrapper wrapper : FuzzySearch.searchUnordered(query.getQuery(), items, adapter)) {
                result.add((T) wrapper.getMainObejct());
            }
            return result;
        }
        String lowerQuery = query.getQuery().toLowerCase(Locale.getDefault());
        for (T item : items) {
            String text = adapter.convertToString(item);
            if (text != null && text.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The drawable name of a menu icon: the last part of its icon path, without an extension. */
    public static String getIcon(SearchItem searchItem) {
        String icon = searchItem.getIcon();
        if (TextUtils.isEmpty(icon)) {
            return icon;
        }
        icon = icon.substring(icon.lastIndexOf('/') + 1);
        int dot = icon.lastIndexOf('.');
        return dot > 0 ? icon.substring(0, dot) : icon;
    }

    /** The preview image of a watch face, read from the watch's folder on the phone. */
    public static Bitmap getWatchfaceBitmap(Context context, String imageName) {
        if (context == null || TextUtils.isEmpty(imageName)) {
            return null;
        }
        int size = (int) context.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
        return ClockUtils.decodeSampledBitmapFromFile(ClockUtils.getGMDeviceFolderFullPath(context) + imageName, size, size);
    }
}
