/*
 * Keeps a saved catalogue of media apps, built from the MediaController lists that the session
 * helper passes in, and reports it to an OnMediaAppListChangedListener. Two maps are filled from
 * these controllers and mirrored as JSON into SharedPreferences. One maps each package id to its
 * label and one maps each package id to an icon string. Entries restored at construction are
 * checked against PackageManager and dropped once an app is uninstalled or disabled. The listener
 * then receives the whole list and, on request, the icons. A separate target app, chosen from the
 * active session or from two default music packages, is tracked alongside and can be read by
 * callers.
 */
package com.samsung.accessory.goproviders.samusic.mediasession;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.accessory.goproviders.samusic.util.SAMusicImageHelper;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives session changes as an SAMediaSessionsChangedListener, so the session helper's callbacks
 * at the end of the class drive most list rebuilds and target updates.
 */
public class SAMediaAppsManager implements SAMediaSessionHelper.SAMediaSessionsChangedListener {
    private static final String TAG = SAMediaAppsManager.class.getSimpleName();

    private static final String DEFAULT_MUSIC_APP_NAME = "com.sec.android.app.music";
    private static final String DEFAULT_MUSIC_CHN_APP_NAME = "com.samsung.android.app.music.chn";
    private static final String PREF_ARG_APP_NAME_LIST = "pref_arg_app_name_list";
    private static final String PREF_ARG_APP_ICON_LIST = "pref_arg_app_icon_list";
    private static final String PREF_APP_LIST = "pref_apps";
    private static final String EMPTY_APP = "";

    public interface OnMediaAppListChangedListener {
        void onMediaAppListChanged(JSONArray jsonApps, JSONArray jsonAppsIcon);
        void onMediaAppCountChanged(boolean hasMediaApp);
    }

    private Context mContext;
    private SharedPreferences mPreferences;
    private PackageManager mPackageManager;

    /**
     * An empty string means no target app is set; the id and name are only ever set together.
     */
    private String mTargetAppId;
    private String mTargetAppName;
    /**
     * Sticky: set only by the two-argument getMediaAppList and reused by every later rebuild,
     * including ones triggered by session callbacks. While false, the listener gets an empty icon
     * array.
     */
    private boolean mAppIconRequired;

    /**
     * Names hold only packages whose sessions handle both media buttons and transport controls.
     * Icons are also kept for other packages seen in a session, so the icon map may have keys the
     * name map lacks. ConcurrentHashMap lets verifyAllMediaAppsInstalled remove entries while
     * iterating the key set.
     */
    private ConcurrentHashMap<String, String> mAppNames;
    private ConcurrentHashMap<String, String> mAppIcons;

    private String mGearPlugInVersion;
    /**
     * The count from the previous countMediaApp call, which compare mode uses to detect a change
     * from zero to some or from some to zero.
     */
    private int mPreviousLoadedMediaAppCount;

    private OnMediaAppListChangedListener mOnMediaAppListChangedListener;

    public SAMediaAppsManager(final Context context, final OnMediaAppListChangedListener listener) {
        mContext = context;

        // The preferences file is opened on the context that FileEncryptionUtils returns rather
        // than on mContext itself.
        Context encryptedContext =  FileEncryptionUtils.getEncryptionContext(mContext);
        mPreferences = encryptedContext.getSharedPreferences(PREF_APP_LIST, Context.MODE_PRIVATE);
        mPackageManager = mContext.getPackageManager();

        mTargetAppId = EMPTY_APP;
        mTargetAppName = EMPTY_APP;
        mAppIconRequired = false;

        mAppNames = new ConcurrentHashMap<>();
        mAppIcons = new ConcurrentHashMap<>();

        mGearPlugInVersion = retrieveGearPlugInVersion();
        mPreviousLoadedMediaAppCount = 0;

        mOnMediaAppListChangedListener = listener;

        // Restoring here means an earlier session's app list is available before any callback
        // arrives; the target app stays empty until a callback or setTargetApp sets it.
        retrieveAppListFromSharedPreference();
        Log.i(TAG, "SAMediaAppsManager()");
    }

