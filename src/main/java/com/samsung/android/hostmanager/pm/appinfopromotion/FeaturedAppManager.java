/*
 * Owns one RecommendAppManager and one WatchFaceRecommendation built for the same device id, and
 * forwards calls to them. The start methods pass force through unchanged. The fetch handlers clear
 * a manager and then request with force true, while unregisterNetworkReceiver only clears both.
 * Parsing is delegated to the static ParseXML and ParseXML_WatchFace readers with the stored
 * context.
 */
package com.samsung.android.hostmanager.pm.appinfopromotion;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;

import java.util.ArrayList;

/** The featured ("for you") watch apps and watch faces of one watch. */
public class FeaturedAppManager {
    private final Context mContext;
    private final RecommendAppManager mRecAppManager;
    private final WatchFaceRecommendation mWatchFaceRecommendation;

    public FeaturedAppManager(Context context, String deviceId) {
        mContext = context;
        mRecAppManager = new RecommendAppManager(context, deviceId);
        mWatchFaceRecommendation = new WatchFaceRecommendation(context, deviceId);
    }

    public RecommendAppManager getRecAppManager() {
        return mRecAppManager;
    }

    public void startAppsForYou(boolean force) {
        mRecAppManager.getRecommendation(force);
    }

    public void startWatchFacesForYou(boolean force) {
        mWatchFaceRecommendation.getRecommendation(force);
    }

    /** Fetches the featured apps again, dropping what was pending. */
    public void handleAppsforyouFetch() {
        mRecAppManager.clear();
        mRecAppManager.getRecommendation(true);
    }

    /** Fetches the featured watch faces again, dropping what was pending. */
    public void handleWatchFaceFetch() {
        mWatchFaceRecommendation.clear();
        mWatchFaceRecommendation.getRecommendation(true);
    }

    /**
     * Clears both managers without requesting again, unlike the fetch handlers.
     */
    public void unregisterNetworkReceiver() {
        mRecAppManager.clear();
        mWatchFaceRecommendation.clear();
    }

    /**
     * Can return null for a null or unparsable response, as ParseXML.parseAppInfoList does, so
     * callers must check before iterating.
     */
    public ArrayList<AppInfoPromotion> getParseInfo(String data) {
        return ParseXML.parseAppInfoList(mContext, data);
    }

    public ArrayList<WatchFacePromotion> getWatchFaceParseInfo(String data) {
        return ParseXML_WatchFace.parseAppInfoList(mContext, data);
    }

    /**
     * Asks only the apps manager; the watch-face manager is not consulted.
     */
    public boolean isappInstalled(String packageName) {
        return mRecAppManager.isInstalledApplication(packageName);
    }
}
