/*
 * Backs the privacy settings screen. It pulls the system permission state, the audio data review
 * state and the per-capsule service permissions from two repositories, and republishes them as
 * LiveData for the view. The constructor attaches four observers: two stay attached until
 * onCleared, and two detach after their first usable value. Service permissions load as a chain:
 * capsules with code 1001 are collected, then their details are requested one at a time, each
 * reply triggering the next, and the finished list is posted after the last reply. The setters
 * send the user's choices back through the same repositories.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.entity.AudioDataDetails;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.entity.v2.PermissionV2.CapsulePermission;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataRevoke;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivacyViewModel extends AndroidViewModel {

    private static final String TAG = PrivacyViewModel.class.getSimpleName();
    private AssistantHomeLocalContract assistantHomeRepository;
    private BixbyConfigLocalContract bixbyClientRepository;
    private MutableLiveData<Boolean> systemPrivacyStatus;
    private MutableLiveData<AudioDataDetails> audioDataStatus;
    /**
     * Count of capsules with permission code 1001 found by arrangeServicePermissions; the detail
     * chain ends when its position reaches this count.
     */
    private int totalCapsules;
    private static final String REQUEST_TYPE = "AudioSaving";
    private MutableLiveData<List<ServicePrivacyItem>> servicePrivacyList;
    /**
     * Items built from detail replies, appended in chain order so they follow capsulePermissions.
     * Nothing here clears the list, so it only grows.
     */
    List<ServicePrivacyItem> privacyItems = new ArrayList<>();
    /**
     * Capsules with code 1001, indexed by chain position. The parameter of the same name in
     * arrangeServicePermissions shadows this field, hence the this. prefix there.
     */
    List<CapsulePermission> capsulePermissions = new ArrayList<>();
    /**
     * Starts as a default SettingValue and is replaced by the first non-null value from the
     * device; setAudioDataStateToDevice edits it and writes it back.
     */
    private SettingValue settingValue;
    /**
     * Kept in fields so onCleared can detach the same observer instances it attached.
     */
    private Observer<Boolean> systemPermissionStatusObserver;
    private Observer<AudioDataDetails> audioDataStatusObserver;

    public PrivacyViewModel(Application application) {
        super(application);
        settingValue = new SettingValue();
        servicePrivacyList = new MutableLiveData<>();
        assistantHomeRepository = Injection.provideAssistantHomeRepository();
        bixbyClientRepository = Injection.provideBixbyConfigRepository();
        systemPrivacyStatus = new MutableLiveData<>();
        audioDataStatus = new MutableLiveData<>();
        registerGetSystemPermissionStatusObserver();
        registerGetServicePermissionStatusObserver();
        // Both the device and the server observer post into audioDataStatus, so the view ends up
        // with whichever value arrives last.
        registerGetAudioDataStatusFromDeviceObserver();
        registerGetAudioDataStatusFromServerObserver();
    }

    private void registerGetSystemPermissionStatusObserver() {
        systemPermissionStatusObserver = new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean status) {
                        if (null != systemPrivacyStatus) {
                            if (null != status) {
                                // postValue can be called from any thread and delivers on the main
                                // thread. If several posts land before delivery, only the last is
                                // seen.
                                systemPrivacyStatus.postValue(status);
                            } else {
                                PLog.e(TAG, "getSystemPermissionStatus", "status is null");
                                // A null status is shown as not granted rather than left unset.
                                systemPrivacyStatus.postValue(false);
                            }
                        } else {
                            PLog.e(TAG, "getSystemPermissionStatus", "systemPrivacyStatus is null");
                        }
                    }
                };
        assistantHomeRepository.getSystemPermissionStatus(false)
                .observeForever(systemPermissionStatusObserver);
    }

    private void registerGetAudioDataStatusFromServerObserver() {
        PLog.d(TAG, "registerGetSettingsDataFromDeviceObserver", ">> Enter");
        audioDataStatusObserver = new Observer<AudioDataDetails>() {
            @Override
            public void onChanged(AudioDataDetails data) {
                if (data != null) {
                    audioDataStatus.postValue(data);
                } else {
                    PLog.e(TAG, "registerGetAudioDataStatusFromServerObserver", "status is null");
                    // A null reply becomes review off with empty strings, so the view still
                    // receives a value.
                    audioDataStatus.postValue(new AudioDataDetails("", false, ""));
                }
            }
        };
        assistantHomeRepository.getAudioDataStatus(true).observeForever(audioDataStatusObserver);
    }

    @Override
    protected void onCleared() {
        // These two observers never remove themselves, so they are removed here.
        assistantHomeRepository.getSystemPermissionStatus(false).removeObserver(systemPermissionStatusObserver);
        assistantHomeRepository.getAudioDataStatus(false).removeObserver(audioDataStatusObserver);
        super.onCleared();
    }

    /**
     * Reads the audio data state from the device and keeps the whole SettingValue, so a later
     * write sends back the other fields unchanged. The constructor registers it before the server
     * observer.
     */
    private void registerGetAudioDataStatusFromDeviceObserver() {
        PLog.d(TAG, "registerGetAudioDataStatusObserver", ">> Enter");
        LiveData<SettingValue> settingValueFromRepository = bixbyClientRepository.getSettingValue(false);
        settingValueFromRepository.observeForever(new Observer<SettingValue>() {
            @Override
            public void onChanged(@Nullable SettingValue settingValue) {
                if (null != settingValue) {
                    PLog.d(TAG, "registerGetSettingsDataFromDeviceObserver on changed: ", settingValue.toString());
                    PrivacyViewModel.this.settingValue = settingValue;
                    audioDataStatus.postValue(new AudioDataDetails("", settingValue.isAudioDataReview(), ""));
                    // One-shot: detaching after the first non-null value keeps later device
                    // updates from replacing settingValue. Null values leave the observer
                    // attached.
                    settingValueFromRepository.removeObserver(this);
                } else {
                    PLog.e(TAG, "registerGetSettingsDataFromDeviceObserver on changed:", "settings data is null");
                }

            }
        });
    }

    private void registerGetServicePermissionStatusObserver() {
        PLog.d(TAG, "registerGetServicePermissionStatusObserver", ">> Enter");
        assistantHomeRepository.getServicePermissions(false).observeForever(new Observer<List<CapsulePermission>>() {
            @Override
            public void onChanged(@Nullable List<CapsulePermission> capsulePermissions) {
                // Runs on the first value, null included. A null or empty list posts privacyItems
                // as it stands.
                arrangeServicePermissions(capsulePermissions);
                PLog.d(TAG, "observerGetServicePermissionStatus", ">> Enter");
                // Detaches after one delivery. arrangeServicePermissions appends without clearing,
                // so a second run would list capsules twice.
                assistantHomeRepository.getServicePermissions(false).removeObserver(this);
            }
        });

    }

    private void arrangeServicePermissions(@Nullable List<CapsulePermission> capsulePermissions) {
        if (null != capsulePermissions && !capsulePermissions.isEmpty()) {
            // Only the count is reset here; capsulePermissions and privacyItems keep their
            // contents.
            totalCapsules = 0;
            for (CapsulePermission capsulePermission : capsulePermissions) {
                // Replies with codes 1001, 101, 1001 give totalCapsules 2 and two entries in
                // capsulePermissions.
                if (capsulePermission.getPermissionCode() == 1001) {
                    totalCapsules++;
                    this.capsulePermissions.add(capsulePermission);
                }
            }
            // If no capsule matched, totalCapsules is 0, so position 0 ends the chain at once and
            // posts the list.
            requestForServicePermissionDetails(0);
        } else {
            servicePrivacyList.postValue(privacyItems);
        }
    }

    private void requestForServicePermissionDetails(int position) {
        // Chain end: with 2 capsules, positions 0 and 1 each request details, and position 2 posts
        // the list.
        if (position >= totalCapsules) {
            PLog.d(TAG, "loadServicePermissionDetails: ", "response received for all capsule permissions, capsule count: " + privacyItems.size());
            servicePrivacyList.postValue(privacyItems);
            return;
        }
        String capsuleId = capsulePermissions.get(position).getCapsuleId();
        String displayName = capsulePermissions.get(position).getDisplayName();
        loadServicePermissionDetails(capsuleId, displayName, position);
    }

    private void loadServicePermissionDetails(String capsuleId, String capsuleName, int position) {
        // Each capsule gets its own observer, which removes itself after a matching reply.
        LiveData<PermissionsDetail> servicePermission = assistantHomeRepository.getServicePermissionsDetails(capsuleId);
        servicePermission.observeForever(new Observer<PermissionsDetail>() {
            @Override
            public void onChanged(@Nullable PermissionsDetail data) {
                // A reply counts only if its display name equals the requested capsule's name.
                // Other values are skipped and the observer stays attached, so the chain waits at
                // this position until a match arrives.
                if (null != data  && data.getDisplayName().equals(capsuleName) && position < totalCapsules) {
                    String stringBuilder = SimpleUtil.stringBuilder(data);
                    // Every item is marked "ALLOWED", with its text built by
                    // SimpleUtil.stringBuilder from the detail.
                    ServicePrivacyItem item = new ServicePrivacyItem(data.getCapsuleId(), data.getDisplayName(), data.getIconUrl(),
                            "ALLOWED", stringBuilder, data);
                    privacyItems.add(item);
                    // The next request is issued only from inside this reply, so at most one
                    // detail request is outstanding and items keep capsule order.
                    requestForServicePermissionDetails(position + 1);
                    servicePermission.removeObserver(this);
                }
            }

        });
    }


    public void loadPrivacy() {
        PLog.d(TAG, "loadPrivacy", ">> Enter");
        // The returned LiveData objects are dropped; this class reads results only through the
        // observers set up in the constructor.
        assistantHomeRepository.getSystemPermissionStatus(true);
        assistantHomeRepository.getServicePermissions(true);
    }

    /**
     * Changes only the audio review flag on the last SettingValue read. Until the device has
     * answered, the default SettingValue built in the constructor is sent.
     */
    public void setAudioDataStateToDevice(Boolean status) {
        // A null status sends nothing.
        if (null != status) {
            PLog.d(TAG, "setAudioDataStateToDevice", "state: " + status);
            settingValue.setAudioDataReview(status);
            bixbyClientRepository.setSettingValue(settingValue);
        }
    }

    public void setAudioDataStateToServer(boolean status, String version) {
        PLog.d(TAG, "setAudioDataStateToServer", "state: " + status + " version: " + version);
        // The status chooses the call, so isAgreed is always true in a grant request and always
        // false in a revoke request.
        if (status) {
            assistantHomeRepository.grantAudioDataPermission(buildAudioDataGrantRequest(status, version));
        } else {
            assistantHomeRepository.revokeAudioDataPermission(buildAudioDataRevokeRequest(status, version));
        }
    }

    /**
     * Wraps one terms entry of type REQUEST_TYPE, carrying the given version and agreement flag,
     * in a single-element list.
     */
    private RequestAudioDataGrant buildAudioDataGrantRequest(boolean status,String version) {
        RequestAudioDataGrant grant = new RequestAudioDataGrant();
        RequestAudioDataGrant.OptionalTncList list = new RequestAudioDataGrant.OptionalTncList();
        list.setIsAgreed(status);
        list.setType(REQUEST_TYPE);
        list.setVersion(version);
        List<RequestAudioDataGrant.OptionalTncList> tncList = new ArrayList<>();
        tncList.add(list);
        grant.setOptionalTncList(tncList);
        return grant;
    }

    /**
     * Same shape as the grant request, built from the revoke request's own classes.
     */
    private RequestAudioDataRevoke buildAudioDataRevokeRequest(boolean status,String version) {
        RequestAudioDataRevoke revoke = new RequestAudioDataRevoke();
        List<RequestAudioDataRevoke.OptionalTncList> list = new ArrayList<>();
        RequestAudioDataRevoke.OptionalTncList tncList = new RequestAudioDataRevoke.OptionalTncList();
        tncList.setIsAgreed(status);
        tncList.setType(REQUEST_TYPE);
        tncList.setVersion(version);
        list.add(tncList);
        revoke.setOptionalTncList(list);
        return revoke;
    }

    void setSystemPrivacyState(boolean status) {
        PLog.d(TAG, "setSystemPrivacyState", "state: " + status);
        if (status) {
            // Grant and revoke both use the fixed code 101 for the system permission.
            assistantHomeRepository.grantSystemPermission(101);
        } else {
            assistantHomeRepository.revokeSystemPermission(101);
        }
    }

    void setServicePrivacyState(String capsuleId, boolean status) {
        PLog.d(TAG, "setServicePrivacyState", "state: " + status);
        if (status) {
            // Uses the same code 1001 that arrangeServicePermissions filters on, so the capsules
            // shown are the ones this toggles.
            assistantHomeRepository.grantServicePermission(capsuleId, 1001);
        } else {
            assistantHomeRepository.revokeServicePermission(capsuleId, 1001);
        }
    }

    /**
     * Exposes the mutable holder through the read-only LiveData type, so the view cannot post to
     * it.
     */
    LiveData<Boolean> getSystemPrivacy() {
        return systemPrivacyStatus;
    }

    LiveData<AudioDataDetails> getAudioDataState() {
        return audioDataStatus;
    }

    public String getARRVersionFromWatch() {
        return bixbyClientRepository.getAudioRecordingReviewVersionFromWatch();
    }

    LiveData<List<ServicePrivacyItem>> getServicePrivacyList() {
        return servicePrivacyList;
    }
}
