/*
 * Backs the send-SOS settings screen using the shared SOS repository. The constructor requests the
 * SOS status and takes the repository's LiveData for SOS, delay time and SOS calling. It snapshots
 * the hands-free and fall-detection support flags, loads emergency contacts, and logs the values
 * seen at that moment. Update methods save through the repository, then request the value again so
 * the shared LiveData refreshes. getContactNameArray builds the displayed name list and sets
 * SosCallName and SosCallNumber to the contact matching the saved SOS number.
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

public class HMSettingSendSOSesViewModel extends AndroidViewModel {

    private static final String TAG = HMSettingSendSOSesViewModel.class.getSimpleName();
    private final HMSettingSosRepository mSosRepository;
    private final String mDeviceId;
    public MutableLiveData<Boolean> mSosStatus;
    public MutableLiveData<Boolean> mDelayTimeStatus;
    public MutableLiveData<Boolean> mMakeSosCallStatus;
    public boolean mIsGearHFPSupported;
    public String SosCallName;
    public String SosCallNumber;
    /**
     * A snapshot taken in the constructor; it is not re-read later.
     */
    public boolean isSupportDetectFalls;
    public String mSOSNameArray;
    public ArrayList<String> sContactName;
    public ArrayList<String> sContactNumber;

    public HMSettingSendSOSesViewModel(@NonNull Application application) {
        super(application);
        Log.i(TAG, "HMSettingSosViewModel");
        mDeviceId = HostManagerUtils.getCurrentDeviceID(application);
        mSosRepository = HMSettingSosRepository.getInstance();
        requestSosStatus(application);
        mSosStatus = mSosRepository.getSosStatus();
        mDelayTimeStatus = mSosRepository.getDelayTimeStatus();
        mMakeSosCallStatus = mSosRepository.getMakeSosCallStatus();
        mIsGearHFPSupported = mSosRepository.getGearHFPSupported();
        isSupportDetectFalls = mSosRepository.getSupportFallDetect();
        requestEmergencyContact(application);
        // getValue gives null for a LiveData that has no value set yet, and string concatenation
        // then prints "null".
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
        // Re-reads after saving, so observers of mMakeSosCallStatus get the stored value.
        mSosRepository.requestMakeSosCallStatus(context);
    }

    public void updateSosCallNumber(Context context, String name, String number) {
        Log.i(TAG, "updateSosCallNumber " + name);
        mSosRepository.saveSosCallContact(context, name, number);
        // Refreshes SosCallName and SosCallNumber for the new number. The returned string is
        // dropped, which leaves mSOSNameArray unchanged.
        getContactNameArray(context);
    }

    public void updateDelayTimeStatus(Context context, boolean status) {
        Log.i(TAG, "updateDelayTimeStatus " + status);
        mSosRepository.saveDelayTimeStatus(context, status);
        mSosRepository.requestDelayTimeStatus(context);
    }

    public void setSosStatus(Context context, boolean status, boolean isFromWatch) {
        Log.i(TAG, "setSosStatus " + status + " isFromWatch " + isFromWatch);
        mSosRepository.sendSosStatus(context, status, isFromWatch);
        // Requests the status again, so mSosStatus follows the change sent to the repository.
        requestSosStatus(context);
    }

    public void requestSosStatus(Context context) {
        Log.i(TAG, "requestSosStatus ");
        mSosRepository.requestSosStatus(context);
    }

    public void requestEmergencyContact(Context context) {
        // Must run first, because it fills the repository lists that getContactNameArray iterates.
        mSosRepository.queryEmergencyContactInfo(context);
        mSOSNameArray = getContactNameArray(context);
        sContactName = mSosRepository.sContactName;
        sContactNumber = mSosRepository.sContactNumber;
        // When no contact matches the saved SOS number, calling on SOS is turned off.
        if (SosCallName == null) {
            updateMakeSosCallStatus(context, false);
        }
    }

    public void updateSafetyAgreement(Context context, boolean boolConsent) {
        mSosRepository.sendSafetyAgreementStatus(context, boolConsent);
    }

    public String getContactNameArray(Context context) {
        String contactNameArray = null;
        // Cleared first, so a match from an earlier call cannot survive when the number is no
        // longer in the list.
        SosCallName = null;
        SosCallNumber = null;
        String sosNumber = mSosRepository.getSosCallNumber(context);
        for (int i = 0; i < mSosRepository.sContactName.size(); i++) {
            // Looks up the number list by the same index as the name list. equalsIgnoreCase
            // returns false for a null saved number, so nothing matches in that case.
            if (mSosRepository.sContactNumber.get(i).equalsIgnoreCase(sosNumber)) {
                SosCallNumber = sosNumber;
                SosCallName = mSosRepository.sContactName.get(i);
            }
            // Example: the names Ann and Bo with a ',' separator resource give "Ann, Bo". One name
            // gives just that name, and no names give null.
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