    /**
     * Tries the first default package and falls back to the second; an empty label from
     * getMusicPlayerName means not installed or disabled.
     */
    public boolean isSamsungMusicInstalled() {
        String default_music_app = getMusicPlayerName(DEFAULT_MUSIC_APP_NAME);

        if(TextUtils.isEmpty(default_music_app)) {
            default_music_app = getMusicPlayerName(DEFAULT_MUSIC_CHN_APP_NAME);
        }

        Log.i(TAG,"isSamsungMusicInstalled(): " + default_music_app);
        return !TextUtils.isEmpty(default_music_app);
    }

    /**
     * Uses whatever icon setting was last chosen, which is false until the two-argument overload
     * is called.
     */
    public void getMediaAppList(List<MediaController> mediaControllers) {
        getMediaAppListInternal(mediaControllers);
    }

    public void getMediaAppList(List<MediaController> mediaControllers, boolean appIconRequired) {
        Log.i(TAG, "getMediaAppList(" + appIconRequired + ")");
        mAppIconRequired = appIconRequired;
        getMediaAppListInternal(mediaControllers);
    }

    public String getTargetApp() {
        return mTargetAppId;
    }

    public String getTargetAppName() {
        return mTargetAppName;
    }

    /**
     * Succeeds only if the package resolves to an enabled app with a label. On failure the
     * previous target is kept, and the id is purged from the saved lists so it is not offered
     * again.
     */
    public boolean setTargetApp(final String targetAppId) {
        boolean result = false;
        if(!TextUtils.isEmpty(targetAppId)) {
            final String targetAppName = getMusicPlayerName(targetAppId);

            if (!TextUtils.isEmpty(targetAppName)) {
                mTargetAppId = targetAppId;
                mTargetAppName = targetAppName;
                result = true;
            } else {
                // app is not installed or disabled
                removeFromAppList(targetAppId);
                Log.i(TAG, "setTargetApp(" + targetAppId + "): Removed in list");
            }
        }
        Log.i(TAG, "setTargetApp(" + targetAppId + "): " + result);
        return result;
    }

    public String getGearPlugInVersion() {
        return mGearPlugInVersion;
    }

    /**
     * Counts only controllers carrying both media flags; a null or empty list counts as zero. With
     * compare set, the listener hears only a crossing of zero: previous 0 to 2 sends true, 2 to 3
     * sends nothing, 3 to 0 sends false. Without compare it always sends the current state.
     */
    public void countMediaApp(boolean compare, List<MediaController> mediaControllers) {
        int loadedMediaAppCount = 0;
        if (null != mediaControllers && !mediaControllers.isEmpty()) {
            for (MediaController mediaController : mediaControllers) {

                if (hasMediaAppFlags(mediaController)) {
                    ++loadedMediaAppCount;
                    Log.i(TAG, "countMediaApp(" + mediaController.getPackageName() + "): has flags.");
                }
            }
        }

        Log.i(TAG, "countMediaApp(" + (compare ? "compare" : "no compare") + "): [" + mPreviousLoadedMediaAppCount + "] -> [" + loadedMediaAppCount + "]");

        if (compare) {
            if (mPreviousLoadedMediaAppCount == 0 && loadedMediaAppCount > 0) {
                mOnMediaAppListChangedListener.onMediaAppCountChanged(true);
            } else if (mPreviousLoadedMediaAppCount > 0 && loadedMediaAppCount == 0) {
                mOnMediaAppListChangedListener.onMediaAppCountChanged(false);
            }
        } else {
            mOnMediaAppListChangedListener.onMediaAppCountChanged(loadedMediaAppCount > 0);
        }
        mPreviousLoadedMediaAppCount = loadedMediaAppCount;
    }

