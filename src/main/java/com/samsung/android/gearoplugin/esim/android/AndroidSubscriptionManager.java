/*
 * Bridges JavaScript callbacks from a web page into the hosting activity: plan-selection and
 * download callbacks become activity results and profile download requests for the device in
 * mDeviceId, and token callbacks are forwarded to the activity's URL listener. The constructor
 * casts the same context to both the listener type and Activity. The mProfileBackgroundDownload
 * flag, fixed at construction, decides which branch each plan or download callback takes. The
 * plan-selection callback always finishes the parent activity, and the download callback does so
 * except when it sends a background download.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;

public class AndroidSubscriptionManager {
    private static final String TAG = "AndroidSubscriptionManager";

    private Activity mParent;
    private String mDeviceId;
    /**
     * Set once in the constructor; chooses between the background-download flow and the immediate
     * flow in both plan and download callbacks.
     */
    private boolean mProfileBackgroundDownload;
    //LoadUrl listener
    private LoadUrlListener listener;

    public AndroidSubscriptionManager(Context context, String deviceId, boolean profileBackgroundDownload) {
        EsimLog.dw(TAG, "AndroidSubscriptionManager() - profileBackgroundDownload : " + profileBackgroundDownload);
        // The context must be a SetupWizardNetworkSubscriptionActivity, or this cast throws
        // ClassCastException before any field is set.
        listener = (SetupWizardNetworkSubscriptionActivity) context;
        mParent = (Activity) context;
        mDeviceId = deviceId;
        mProfileBackgroundDownload = profileBackgroundDownload;
    }

    /**
     * A selection of 1 means a plan was chosen. Other selections cancel, and the parent activity
     * is finished in every branch.
     */
    @JavascriptInterface
    public void onPlanSelectionCompleted(int selection, int serviceResult, String profileIccid, String smdpaddress, String activationcode) {
        EsimLog.dw(TAG, "onPlanSelectionCompleted() - selection : " + selection + " / serviceResult : " + serviceResult +
                " / profileIccid : " + eSIMUtil.convertLog(profileIccid) + " / ProfileSmdpAddress : " + smdpaddress + " / ProfileActivationCode : " + activationcode + " / mProfileBackgroundDownload : " + mProfileBackgroundDownload);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // In background mode no download is requested here. The result only tells the caller to
        // show the download step, and onProfileDownloadBackground sends the request later.
        if (mProfileBackgroundDownload) {
            if (selection == 1) {
                bundle.putSerializable("next_UI_step", UIStep.UI_DOWNLOAD_PROFILE);
                intent.putExtras(bundle);
                mParent.setResult(Activity.RESULT_OK, intent);
            } else {
                mParent.setResult(Activity.RESULT_CANCELED, intent);
            }
        } else {
            if (selection == 1) {
                // Sources are tried in order: activation code, then SM-DP address, then reuse of
                // the profile already on the device. For example, a call with both a code and an
                // address sends only the code.
                if (!TextUtils.isEmpty(activationcode)) {
                    eSIMUtil.sendProfileDownload(mDeviceId, "activation_code", activationcode);
                    bundle.putSerializable("next_UI_step", UIStep.UI_PREPARE_DOWNLOAD_PROFILE);
                } else if (!TextUtils.isEmpty(smdpaddress)) { // strip the http(s) scheme from the address
                    smdpaddress = removeHttpPrefix(smdpaddress);
                    eSIMUtil.sendProfileDownload(mDeviceId, "smdp_address", smdpaddress);
                    bundle.putSerializable("next_UI_step", UIStep.UI_PREPARE_DOWNLOAD_PROFILE);
                } else if (isProfileReuseCase(profileIccid, smdpaddress, activationcode)) {
                    profileIccid = setProfileReuseICCID(profileIccid);
                    if (profileIccid != null) {
                        bundle.putString("profile_iccid", profileIccid);
                    } else {
                        bundle.putInt("error_code", 4010);
                    }
                } else {
                    bundle.putInt("error_code", 4010);
                }
                intent.putExtras(bundle);
                mParent.setResult(Activity.RESULT_OK, intent);
            } else {
                // Only selection 2 or serviceResult 9 attach error 4012. Any other cancel returns
                // an intent with no extras.
                if (selection == 2 || serviceResult == 9) {
                    bundle.putInt("error_code", 4012);
                    intent.putExtras(bundle);
                }
                mParent.setResult(Activity.RESULT_CANCELED, intent);
            }
        }
        mParent.finish();
    }

    /**
     * In background mode a selection of 1 sends the download but leaves the activity open with no
     * result set. The activation code is sent even when it is empty, whenever the address is
     * empty.
     */
    @JavascriptInterface
    public void onProfileDownloadBackground(int selection, int serviceStatus, String profileIccid, String smdpaddress, String activationcode) {
        EsimLog.dw(TAG, "onProfileDownloadBackground() - selection : " + selection + " / serviceStatus : " + serviceStatus +
                " / profileIccid : " + eSIMUtil.convertLog(profileIccid) + " / ProfileSmdpAddress : " + smdpaddress + " / ProfileActivationCode : " + activationcode + " / mProfileBackgroundDownload : " + mProfileBackgroundDownload);
        Intent intent = new Intent();

        if (mProfileBackgroundDownload) {
            if (selection == 1) {
                if (!TextUtils.isEmpty(smdpaddress)) { // strip the http(s) scheme from the address
                    smdpaddress = removeHttpPrefix(smdpaddress);
                    eSIMUtil.sendProfileDownload(mDeviceId, "smdp_address", smdpaddress);
                } else {
                    eSIMUtil.sendProfileDownload(mDeviceId, "activation_code", activationcode);
                }
            } else {
                mParent.setResult(Activity.RESULT_CANCELED, intent);
                mParent.finish();
            }
        }else {
            mParent.setResult(Activity.RESULT_CANCELED, intent);
            mParent.finish();
        }
    }

    /**
     * Only the two token names are matched, ignoring case, and each is forwarded under its
     * lowercase key. Any other name, or an empty name or value, is dropped silently.
     */
    @JavascriptInterface
    public void onAccessToken(String accessTokenName, String accessTokenValue) {
        EsimLog.dw(TAG, "onAccessToken() - tokenName : " + accessTokenName);
        if (TextUtils.isEmpty(accessTokenName) || TextUtils.isEmpty(accessTokenValue)) {
            return;
        }

        if ("access_token".equalsIgnoreCase(accessTokenName)) {
            EsimLog.dw(TAG, "success access_token");
            listener.sendUrlData("access_token", accessTokenValue);
        } else if ("authorization_code".equalsIgnoreCase(accessTokenName)) {
            EsimLog.dw(TAG, "success authorization_code");
            listener.sendUrlData("authorization_code", accessTokenValue);
        }
    }

    private boolean isProfileReuseCase(String profileIccid, String ProfileSmdpAddress, String ProfileActivationCode) {
        // The 19-character minimum on the given ICCID ensures the later 18-character prefix
        // comparison can read it.
        if (TextUtils.isEmpty(ProfileSmdpAddress) && TextUtils.isEmpty(ProfileActivationCode) && (!TextUtils.isEmpty(profileIccid) && profileIccid.length() >= 19)) {
            String iccid = eSIMUtil.getProfileICCID(mDeviceId);
            if (iccid != null && !TextUtils.isEmpty(iccid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored ICCID again, compares the first 18 characters of both values, and returns
     * the stored one, including its remaining characters, on a match.
     */
    private String setProfileReuseICCID(String profileIccid) {
        String iccid = eSIMUtil.getProfileICCID(mDeviceId);
        String profileIccid_without_checksum = iccid.substring(0, 18);
        String temp_profileIccid = profileIccid.substring(0, 18);
        if (profileIccid_without_checksum.equals(temp_profileIccid)) {
            return iccid;
        } else {
            return null;
        }
    }

    private String removeHttpPrefix(String address) {
        if (address.startsWith("http://")) {
            address = address.substring(7, address.length());
        } else if (address.startsWith("https://")) {
            address = address.substring(8, address.length());
        }

        if (address.endsWith("/")) { // strip a trailing slash
            address = address.substring(0, address.length() - 1);
        }

        return address;
    }
}
