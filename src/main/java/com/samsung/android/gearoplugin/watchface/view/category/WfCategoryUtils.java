/*
 * Static helpers for the watch face category screen: two view animations and a few values saved
 * for each device. startToolbarIdleClockAnimation fades and scales a view, and crossFadeTransition
 * blends one drawable into another on an ImageView. The new-clock list comes as a JSON string from
 * a preference held by the host manager. The first-stub-download flag and the category list
 * version are kept in SharedPreferences from the encryption context. Each value uses a fixed
 * prefix with the current device ID appended, so every connected device keeps its own value.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WfCategoryUtils {
    public static final String TAG = "WfCategoryUtils";

    public static final int CATEGORY_CLASSIC = 0;
    public static final int CATEGORY_MINIMALIST = 1;
    public static final int CATEGORY_TRENDY = 2;
    public static final int CATEGORY_INFORMATIVE = 3;
    public static final int CATEGORY_HEALTH = 4;
    public static final int CATEGORY_WALLPAPER = 5;
    public static final int CATEGORY_TIME = 6;
    public static final int CATEGORY_RIMGS = 7;
    public static final int CATEGORY_OTHERS_POSITION = 8;

    public static final int CATEGORY_UPDATE_IDLE_MY_WATCHfACE_LIST = 10111;
    public static final int CATEGORY_UPDATE_INSTALL_WATCHFACE = 10112;
    public static final int CATEGORY_UNHIDE_IDLE_MY_WATCHfACE_LIST = 10113;
    public static final int CATEGORY_RESUME_IDLE_CLOCK = 10114;
    public static final int CATEGORY_UPDATE_PROMOTION_WF = 10115;
    public static final int CATEGORY_RELOAD_DATA = 10116;

    /**
     * These are preference file names; the keys below begin with these names and get the device ID
     * appended when they are used.
     */
    public static final String PREFERENCE_CATEGORY = "preference_category";
    public static final String PREFERENCE_CATEGORY_STUB_DOWNLOAD = "preference_category_stub_download";

    public static final String CATEGORY_WATCHFACE_CATEGORY_LIST_VERSION = "preference_category.category_list_version";
    public static final String CATEGORY_WATCHFACE_FIRST_STUB_DOWNLOAD = "preference_category_stub_download.first_stub_download";

    /**
     * Runs the linear fade-in and the scale animation from the anim resource together over the
     * same duration; AnimationSet(false) lets each child keep its own interpolator instead of
     * sharing one.
     */
    public static void startToolbarIdleClockAnimation(Context context, final View view, int dur) {
        WFLog.d(TAG, "startToolbarIdleClockAnimation()");

        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(dur);
        fadeIn.setInterpolator(new LinearInterpolator());

        Animation actionBar_thumbnail = AnimationUtils.loadAnimation(context, R.anim.actionbar_thumbnail_image_scale);
        actionBar_thumbnail.setDuration(dur);
        actionBar_thumbnail.setInterpolator(new PathInterpolator(0.33f, 0.00f, 0.40f, 1.00f));

        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(fadeIn);
        animSet.addAnimation(actionBar_thumbnail);
        view.startAnimation(animSet);
    }

    public static void crossFadeTransition(final ImageView view, final Drawable fadeoutDrawable, Drawable fadeinDrawable, int dur) {
        // With nothing to fade from, the new drawable is shown at once and both the transition and
        // the delayed callback are skipped.
        if (fadeoutDrawable == null) {
            WFLog.d(TAG, "fadeoutDrawable is null");
            view.setImageDrawable(fadeinDrawable);
            return;
        }

        // TransitionDrawable fades layer 0 out while layer 1 fades in over dur milliseconds.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{fadeoutDrawable, fadeinDrawable});
        view.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(dur);
        // Once the transition has run, the view is given the plain fade-in drawable, so it stops
        // holding the two-layer TransitionDrawable.
        setImageDrawablePostDelayed(view, fadeinDrawable, dur);
    }

    public static void setImageDrawablePostDelayed(final ImageView view, final Drawable fadeinDrawable, int dur) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the main thread; the runnable fires after dur
        // milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setImageDrawable(fadeinDrawable);
            }
        }, dur);
    }

    /**
     * Returns true only for an exact match in the stored list; if the list is absent or fails to
     * parse, the list is empty and this returns false.
     */
    public static boolean isNewClock(Context context, String clockCode) {
        ArrayList<String> newClockList = getNewClockList(context);
        return newClockList.contains(clockCode);
    }

    public static ArrayList<String> getNewClockList(Context context) {
        // The device ID is appended with no separator, e.g. device "A1" gives the key
        // "preference_category.new_clock_listA1".
        String key = "preference_category.new_clock_list" + HostManagerUtils.getCurrentDeviceID(context);
        String watchfaceCategoryJsonList = getSharedPreferenceFromHostManager(PREFERENCE_CATEGORY, key);
        ArrayList<String> newClockList = new ArrayList<>();
        if (watchfaceCategoryJsonList != null) {
            try {
                // The JSONArray constructor parses the whole string first, so malformed JSON is
                // caught below before any entry is added and an empty list is returned; optString
                // turns non-string elements such as numbers into their text form.
                JSONArray watchfaceCategoryJsonArray = new JSONArray(watchfaceCategoryJsonList);
                for (int i = 0; i < watchfaceCategoryJsonArray.length(); i++) {
                    newClockList.add(watchfaceCategoryJsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.d(TAG, "getNewClockList json is null");
        }

        return newClockList;
    }

    public static boolean isFirstStubDownload(Context context) {
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(WfCategoryUtils.PREFERENCE_CATEGORY_STUB_DOWNLOAD, 0);
        // Defaults to true when nothing is stored for this device, so a device counts as a first
        // download until setFirstStubDownload(context, false) is called for it.
        boolean isFirstStubDownload = preferences.getBoolean(WfCategoryUtils.CATEGORY_WATCHFACE_FIRST_STUB_DOWNLOAD + currentDeviceID, true);
        WFLog.d(TAG, "isFirstStubDownload()::" + isFirstStubDownload);
        return isFirstStubDownload;
    }

    public static void setFirstStubDownload(Context context, boolean value) {
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(WfCategoryUtils.PREFERENCE_CATEGORY_STUB_DOWNLOAD, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Uses the same prefix-plus-device key that isFirstStubDownload reads; apply() writes to
        // disk in the background, but later reads through SharedPreferences see the value at once.
        editor.putBoolean(WfCategoryUtils.CATEGORY_WATCHFACE_FIRST_STUB_DOWNLOAD + currentDeviceID, value);
        WFLog.d(TAG, "setFirstStubDownload()::" + value);
        editor.apply();
    }

    public static String getSharedPreferenceFromHostManager(String preferenceName, String key) {
        // Reads through the host manager singleton rather than this app's own preference files;
        // getNewClockList treats a null result as an empty list.
        return HostManagerInterface.getInstance().getPreferenceStringFromCe(preferenceName, key);
    }

    public static int getCategoryListVersion(Context context) {
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(WfCategoryUtils.PREFERENCE_CATEGORY, 0);

        // -1 means no version has been stored for this device yet.
        int version = preferences.getInt(WfCategoryUtils.CATEGORY_WATCHFACE_CATEGORY_LIST_VERSION + currentDeviceID, -1);
        WFLog.d(TAG, "getCategoryListVersion()::" + version);
        return version;
    }

    public static void setCategoryListVersion(Context context, int value) {
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        WFLog.d(TAG, "setCategoryListVersion()::" + value);
        SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(WfCategoryUtils.PREFERENCE_CATEGORY, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Uses the same file and key that getCategoryListVersion reads, so a later read for this
        // device returns this value.
        editor.putInt(WfCategoryUtils.CATEGORY_WATCHFACE_CATEGORY_LIST_VERSION + currentDeviceID, value);
        editor.apply();
    }
}