    /**
     * The target is set before the list is rebuilt, so a failed setTargetApp has already purged
     * its package when the list is sent.
     */
    private void resetSAMediaAppsManager(final List<MediaController> mediaControllers, final String activePackageName ) {
        Log.i(TAG, "resetSAMediaAppsManager()");
        initTargetApp(activePackageName);
        getMediaAppListInternal(mediaControllers);
    }

    /**
     * Pruning runs first so that removed apps are not included in the list that buildMediaAppsData
     * sends.
     */
    private void getMediaAppListInternal(final List<MediaController> mediaControllers) {

        // verify all media apps installed
        verifyAllMediaAppsInstalled();

        // try to add list
        buildMediaAppsData(mediaControllers);
    }

    /**
     * Only keys of the name map are checked here; icon-only entries are not pruned by this pass.
     * Each removal rewrites the saved lists.
     */
    private void verifyAllMediaAppsInstalled() {

        for(Iterator iterator = mAppNames.keySet().iterator(); iterator.hasNext();) {
            final String mediaAppId = (String)iterator.next();
            final String mediaAppName = getMusicPlayerName(mediaAppId);
            if(TextUtils.isEmpty(mediaAppName)) {
                // media app was uninstalled or disabled.
                removeFromAppList(mediaAppId);
            }
        }
    }

