/*
 * Backs the combined SOS settings screen, covering both SOS sending and fall detection, through
 * the shared SOS repository. The constructor requests the SOS and fall-detection statuses and
 * takes five of the repository's LiveData objects. It then snapshots the hands-free and
 * fall-detection support flags and loads emergency contacts. Setters write through the repository
 * and then request the value again, so observers of the shared LiveData see it.
 * getContactNameArray joins contact names for display and sets SosCallName and SosCallNumber to
 * the contact whose number matches the saved SOS number.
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

public class HMSettingSosViewModel extends AndroidViewModel {

    private static final String TAG = HMSettingSosViewModel.class.getSimpleName();
    private final HMSettingSosRepository mSosRepository;
    private final String mDeviceId;
    /**
     * These come from the same repository getters that the other SOS view models call, so
     * observers here watch the repository's LiveData rather than a private copy.
     */
    public MutableLiveData<Boolean> mSosStatus;
    public MutableLiveData<Boolean> mFallDetectStatus;
    public MutableLiveData<Boolean> mMakeFallDetectCallStatus;
    public MutableLiveData<Boolean> mDelayTimeStatus;
    public MutableLiveData<Boolean> mMakeSosCallStatus;
    public boolean mIsGearHFPSupported;
    public String SosCallName;
    public String SosCallNumber;
    public boolean isSupportDetectFalls;
    public String mSOSNameArray;
    public ArrayList<String> sContactName;
    public ArrayList<String> sContactNumber;

    public HMSettingSosViewModel(@NonNull Application application) {
        super(application);
        Log.i(TAG, "HMSettingSosViewModel");
        mDeviceId = HostManagerUtils.getCurrentDeviceID(application);
        mSosRepository = HMSettingSosRepository.getInstance();
        // Both requests go out before the LiveData fields are read. The calls return nothing, so
        // their results can only arrive through those LiveData objects.
        requestSosStatus(application);
        requestFallDetectStatus(application);
        mSosStatus = mSosRepository.getSosStatus();
        mFallDetectStatus = mSosRepository.getFallDetectStatus();
        mMakeFallDetectCallStatus = mSosRepository.getMakeFallDetectCallStatus();
        mDelayTimeStatus = mSosRepository.getDelayTimeStatus();
        mMakeSosCallStatus = mSosRepository.getMakeSosCallStatus();
        mIsGearHFPSupported = mSosRepository.getGearHFPSupported();
        isSupportDetectFalls = mSosRepository.getSupportFallDetect();
        requestEmergencyContact(application);
        Log.i(TAG, "HMSettingSosViewModel mSosStatus" + mSosStatus.getValue() +
                " mDelayTimeStatus" + mDelayTimeStatus.getValue() + " mMakeSosCallStatus" + mMakeSosCallStatus.getValue() +
                " mIsGearHFPSupported" + mIsGearHFPSupported +
                " isSupportDetectFalls" + isSupportDetectFalls);

    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void updateMakeSosCallStatus(Context context, boolean status) {
        Log.i(TAG, "updateMakeSosCallStatus " + status);
        mSosRepository.saveMakeSosCallStatus(context, status);
        mSosRepository.requestMakeSosCallStatus(context);
    }

    public void requestSosStatus(Context context) {
        Log.i(TAG, "requestSosStatus ");
        mSosRepository.requestSosStatus(context);
    }

    public void setSosStatus(Context context, boolean status, boolean isFromWatch) {
        Log.i(TAG, "setSosStatus " + status + " isFromWatch " + isFromWatch);
        mSosRepository.sendSosStatus(context, status, isFromWatch);
        // Re-requests the status, so mSosStatus reflects the state after sending.
        requestSosStatus(context);
    }

    public void updateDelayTimeStatus(Context context, boolean status) {
        Log.i(TAG, "updateDelayTimeStatus " + status);
        mSosRepository.saveDelayTimeStatus(context, status);
        mSosRepository.requestDelayTimeStatus(context);
    }

    public void updateSafetyAgreement(Context context, boolean boolConsent) {
        mSosRepository.sendSafetyAgreementStatus(context, boolConsent);
    }

    public void setFallDetectStatus(Context context, boolean status, boolean isFromWatch) {
        Log.i(TAG, "setFallDetectStatus " + status + " isFromWatch " + isFromWatch);
        mSosRepository.sendFallDetectStatus(context, status, isFromWatch);
        // Re-requests the status, so mFallDetectStatus reflects the state after sending.
        requestFallDetectStatus(context);
    }

    public void requestFallDetectStatus(Context context) {
        Log.i(TAG, "requestFallDetectStatus ");
        mSosRepository.requestFallDetectStatus(context);
    }

    /**
     * Unlike the update methods, nothing is saved first; this only asks the repository to refresh
     * the call statuses.
     */
    public void requestMakeAllSosCallStatus(Context context) {
        Log.i(TAG, "requestMakeAllSosCallStatus ");
        mSosRepository.requestMakeAllSosCallStatus(context);
    }

    public void updateMakeFallDetectCallStatus(Context context, boolean status) {
        Log.i(TAG, "updateMakeFallDetectCallStatus " + status);
        mSosRepository.saveMakeFallDetectCallStatus(context, status);
        mSosRepository.requestMakeFallDetectCallStatus(context);
    }

    public void updateFallDetectAgreement(Context context, boolean Consent) {
        mSosRepository.sendFallDetectAgreementStatus(context, Consent);
    }

    public void updateSosCallNumber(Context context, String name, String number) {
        Log.i(TAG, "updateSosCallNumber " + name);
        mSosRepository.saveSosCallContact(context, name, number);
        // Only refreshes SosCallName and SosCallNumber. The joined string is dropped, so
        // mSOSNameArray keeps its earlier value.
        getContactNameArray(context);
    }

    public void requestEmergencyContact(Context context) {
        // Populates the repository lists read just below, so it must come before
        // getContactNameArray.
        mSosRepository.queryEmergencyContactInfo(context);
        mSOSNameArray = getContactNameArray(context);
        sContactName = mSosRepository.sContactName;
        sContactNumber = mSosRepository.sContactNumber;
        // Only the SOS call option is turned off when no contact matches. The fall-detection call
        // status is left as it is here.
        if (SosCallName == null) {
            updateMakeSosCallStatus(context, false);
        }
    }

    public String getContactNameArray(Context context) {
        String contactNameArray = null;
        // Reset first, so a contact matched on a previous call does not remain set after the saved
        // number changes.
        SosCallName = null;
        SosCallNumber = null;
        String sosNumber = mSosRepository.getSosCallNumber(context);
        // Indexes both lists together, so the number list must be at least as long as the name
        // list. With several matches, the last one is kept.
        for (int i = 0; i < mSosRepository.sContactName.size(); i++) {
            if (mSosRepository.sContactNumber.get(i).equalsIgnoreCase(sosNumber)) {
                SosCallNumber = sosNumber;
                SosCallName = mSosRepository.sContactName.get(i);
            }
            // Example: the names Ann, Bo, Cy with a ',' separator resource give "Ann, Bo, Cy". An
            // empty list returns null.
            if (i == 0) {
                contactNameArray = mSosRepository.sContactName.get(i);
            } else {
                String resultString = context.getResources().getString(R.string.comma) + " " + mSosRepository.sContactName.get(i);
                contactNameArray = contactNameArray + resultString;
            }
        }
        return contactNameArray;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
