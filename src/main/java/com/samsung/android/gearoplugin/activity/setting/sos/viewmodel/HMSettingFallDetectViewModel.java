/*
 * Backs the fall-detection settings screen with state held in the shared SOS repository. The
 * constructor asks the repository for the fall-detection status, takes the repository's own
 * LiveData objects and the hands-free support flag, then loads emergency contacts. Each setter
 * writes through the repository and then requests the value again, so the shared LiveData
 * refreshes. getContactNameArray joins contact names for display and records, in SosCallName and
 * SosCallNumber, which contact matches the saved SOS call number.
 */
package com.samsung.android.gearoplugin.activity.setting.sos.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.sos.repository.HMSettingSosRepository;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;

public class HMSettingFallDetectViewModel extends AndroidViewModel {

    private static final String TAG = HMSettingFallDetectViewModel.class.getSimpleName();
    private final HMSettingSosRepository mSosRepository;
    private final String mDeviceId;
    /**
     * This is the LiveData object that the repository returns, so observers see whatever the
     * repository posts to it.
     */
    public MutableLiveData<Boolean> mFallDetectStatus;
    public MutableLiveData<Boolean> mMakeFallDetectCallStatus;
    public boolean mIsGearHFPSupported;
    public String SosCallName;
    public String SosCallNumber;
    public String mSOSNameArray;
    /**
     * Assigned the repository's own list references in requestEmergencyContact.
     */
    public ArrayList<String> sContactName;
    public ArrayList<String> sContactNumber;
    public MutableLiveData<Boolean> mFallDetectSensitivityStatus;


    public HMSettingFallDetectViewModel(@NonNull Application application) {
        super(application);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(application);
        mSosRepository = HMSettingSosRepository.getInstance();
        // Issued before the LiveData is picked up. The method returns nothing, so the status can
        // only be seen through mFallDetectStatus.
        requestFallDetectStatus(application);
        mFallDetectStatus = mSosRepository.getFallDetectStatus();
        mMakeFallDetectCallStatus = mSosRepository.getMakeFallDetectCallStatus();
        mFallDetectSensitivityStatus = mSosRepository.getFallDetectSensitivityStatus();
        mIsGearHFPSupported = mSosRepository.getGearHFPSupported();
        requestEmergencyContact(application);
    }

    public void updateSosCallNumber(Context context, String name, String number) {
        Log.i(TAG, "updateSosCallNumber " + name);
        mSosRepository.saveSosCallContact(context, name, number);
        // Recomputes SosCallName and SosCallNumber against the new number. The joined string is
        // discarded, so mSOSNameArray keeps its earlier value.
        getContactNameArray(context);
    }

    public void updateFallDetectAgreement(Context context, boolean Consent) {
        mSosRepository.sendFallDetectAgreementStatus(context, Consent);
    }

    public void setFallDetectStatus(Context context, boolean status, boolean isFromWatch) {
        Log.i(TAG, "setFallDetectStatus " + status + " isFromWatch " + isFromWatch);
        mSosRepository.sendFallDetectStatus(context, status, isFromWatch);
        // Asks again after sending, so mFallDetectStatus reflects the state after the change.
        requestFallDetectStatus(context);
    }

    public void requestFallDetectStatus(Context context) {
        Log.i(TAG, "requestFallDetectStatus ");
        mSosRepository.requestFallDetectStatus(context);
    }

    public void updateFallDetectSensitivityStatus(Context context, boolean status) {
        Log.i(TAG, "updateFallDetectSensitivityStatus " + status);
        mSosRepository.saveFallDetectSensitivityStatus(context, status);
        mSosRepository.requestFallDetectSensitivityStatus(context);
    }

    public void requestFallDetectSensitivityStatus(Context context) {
        mSosRepository.requestFallDetectSensitivityStatus(context);
    }

    public void requestEmergencyContact(Context context) {
        // Fills the repository's contact lists, which getContactNameArray reads next, so this call
        // must come first.
        mSosRepository.queryEmergencyContactInfo(context);
        mSOSNameArray = getContactNameArray(context);
        sContactName = mSosRepository.sContactName;
        sContactNumber = mSosRepository.sContactNumber;
        // SosCallName is null when no contact number matched the saved call number, or when there
        // are no contacts. In that case, calling on a detected fall is switched off.
        if (SosCallName == null) {
            updateMakeFallDetectCallStatus(context, false);
        }
    }

    public void updateMakeFallDetectCallStatus(Context context, boolean status) {
        Log.i(TAG, "updateMakeFallDetectCallStatus " + status);
        mSosRepository.saveMakeFallDetectCallStatus(context, status);
        mSosRepository.requestMakeFallDetectCallStatus(context);
    }

    public String getContactNameArray(Context context) {
        String contactNameArray = null;
        // Cleared first, so a match from an earlier call cannot survive once the number is no
        // longer in the list.
        SosCallName = null;
        SosCallNumber = null;
        String fallDetectNumber = mSosRepository.getSosCallNumber(context);
        // Names and numbers are read by the same index, so sContactNumber must be at least as long
        // as sContactName. If several numbers match, the last one wins.
        for (int i = 0; i < mSosRepository.sContactName.size(); i++) {
            if (mSosRepository.sContactNumber.get(i).equalsIgnoreCase(fallDetectNumber)) {
                SosCallNumber = fallDetectNumber;
                SosCallName = mSosRepository.sContactName.get(i);
            }
            // The first name starts the string, and later ones are appended after the comma
            // resource and a space. With a separator of ',', the names A, B, C give "A, B, C".
            // With no contacts, the loop never runs and null is returned.
            if (i == 0) {
                contactNameArray = mSosRepository.sContactName.get(i);
            } else {
                String resultString = context.getResources().getString(R.string.comma) + " " + mSosRepository.sContactName.get(i);
                contactNameArray = contactNameArray + resultString;
            }
        }
        return contactNameArray;
    }
}