    /**
     * Returns the empty string both for an unknown package, which is logged, and for a disabled
     * one; callers treat empty as not usable.
     */
    private String getMusicPlayerName(final String packageName) {
        String musicPlayerName = EMPTY_APP;

        try {
            final ApplicationInfo ai = mPackageManager.getApplicationInfo(packageName, 0);
            if(ai.enabled) {
                musicPlayerName = ai.loadLabel(mPackageManager).toString();
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMusicPlayerName(): " + e);
        }

        return musicPlayerName;
    }

    /**
     * Order of choice: the active package, then the first default, then the second default, and
     * otherwise no target. A non-empty but unusable active package does not fall through to the
     * defaults; setTargetApp simply leaves the old target.
     */
    private void initTargetApp(final String activePackageName) {

        if(TextUtils.isEmpty(activePackageName)) {

            if(TextUtils.isEmpty(getMusicPlayerName(DEFAULT_MUSIC_APP_NAME))) {
                if(TextUtils.isEmpty(getMusicPlayerName(DEFAULT_MUSIC_CHN_APP_NAME))) {
                    mTargetAppId = EMPTY_APP;
                    mTargetAppName = EMPTY_APP;
                } else {
                    setTargetApp(DEFAULT_MUSIC_CHN_APP_NAME);
                }
            } else {
                setTargetApp(DEFAULT_MUSIC_APP_NAME);
            }
        } else {
            setTargetApp(activePackageName);
        }
    }

    /**
     * Both bits must be set: flags 3 (both) passes, while flags 2 (transport controls only) fails
     * and the app is treated as icon-only.
     */
    private boolean hasMediaAppFlags(final MediaController mediaController) {
        return (mediaController.getFlags() & MediaSession.FLAG_HANDLES_MEDIA_BUTTONS) == MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
        && (mediaController.getFlags() & MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS) == MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;
    }

    /**
     * Returns true only when a new entry was added and saved. A package already known under the
     * matching map is skipped, so labels and icons are not refreshed. The application info is
     * fetched before the flag check, so a package that no longer resolves adds nothing.
     */
    private boolean addAppData(final MediaController mediaController) {
        boolean result = false;

        try {
            String packageName = mediaController.getPackageName();
            ApplicationInfo ai = mPackageManager.getApplicationInfo(packageName, 0);
            if(hasMediaAppFlags(mediaController)) {
                if(!mAppNames.containsKey(packageName)) {
                    // The icon is turned into a string by SAMusicImageHelper so it can be stored
                    // in JSON next to the label.
                    result = addAppNameAndIconToList(packageName, ai.loadLabel(mPackageManager).toString(), SAMusicImageHelper.getAppIconString(ai.loadIcon(mPackageManager)));
                }
            } else {
                if(!mAppIcons.containsKey(packageName)) {
                    Log.i(TAG, "addAppData(" + packageName +"): Only icon is added.");
                    result = addAppIconToList(packageName, SAMusicImageHelper.getAppIconString(ai.loadIcon(mPackageManager)));
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "addAppData(): " + e);
        }

        return result;
    }

    /**
     * The listener is notified even with no controllers, so it still receives the current saved
     * list.
     */
    private void buildMediaAppsData(List<MediaController> mediaControllers) {

        if(null != mediaControllers && !mediaControllers.isEmpty()) {

            for (MediaController mediaController : mediaControllers) {
                addAppData(mediaController);
            }

        } else {
            Log.i(TAG, "buildMediaAppsData(): No MediaController at this time.");
        }

        sendAppDataToListener();
    }

    /**
     * Returns false for an empty id, missing preferences, an id already in the name map, or a
     * failed save.
     */
    private boolean addAppNameAndIconToList(final String appId, final String appName, final String appIcon) {
        boolean result = false;

        if(null != mPreferences && !TextUtils.isEmpty(appId)) {

            // The icon map is written only when the name was new. If the icon already existed, the
            // put replaces it, and the lists are saved either way.
            if (mAppNames.put(appId, appName) == null) {
                mAppIcons.put(appId, appIcon);
                result = saveAppListToSharedPreference();
            }
        }

        return result;
    }

    /**
     * A replaced icon returns false and is not saved; the new value stays in memory until some
     * later save writes the whole map.
     */
    private boolean addAppIconToList(final String appId, final String appIcon) {
        boolean result = false;

        if(null != mPreferences && !TextUtils.isEmpty(appId)) {

            if (mAppIcons.put(appId, appIcon) == null) {
                result = saveAppListToSharedPreference();
            }
        }

        return result;
    }

    /**
     * The return value tells whether anything was removed and saved; callers in this class ignore
     * it.
     */
    private boolean removeFromAppList(final String appId) {
        boolean result = false;

        if(null != mPreferences && !TextUtils.isEmpty(appId)) {

            // Both the name and the icon entry are removed, and the lists are saved if either
            // existed, because the whole map is written.
            if ((mAppNames.remove(appId) != null) | (mAppIcons.remove(appId) != null)) {
                result = saveAppListToSharedPreference();
            }
        }

        return result;
    }

    /**
     * Each call rewrites both lists in full as JSON arrays of {appId, appName} and {appId,
     * appIcon} objects. The order follows map iteration, not insertion. apply() writes
     * asynchronously, so true means the edits were queued, not stored.
     */
    private boolean saveAppListToSharedPreference() {
        boolean result = false;

        if(null != mPreferences) {
            try {
                String key;
                JSONArray jsonApps = new JSONArray();
                JSONArray jsonLargeAppsIcon = new JSONArray();

                // save App Name List
                for (Iterator iterator = mAppNames.keySet().iterator(); iterator.hasNext();) {
                    key = (String)iterator.next();

                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("appId", key);
                    jsonItem.put("appName", mAppNames.get(key));
                    jsonApps.put(jsonItem);
                }

                mPreferences.edit().putString(PREF_ARG_APP_NAME_LIST, jsonApps.toString()).apply();

                // save App Icon List
                for (Iterator iterator = mAppIcons.keySet().iterator(); iterator.hasNext();) {
                    key = (String)iterator.next();

                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("appId", key);
                    jsonItem.put("appIcon", mAppIcons.get(key));
                    jsonLargeAppsIcon.put(jsonItem);
                }

                mPreferences.edit().putString(PREF_ARG_APP_ICON_LIST, jsonLargeAppsIcon.toString()).apply();
                result = true;
            } catch (JSONException e) {
                Log.e(TAG, "saveAppsToSharedPreference(): " + e);
            }
        }

        return result;
    }

    /**
     * Reads the same two JSON arrays that saveAppListToSharedPreference writes. Any failure stops
     * parsing, but entries read before it stay in the maps. For example, a valid name list
     * followed by a malformed icon list leaves all names restored and no icons.
     */
    private void retrieveAppListFromSharedPreference() {
        if(null != mPreferences) {

            try {
                String value = mPreferences.getString(PREF_ARG_APP_NAME_LIST, EMPTY_APP);
                if (!TextUtils.isEmpty(value)) {
                    JSONArray jsonApps = new JSONArray(value);

                    for (int i = 0; i < jsonApps.length(); i++) {
                        final JSONObject jsonItem = jsonApps.getJSONObject(i);
                        mAppNames.put(jsonItem.getString("appId"), jsonItem.getString("appName"));
                    }
                }

                value = mPreferences.getString(PREF_ARG_APP_ICON_LIST, EMPTY_APP);
                if (!TextUtils.isEmpty(value)) {
                    JSONArray jsonLargeApps = new JSONArray(value);

                    for (int i = 0; i < jsonLargeApps.length(); i++) {
                        final JSONObject jsonItem = jsonLargeApps.getJSONObject(i);
                        mAppIcons.put(jsonItem.getString("appId"), jsonItem.getString("appIcon"));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "retrieveAppsFromSharedPreference(): " + e);
            }
        }
    }

    /**
     * Sends the same object shape as the saved lists. The broad catch also swallows runtime
     * exceptions thrown by the listener itself, which are only logged.
     */
    private void sendAppDataToListener() {
        String key;

        try {
            JSONArray appsArray = new JSONArray();
            for (Iterator iterator = mAppNames.keySet().iterator(); iterator.hasNext();) {
                key = (String)iterator.next();

                JSONObject appItem = new JSONObject();
                appItem.put("appId", key);
                appItem.put("appName", mAppNames.get(key));
                appsArray.put(appItem);
            }

            JSONArray iconsArray = new JSONArray();
            if(mAppIconRequired) {
                for (Iterator iterator = mAppIcons.keySet().iterator(); iterator.hasNext(); ) {
                    key = (String) iterator.next();

                    JSONObject iconItem = new JSONObject();
                    iconItem.put("appId", key);
                    iconItem.put("appIcon", mAppIcons.get(key));
                    iconsArray.put(iconItem);
                }
            }

            mOnMediaAppListChangedListener.onMediaAppListChanged(appsArray, iconsArray);

        } catch (Exception e) {
            Log.e(TAG, "sendAppDataToListener(): " + e);
        }
    }

    /**
     * Reads the versionName of this app's own package once, at construction; an empty string is
     * kept if the lookup fails.
     */
    private String retrieveGearPlugInVersion() {
        String version = EMPTY_APP;

        try {
            PackageInfo packageInfo = mPackageManager.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Log.e(TAG, "retrieveGearPlugInVersion(): " + e);
        }
        Log.i(TAG, "retrieveGearPlugInVersion(): " + version);

        return version;
    }

    @Override
    public void onSetMediaSessionCallbacks(MediaController activeController, List<MediaController> mediaControllers) {
        Log.i(TAG, "onSetMediaSessionCallbacks()");
        // Unlike onActiveMediaControllerChanged, this dereferences the active controller without a
        // null check, then resets the target and rebuilds the list with pruning.
        resetSAMediaAppsManager(mediaControllers, activeController.getPackageName());
    }

    /**
     * Rebuilds the list without the installed-app check, then counts in compare mode so the
     * listener hears a count change only when media apps appear or all disappear.
     */
    @Override
    public void onActiveSessionsChanged(MediaController activeController, List<MediaController> mediaControllers) {
        Log.i(TAG, "onActiveSessionsChanged()");
        buildMediaAppsData(mediaControllers);
        countMediaApp(true, mediaControllers);
    }

    @Override
    public void onActiveMediaControllerChanged(MediaController activeController, boolean isPlaying) {
        Log.i(TAG, "onActiveMediaControllerChanged()");
        if(null != activeController) {
            setTargetApp(activeController.getPackageName());
        }
    }
}
