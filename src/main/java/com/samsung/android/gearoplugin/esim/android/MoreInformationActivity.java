/*
 * Shows details of one eSIM profile on a connected device: name, carrier, profile ID, the device
 * EID, the PPR label, the phone and watch model numbers and a profile icon. onCreateView reads the
 * device and profile IDs from the host activity's intent, loads the profile and fills the views.
 * checkProfileImage then looks for a stored icon in a folder built by getGMDeviceFolderFullPath,
 * which adds the device type to the encrypted files folder.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.PprType;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;

public class MoreInformationActivity extends BaseFragment {
    private static final String TAG = MoreInformationActivity.class.getSimpleName();

    private String mProfileId = null;
    private String mDeviceId = null;
    private ProfileInfo mProfileInfo;
    private ImageView mProfileImage;
    private TextView mProfileNameText;
    private TextView mPhoneModelNumberText;
    private TextView mWatchModelNumberText;
    private TextView mServiceProviderText;
    private TextView mPolicyTermsText;
    private TextView mICCIDText;
    private TextView mEIDText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceid");
            mProfileId = intent.getStringExtra("profile_id");
            // mProfileInfo is filled only here, and every text field below reads from it.
            mProfileInfo = eSIMUtil.getProfile(getContext(), mProfileId);
        }
        initActionBar(getString(R.string.more_information));

        View view = inflater.inflate(R.layout.mobile_network_more_information, container, false);
        mProfileImage = (ImageView) view.findViewById(R.id.profile_icon_img);
        mProfileNameText = (TextView) view.findViewById(R.id.profile_name_text);
        mServiceProviderText = (TextView) view.findViewById(R.id.service_provider_text);
        mICCIDText = (TextView) view.findViewById(R.id.ICCID_text);
        mEIDText = (TextView) view.findViewById(R.id.EID_text);
        mPolicyTermsText = (TextView) view.findViewById(R.id.policy_terms_text);
        mPhoneModelNumberText = (TextView) view.findViewById(R.id.phone_model_number);
        mWatchModelNumberText = (TextView) view.findViewById(R.id.watch_model_number);

        mProfileNameText.setText(mProfileInfo.getDisplayName());
        mServiceProviderText.setText(mProfileInfo.getCarrierName());
        // The profile ID is the value shown in the ICCID field.
        mICCIDText.setText(mProfileInfo.getProfileId());
        // The EID comes from the connected device through eSIMUtil, not from the profile.
        mEIDText.setText(eSIMUtil.getSecondaryDeviceEID(mDeviceId));
        mPolicyTermsText.setText(getPPRType());
        // Build.MODEL gives this phone's model, while the watch's model comes from the device
        // status below.
        mPhoneModelNumberText.setText(Build.MODEL);
        mWatchModelNumberText.setText(getWatchModelNumber());

        checkProfileImage();

        return view;
    }
    /**
     * Turns the profile's PPR type into a label. Any value other than the three listed cases falls
     * through to the localized "none" string.
     */
    private String getPPRType() {
        PprType pprType = mProfileInfo.getPprType();
        switch (pprType) {
            case PPR1_ONLY: {
                return "PPR1";
            }
            case PPR2_ONLY: {
                return "PPR2";
            }

            case BOTH: {
                return "PPR1 & PPR2";
            }
            default: {
                return getString(R.string.common_none);
            }
        }
    }

    /**
     * Returns an empty string when no status is known for the device, so the text view is simply
     * left blank.
     */
    private String getWatchModelNumber() {
        DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(mDeviceId);
        if (deviceInfo != null) {
            return deviceInfo.getModelNumber();
        }
        return "";
    }

    /**
     * Looks for "<profileId>.png", then "<profileId>.jpg", in the device folder. For example, ID X
     * gives folder + "X.png". If both files exist, the PNG is used. The file's existence is
     * checked through HostManagerInterface, but the image itself is decoded locally. If decoding
     * returns null, the layout's default image stays.
     */
    private void checkProfileImage() {
        String fileName = mProfileId + ".png";
        String fileName2 = mProfileId + ".jpg";
        String path = getGMDeviceFolderFullPath(getContext());

        if (HostManagerInterface.getInstance().isExistedFile(mDeviceId, path + fileName)) {
            Bitmap profileImage = BitmapFactory.decodeFile(path + fileName);
            if (profileImage != null) {
                mProfileImage.setImageBitmap(profileImage);
            }
        } else if (HostManagerInterface.getInstance().isExistedFile(mDeviceId, path + fileName2)) {
            Bitmap profileImage = BitmapFactory.decodeFile(path + fileName2);
            if (profileImage != null) {
                mProfileImage.setImageBitmap(profileImage);
            }
        } else {
            EsimLog.dw(TAG, "checkProfileImage() - icon image is not existed.");
        }
    }

    private String getGMFolderFullPath(Context context) {

        // Combines the encryption-context files directory with the address path returned by
        // HostManagerUtils.
        String profilePath = FileEncryptionUtils.getEncryptionContext(context).getFilesDir() + File.separator
                + HostManagerUtils.getAddressPath(context, true);
        return profilePath;
    }

    public String getGMDeviceFolderFullPath(Context context) {

        // The folder is built from the current device ID reported by HostManagerUtils, not from
        // mDeviceId in the intent.
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);

        String deviceType  = HostManagerUtils.getDeviceType(currentDeviceID);

        // If HostManagerUtils cannot resolve the device type, it is looked up in the
        // "connectedDevicesByType" preferences, keyed by the device ID.
        if (deviceType == null) {
            deviceType  = HostManagerInterface.getInstance().getPreferenceWithFilename(currentDeviceID, "connectedDevicesByType", currentDeviceID);

        }

        // The result is an empty string when no device type is found. Otherwise it ends with a
        // separator so that a file name can be appended directly, as checkProfileImage does.
        String path = "";
        if (deviceType == null) {
            EsimLog.dw(TAG, "getGMDeviceFolderFullPath() - deviceType is null");
        } else {
            path = getGMFolderFullPath(context) + deviceType + File.separator;
            EsimLog.dw(TAG, "getGMDeviceFolderFullPath() - path : " + path);
        }
        return path;
    }
}
