package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * TrackerInfo is the class that has the information of tracker.
 */
public final class TrackerInfo {

    /**
     * Resources are looked up in this package, not the caller's, so names and icons resolve only
     * while that application is installed.
     */
    private static final String TAG = "TrackerInfo";
    private static final String PACKAGE_NAME = "com.sec.android.app.shealth";

    /**
     * Never null after construction; the constructor rejects a null context, so the later null
     * checks in the getters cannot fail on this field.
     */
    private Context mContext;
    private Drawable mIcon;
    /**
     * Starts empty so getDisplayName returns "" rather than null when the first lookup fails.
     */
    private String mDisplayName = "";
    /**
     * Not checked for null; every getter dereferences it, so callers must pass a non-null
     * instance.
     */
    private TrackerInfoImpl mTrackerInfoImpl;

    TrackerInfo(Context context, TrackerInfoImpl trackerInfoImpl) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        mContext = context;
        mTrackerInfoImpl = trackerInfoImpl;
    }

    /**
     * Gets the ID of tracker.
     *
     * @return ID of tracker
     */
    public String getId() {
        return mTrackerInfoImpl.trackerId;
    }

    /**
     * Gets the display name of tracker.
     *
     * @return display name of the tracker
     */
    public String getDisplayName() {
        PackageManager packageManager = null;
        if (mContext != null) {
            packageManager = mContext.getPackageManager();
        }
        if (packageManager == null) {
            throw new IllegalArgumentException("context is null. - packageManager is null");
        }

        try {
            // NameNotFoundException here is caught below and only logged, so a missing package
            // yields the last cached name.
            Resources resources = packageManager.getResourcesForApplication(PACKAGE_NAME);
            if (resources == null) { //Exceptional case
                throw new IllegalArgumentException("context is null.");
            }
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException, which is caught below.
            int id = resources.getIdentifier(mTrackerInfoImpl.displayNameResourceName, "string", PACKAGE_NAME);
            // Cached in the field, so a later failed lookup still returns the previous successful
            // name.
            mDisplayName = resources.getString(id);

        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getIcon() - NameNotFoundException");
        } catch (Resources.NotFoundException e) {
            Log.d(TAG, "getIcon() - NotFoundException");
        }

        // Either the freshly resolved name, the value from an earlier call, or "" if no lookup has
        // ever succeeded.
        return mDisplayName;
    }

    /**
     * Gets the icon of tracker.
     *
     * @return icon drawable of tracker
     */
    public Drawable getIcon() {
        PackageManager packageManager = null;
        if (mContext != null) {
            packageManager = mContext.getPackageManager();
        }
        if (packageManager == null) {
            throw new IllegalArgumentException("context is null. - packageManager is null");
        }

        try {
            Resources resources = packageManager.getResourcesForApplication(PACKAGE_NAME);
            if (resources == null) { //Exceptional case
                throw new IllegalArgumentException("context is null.");
            }
            int id = resources.getIdentifier(mTrackerInfoImpl.iconResourceName, "drawable", PACKAGE_NAME);
            // Cached like the display name; returns null if no lookup has ever succeeded.
            mIcon = resources.getDrawable(id);

        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getIcon() - NameNotFoundException -resources is null");
        } catch (Resources.NotFoundException e) {
            Log.d(TAG, "getIcon() - NotFoundException");
        }

        return mIcon;
    }

    /**
     * Gets the subscription state.
     *
     * @return true(subscribe) or false(not subscribe)
     */
    public boolean isSubscribed() {
        boolean ret = false;
        // Case-insensitive, so "subscribe" and "Subscribe" also count; any other value, including
        // "", is false.
        if (mTrackerInfoImpl.subscriptionState.equalsIgnoreCase("SUBSCRIBE")) {
            ret = true;
        }
        return ret;
    }

    /**
     * Gets the information that shows if the Tracker is available in this device.
     * @return  true, if Tracker available, Otherwise return false.
     */
    public boolean isAvailable() {
        // Any positive value counts as available; zero and negatives do not.
        return mTrackerInfoImpl.availability > 0;
    }
}
