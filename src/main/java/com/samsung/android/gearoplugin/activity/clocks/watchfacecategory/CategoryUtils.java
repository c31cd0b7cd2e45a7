/*
 * Static helpers for the watch face category screens. They provide fade-and-scale and cross-fade
 * image animations, and keep per-device flags and a category list version in encrypted-storage
 * shared preferences. They also read a list of new clock ids as JSON from the host manager's
 * preferences, and look up a string resource id from a category key ("c1" to "c8") and a watch
 * face app name. Every preference key gets the current device ID appended, so each connected
 * device keeps its own values. isNewClock builds on getNewClockList, which reads through
 * getSharedPreferenceFromHostManager, and crossFadeTransition finishes through
 * setImageDrawablePostDelayed.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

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
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryUtils {
    public static final int CATEGORY_CLASSIC = 0;
    public static final int CATEGORY_HEALTH = 4;
    public static final int CATEGORY_INFORMATIVE = 3;
    public static final int CATEGORY_MINIMALIST = 1;
    public static final int CATEGORY_OTHERS_POSITION = 8;
    public static final int CATEGORY_RESUME_IDLE_CLOCK = 10114;
    public static final int CATEGORY_RIMGS = 7;
    public static final int CATEGORY_TIME = 6;
    public static final int CATEGORY_TRENDY = 2;
    public static final int CATEGORY_UNHIDE_IDLE_MY_WATCHfACE_LIST = 10113;
    public static final int CATEGORY_UPDATE_IDLE_MY_WATCHfACE_LIST = 10111;
    public static final int CATEGORY_UPDATE_INSTALL_WATCHFACE = 10112;
    public static final int CATEGORY_WALLPAPER = 5;
    /**
     * Same text as the key prefix that getCategoryListVersion and setCategoryListVersion write out
     * literally; both append the current device ID to it.
     */
    public static final String CATEGORY_WATCHFACE_CATEGORY_LIST_VERSION = "preference_category.category_list_version";
    /**
     * Same text as the key prefix used literally by isFirstStubDownload and setFirstStubDownload,
     * again followed by the device ID.
     */
    public static final String CATEGORY_WATCHFACE_FIRST_STUB_DOWNLOAD = "preference_category_stub_download.first_stub_download";
    public static final String PREFERENCE_CATEGORY = "preference_category";
    public static final String PREFERENCE_CATEGORY_STUB_DOWNLOAD = "preference_category_stub_download";
    public static final String TAG = "CategoryUtils";
    /**
     * Maps a watch face app name to the string resource id shown for it in category "c1";
     * getWatchfaceNameResId returns 0 for names not listed. The map is an anonymous HashMap
     * subclass whose instance initializer calls put.
     */
    public static HashMap<String, Integer> mCategoryC1ItemsDid = new HashMap<String, Integer>() {
        {
            put("Frontier", R.string.watchface_frontier);
            put("Urban classic", R.string.watchface_urban_classic_s);
            put("Classic", R.string.watchface_classic_o);
            put("GoldClassic", R.string.watchface_classic_g);
            put("Tomcat", R.string.watchface_tomcat_g);
            put("Special Edition Rose Gold", R.string.watchface_special_rose_gold_o);
            put("Chronograph lite", R.string.classic_watchface_name_7);
            put("Chronograph+", R.string.classic_watchface_name_8);
        }
    };
    /**
     * Same shape as mCategoryC1ItemsDid, for "c2"; each of the eight maps serves exactly one
     * category key in getWatchfaceNameResId.
     */
    public static HashMap<String, Integer> mCategoryC2ItemsDid = new HashMap<String, Integer>() {
        {
            put("Premium analog", R.string.minimalist_watchface_name_1);
            put("Simple analog", R.string.minimalist_watchface_name_2);
            put("Minimal", R.string.watchface_minimal_s);
            put("Blue pop", R.string.watchface_blue_pop_s_old);
            put("Clear blue", R.string.watchface_blue_pop_s);
            put("Modern Utility", R.string.watchface_modern_utility_o);
            put("Analog Utility", R.string.watchface_analog_utility_light_s);
            put("Heartbeat Hour", R.string.minimalist_watchface_name_7);
            put("Active Classic", R.string.minimalist_watchface_name_8);
        }
    };
    public static HashMap<String, Integer> mCategoryC3ItemsDid = new HashMap<String, Integer>() {
        {
            put("Digital neon", R.string.trendy_watchface_name_1);
            put("Fit future", R.string.watchface_fit_future);
            put("Fresh", R.string.watchface_fresh_s);
            put("Color pie", R.string.watchface_color_pie_s);
            put("Intrepid", R.string.watchface_intrepid_s);
            put("Dual-dial", R.string.watchface_dual_dial_s);
            put("Pie twirl", R.string.trendy_watchface_name_7);
            put("Pop analogue", R.string.trendy_watchface_name_8);
        }
    };
    public static HashMap<String, Integer> mCategoryC4ItemsDid = new HashMap<String, Integer>() {
        {
            put("Dashboard", R.string.watchface_dashboard);
            put("Health dashboard+", R.string.informativie_watchface_name_2);
            put("Fitness centric", R.string.watchface_fitness_centric_g);
            put("Hourglass", R.string.watchface_hourglass_s);
            put("Sporty classic", R.string.watchface_sporty_classic_g);
            put("My day", R.string.watchface_my_day);
            put("Gear Dashboard", R.string.informativie_watchface_name_7);
            put("Health dashboard", R.string.watchface_health_dashboard);
        }
    };
    public static HashMap<String, Integer> mCategoryC5ItemsDid = new HashMap<String, Integer>() {
        {
            put("Breathe", R.string.watchface_breathe);
            put("Pixel heart", R.string.health_watchface_name_2);
            put("Activity sparkles", R.string.watchface_activity_sparkles);
            put("Steps challenge 2", R.string.watchface_steps_challenge_2_s);
            put("Steps circle", R.string.watchface_steps_circle_s);
            put("Active Rhythm", R.string.health_watchface_name_6);
            put("Activity Racer", R.string.health_watchface_name_7);
            put("Steps challenge 1", R.string.health_watchface_name_8);
            put("4-in-1", R.string.health_watchface_name_9);
            put("Trekking Mate", R.string.health_watchface_name_10);
        }
    };
    public static HashMap<String, Integer> mCategoryC6ItemsDid = new HashMap<String, Integer>() {
        {
            put("My Photo+", R.string.watchface_my_photo_plus);
            put("Live wallpaper", R.string.watchface_live_wallpaper);
            put("My Style", R.string.watchface_my_style);
            put("Peak time", R.string.wallpaper_watchface_name_4);
            put("Peaks", R.string.wallpaper_watchface_name_5);
        }
    };
    public static HashMap<String, Integer> mCategoryC7ItemsDid = new HashMap<String, Integer>() {
        {
            put("Dual clock", R.string.watchface_dual_clock);
            put("Solaris board", R.string.watchface_solari_board);
            put("Large", R.string.watchface_large);
            put("Roaming clock", R.string.watchface_roaming_clock);
        }
    };
    public static HashMap<String, Integer> mCategoryC8ItemsDid = new HashMap<String, Integer>() {
        {
            put("Pop", R.string.watchface_pop_s_old);
            put("Clear ring", R.string.watchface_pop_s);
            put("Basic", R.string.watchface_basic_o);
            put("Rings", R.string.watchface_rings_g);
        }
    };

    /**
     * Fades v in from fully transparent while running the scale animation loaded from
     * R.anim.actionbar_thumbnail_image_scale. Both get the same duration in milliseconds, so they
     * start and end together.
     */
    public static void startToolbarIdleClockAnimation(Context context, View v, int duration) {
        WFLog.d(TAG, "startToolbarIdleClockAnimation()");
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration((long) duration);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.actionbar_thumbnail_image_scale);
        scaleAnimation.setDuration((long) duration);
        // Cubic Bezier with control points (0.33, 0) and (0.4, 1), which eases both the start and
        // the end of the scale.
        scaleAnimation.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.4f, 1.0f));
        // false keeps each child's own interpolator; true would make the set's interpolator
        // replace both the linear alpha and the curved scale.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        v.startAnimation(animationSet);
    }

    /**
     * Cross-fades imageView from fadeoutDrawable to fadeinDrawable over duration milliseconds.
     * With no outgoing drawable there is nothing to blend, so the new one is shown at once.
     */
    public static void crossFadeTransition(ImageView imageView, Drawable fadeoutDrawable, Drawable fadeinDrawable, int duration) {
        if (fadeoutDrawable == null) {
            WFLog.d(TAG, "fadeoutDrawable is null");
            imageView.setImageDrawable(fadeinDrawable);
            return;
        }
        // Layer 0 is drawn first, and startTransition shifts the blend toward layer 1 over
        // duration.
        TransitionDrawable crossfader = new TransitionDrawable(new Drawable[]{fadeoutDrawable, fadeinDrawable});
        imageView.setImageDrawable(crossfader);
        crossfader.startTransition(duration);
        // Once the blend has had time to finish, the TransitionDrawable is replaced by the plain
        // fadeinDrawable, timed with the same duration.
        setImageDrawablePostDelayed(imageView, fadeinDrawable, duration);
    }

    /**
     * Sets fadeinDrawable on imageView after duration milliseconds. new Handler() binds to the
     * calling thread's Looper, so this must be called on a thread that has one, and the view is
     * updated on that thread.
     */
    public static void setImageDrawablePostDelayed(final ImageView imageView, final Drawable fadeinDrawable, int duration) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setImageDrawable(fadeinDrawable);
            }
        }, (long) duration);
    }

    /**
     * True when uuid appears in the stored new clock list for the current device; the list is
     * re-read and parsed on every call.
     */
    public static boolean isNewClock(Context context, String uuid) {
        return getNewClockList(context).contains(uuid);
    }

    public static ArrayList<String> getNewClockList(Context context) {
        // Key is "preference_category.new_clock_list" plus the device ID, read from the host
        // manager's store rather than from the local encrypted preferences used below.
        String json = getSharedPreferenceFromHostManager("preference_category", "preference_category.new_clock_list" + HostManagerUtils.getCurrentDeviceID(context));
        ArrayList<String> newClockList = new ArrayList<>();
        if (json != null) {
            try {
                // The stored value must be a JSON array, and each element is taken as a string. If
                // parsing fails, the exception is printed and an empty list is returned, the same
                // result as when nothing is stored.
                JSONArray list = new JSONArray(json);
                for (int i = 0; i < list.length(); i++) {
                    newClockList.add(list.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.d(TAG, "getNewClockList json is null");
        }
        return newClockList;
    }

    /**
     * Defaults to true when nothing is stored for this device, so a device counts as first until
     * setFirstStubDownload records otherwise.
     */
    public static boolean isFirstStubDownload(Context context) {
        boolean isFirst = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("preference_category_stub_download", 0).getBoolean("preference_category_stub_download.first_stub_download" + HostManagerUtils.getCurrentDeviceID(context), true);
        WFLog.d(TAG, "isFirstStubDownload()::" + isFirst);
        return isFirst;
    }

    public static void setFirstStubDownload(Context context, boolean isFirstDownload) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        // Uses the same encrypted-storage preference file and device-suffixed key that
        // isFirstStubDownload reads.
        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("preference_category_stub_download", 0).edit();
        editor.putBoolean("preference_category_stub_download.first_stub_download" + deviceId, isFirstDownload);
        WFLog.d(TAG, "setFirstStubDownload()::" + isFirstDownload);
        // apply() writes to disk asynchronously, but the in-memory preferences hold the value at
        // once, so an isFirstStubDownload call right after sees it.
        editor.apply();
    }

    /**
     * getNewClockList treats a null result from here as an empty list.
     */
    public static String getSharedPreferenceFromHostManager(String preferenceName, String name) {
        return HostManagerInterface.getInstance().getPreferenceStringFromCe(preferenceName, name);
    }

    /**
     * Returns -1 both for a null context and when no version is stored for the current device, so
     * the value alone cannot tell these cases apart.
     */
    public static int getCategoryListVersion(Context context) {
        if (context == null) {
            WFLog.d(TAG, "getCategoryListVersion()::context is null");
            return -1;
        }
        int version = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("preference_category", 0).getInt("preference_category.category_list_version" + HostManagerUtils.getCurrentDeviceID(context), -1);
        WFLog.d(TAG, "getCategoryListVersion()::" + version);
        return version;
    }

    public static void setCategoryListVersion(Context context, int value) {
        // With a null context nothing is written.
        if (context == null) {
            WFLog.d(TAG, "getCategoryListVersion()::context is null");
            return;
        }
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        WFLog.d(TAG, "setCategoryListVersion()::" + value);
        SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("preference_category", 0).edit();
        editor.putInt("preference_category.category_list_version" + deviceId, value);
        editor.apply();
    }

    /**
     * Maps a category key and app name to a display-name string resource id, or 0 when either is
     * unknown. categoryName must not be null, because its hashCode is taken first. Example: ("c3",
     * "Fresh") gives R.string.watchface_fresh_s, while ("c3", "Frontier") gives 0 because that
     * name is only in the "c1" map.
     */
    public static int getWatchfaceNameResId(String categoryName, String appName) {
        WFLog.d(TAG, "categoryName: " + categoryName + ", appNAme: " + appName);
        int resId = 0;
        char c = '\uffff';
        // String switch in two stages: the first picks a candidate by String.hashCode and confirms
        // it with equals, and the second dispatches on the resulting index. For "c1" the hash is
        // 'c' (99) times 31 plus '1' (49), which is 3118; "c2" to "c8" follow as 3119 to 3125.
        switch (categoryName.hashCode()) {
            case 3118:
                if (categoryName.equals("c1")) {
                    c = 0;
                    break;
                }
                break;
            case 3119:
                if (categoryName.equals("c2")) {
                    c = 1;
                    break;
                }
                break;
            case 3120:
                if (categoryName.equals("c3")) {
                    c = 2;
                    break;
                }
                break;
            case 3121:
                if (categoryName.equals("c4")) {
                    c = 3;
                    break;
                }
                break;
            case 3122:
                if (categoryName.equals("c5")) {
                    c = 4;
                    break;
                }
                break;
            case 3123:
                if (categoryName.equals("c6")) {
                    c = 5;
                    break;
                }
                break;
            case 3124:
                if (categoryName.equals("c7")) {
                    c = 6;
                    break;
                }
                break;
            case 3125:
                if (categoryName.equals("c8")) {
                    c = 7;
                    break;
                }
                break;
        }
        // Each case looks the name up once to test for null and again to unbox it. A missing name
        // yields 0 rather than a NullPointerException from intValue().
        switch (c) {
            case 0:
                if (mCategoryC1ItemsDid.get(appName) != null) {
                    return mCategoryC1ItemsDid.get(appName).intValue();
                }
                return 0;
            case 1:
                if (mCategoryC2ItemsDid.get(appName) != null) {
                    return mCategoryC2ItemsDid.get(appName).intValue();
                }
                return 0;
            case 2:
                if (mCategoryC3ItemsDid.get(appName) != null) {
                    return mCategoryC3ItemsDid.get(appName).intValue();
                }
                return 0;
            case 3:
                if (mCategoryC4ItemsDid.get(appName) != null) {
                    return mCategoryC4ItemsDid.get(appName).intValue();
                }
                return 0;
            case 4:
                if (mCategoryC5ItemsDid.get(appName) != null) {
                    return mCategoryC5ItemsDid.get(appName).intValue();
                }
                return 0;
            case 5:
                if (mCategoryC6ItemsDid.get(appName) != null) {
                    return mCategoryC6ItemsDid.get(appName).intValue();
                }
                return 0;
            case 6:
                if (mCategoryC7ItemsDid.get(appName) != null) {
                    return mCategoryC7ItemsDid.get(appName).intValue();
                }
                return 0;
            case 7:
                if (mCategoryC8ItemsDid.get(appName) != null) {
                    return mCategoryC8ItemsDid.get(appName).intValue();
                }
                return 0;
        }
        return resId;
    }
}
