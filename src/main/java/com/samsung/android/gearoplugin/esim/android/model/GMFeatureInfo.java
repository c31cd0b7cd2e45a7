/*
 * Answers yes/no questions about operator features by reading a JSON string stored in the
 * "gm_feature" entry of the "esim_operator_info" preferences through HostManagerInterface. Every
 * query reloads and reparses that string, so a change to the stored preference is seen on the next
 * call with no caching or refresh step. Each query reads one key and returns true only when its
 * text parses as true. An empty preference, invalid JSON or an absent key all yield false, logged
 * through EsimLog.dw.
 */
package com.samsung.android.gearoplugin.esim.android.model;

import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GMFeatureInfo {
    private static final String TAG = "GMFeatureInfo";

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialisation
     * runs once, so concurrent first calls still see a single instance.
     */
    private static class GMFeatureInfoHolder {
        private static final GMFeatureInfo INSTANCE = new GMFeatureInfo();
    }

    public static GMFeatureInfo getInstance() {
        return GMFeatureInfoHolder.INSTANCE;
    }

    /**
     * Reads "profile_bg_download"; the steps below are repeated in every query in this class, and
     * only the key differs.
     */
    public boolean isProfileBackgroundDownload() {
        String gmFeature = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "gm_feature");
        // TextUtils.isEmpty covers both null and an empty string, so a missing preference returns
        // false before any parsing.
        if (TextUtils.isEmpty(gmFeature)) {
            EsimLog.dw(TAG, "isProfileBackgroundDownload() - gmFeature is empty.");
            return false;
        }

        String profileBackgroundDownload = "";
        try {
            JSONObject jsonObject = new JSONObject(gmFeature);
            // getString throws JSONException when the key is absent or null, which sends that case
            // to the catch and a false result as well.
            profileBackgroundDownload = jsonObject.getString("profile_bg_download");
        } catch (JSONException e) {
            EsimLog.dw(TAG, "isProfileBackgroundDownload() - JSONException : " + e);
            return false;
        }

        EsimLog.dw(TAG, "isProfileBackgroundDownload() - profileBackgroundDownload : " + profileBackgroundDownload);
        // parseBoolean ignores case and returns false for anything but "true"; for example, "TRUE"
        // gives true while "yes" or "1" give false.
        return Boolean.parseBoolean(profileBackgroundDownload);
    }

    public boolean isNoEnabled() {
        String gmFeature = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "gm_feature");
        if (TextUtils.isEmpty(gmFeature)) {
            EsimLog.dw(TAG, "isNoEnabled() - gmFeature is empty.");
            return false;
        }

        String noEnabled = "";
        try {
            JSONObject jsonObject = new JSONObject(gmFeature);
            // Reads the key "no_enabled"; a gm_feature of {"no_enabled":"true"} makes this return
            // true even if every other key is missing.
            noEnabled = jsonObject.getString("no_enabled");
        } catch (JSONException e) {
            EsimLog.dw(TAG, "isNoEnabled() - JSONException : " + e);
            return false;
        }

        EsimLog.dw(TAG, "isNoEnabled() - noEnabled : " + noEnabled);
        return Boolean.parseBoolean(noEnabled);
    }

    public boolean isNoDownloadNonSamsung() {
        String gmFeature = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "gm_feature");
        if (TextUtils.isEmpty(gmFeature)) {
            EsimLog.dw(TAG, "isNoDownloadNonSamsung() - gmFeature is empty.");
            return false;
        }

        String noDownloadNonSamsung = "";
        try {
            JSONObject jsonObject = new JSONObject(gmFeature);
            noDownloadNonSamsung = jsonObject.getString("no_download_nonsamsung");
        } catch (JSONException e) {
            EsimLog.dw(TAG, "isNoDownloadNonSamsung() - JSONException : " + e);
            return false;
        }

        EsimLog.dw(TAG, "isNoDownloadNonSamsung() - noDownloadNonSamsung : " + noDownloadNonSamsung);
        return Boolean.parseBoolean(noDownloadNonSamsung);
    }

    public boolean isEnableWhenActivated() {
        String gmFeature = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "gm_feature");
        if (TextUtils.isEmpty(gmFeature)) {
            EsimLog.dw(TAG, "isEnableWhenActivated() - gmFeature is empty.");
            return false;
        }

        String enableWhenActivated = "";
        try {
            JSONObject jsonObject = new JSONObject(gmFeature);
            enableWhenActivated = jsonObject.getString("enable_when_activated");
        } catch (JSONException e) {
            EsimLog.dw(TAG, "isEnableWhenActivated() - JSONException : " + e);
            return false;
        }

        EsimLog.dw(TAG, "isEnableWhenActivated() - enableWhenActivated : " + enableWhenActivated);
        return Boolean.parseBoolean(enableWhenActivated);
    }

    public boolean isOneNumberOnly() {
        String gmFeature = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "gm_feature");
        if (TextUtils.isEmpty(gmFeature)) {
            EsimLog.dw(TAG, "isOneNumberOnly() - gmFeature is empty.");
            return false;
        }

        String oneNumberOnly = "";
        try {
            JSONObject jsonObject = new JSONObject(gmFeature);
            oneNumberOnly = jsonObject.getString("one_number_only");
        } catch (JSONException e) {
            EsimLog.dw(TAG, "isOneNumberOnly() - JSONException : " + e);
            return false;
        }

        EsimLog.dw(TAG, "isOneNumberOnly() - oneNumberOnly : " + oneNumberOnly);
        // A malformed gm_feature makes every query return false at once, since each one parses the
        // whole string before reading its key.
        return Boolean.parseBoolean(oneNumberOnly);
    }

    public boolean isDisableWhenDeactivated() {
        String gmFeature = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "gm_feature");
        if (TextUtils.isEmpty(gmFeature)) {
            EsimLog.dw(TAG, "isDisableWhenDeactivated() - gmFeature is empty.");
            return false;
        }

        String disableWhenDeactivated = "";
        try {
            JSONObject jsonObject = new JSONObject(gmFeature);
            disableWhenDeactivated = jsonObject.getString("disable_when_deactivated");
        } catch (JSONException e) {
            EsimLog.dw(TAG, "isDisableWhenDeactivated() - JSONException : " + e);
            return false;
        }

        EsimLog.dw(TAG, "isDisableWhenDeactivated() - disableWhenDeactivated : " + disableWhenDeactivated);
        return Boolean.parseBoolean(disableWhenDeactivated);
    }

    public boolean isUseCallforkingSGC() {
        String gmFeature = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "gm_feature");
        if (TextUtils.isEmpty(gmFeature)) {
            EsimLog.dw(TAG, "isUseCallforkingSGC() - gmFeature is empty.");
            return false;
        }

        String isUseCallforkingSGC = "";
        try {
            JSONObject jsonObject = new JSONObject(gmFeature);
            // JSON keys match case-sensitively, so this mixed-case key must be stored exactly as
            // "use_callForkingStatus_fromSGC" or the query returns false.
            isUseCallforkingSGC = jsonObject.getString("use_callForkingStatus_fromSGC");
        } catch (JSONException e) {
            EsimLog.dw(TAG, "isUseCallforkingSGC() - JSONException : " + e);
            return false;
        }

        EsimLog.dw(TAG, "isUseCallforkingSGC() - isUseCallforking : " + isUseCallforkingSGC);
        return Boolean.parseBoolean(isUseCallforkingSGC);
    }
}
