/*
 * Keeps the list of eSIM profiles for a wearable as a JSON array string in shared preferences,
 * with a separate stored profile count. updateList replaces the list with what the device reports.
 * enableProfile, disableProfile, removeProfile, renameProfile and updateDisplayName each read the
 * stored array, change one entry and write the whole array back through updateProfile. Per-profile
 * status strings are kept in separate preference files keyed by profile id, and getList merges
 * them into ProfileInfo objects on each read. Parsing the list also writes any profile icon it
 * carries to the device folder as an image file.
 */
package com.samsung.android.hostmanager.eSimManager.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileManager {
    private static final String TAG = "ProfileManager";

    /**
     * Application context taken once when the singleton is built; every preference read and write
     * in this class goes through it.
     */
    private Context mContext = HMApplication.getAppContext();

    private ProfileManager() {
    }

    public static ProfileManager getInstance() {
        return _Holder.INSTANCE;
    }

    /**
     * Each incoming entry must carry profileId, profileName, plmn, providerName, enabled and ppr,
     * while nickName is optional. An entry missing any required field throws inside the try and is
     * left out of the stored array.
     */
    public void updateList(String deviceId, int profileCount, JSONArray profileArray) {
        EsimLog.d(TAG, "updateList() - count : " + profileCount);

        if (profileArray == null)
            return;

        int countFromJSON = profileArray.length();
        JSONArray newProfileArray = new JSONArray();

        for (int i = 0; i < countFromJSON; i++) {
            try {
                JSONObject profile = profileArray.getJSONObject(i);
                String profileId = profile.getString("profileId");
                String profileName = profile.getString("profileName");
                String plmn = profile.getString("plmn");
                String providerName = profile.getString("providerName");
                String enabled = profile.getString("enabled");
                int ppr = profile.getInt("ppr");
                String nickName = null;
                if(profile.has("nickName"))
                    nickName = profile.getString("nickName");

                EsimLog.d(TAG, "updateList() - profileID : " + EsimUtil.convertLog(profileId)
                        + ", profileName : " + EsimUtil.convertLog(profileName)
                        + ", plmn : " + plmn
                        + ", providerName : " + providerName
                        + ", enabled : " + enabled
                        + ", ppr : " + ppr);

                // displayName is worked out here, so parseProfileList, which requires that field,
                // can read these entries back.
                profile.put("displayName",
                        EsimUtil.getDisplayName(profileName, nickName, providerName, profileId));
                newProfileArray.put(profile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // parseProfileList is used here for its count and for its side effect of saving icon
        // images; the resulting objects are then discarded.
        ArrayList<ProfileInfo> list = parseProfileList(newProfileArray);

        // Reconciles the reported count with what was parsed. If the device reports 3 and sends 3
        // entries but one lacks plmn, the list has 2 and countFromJSON is 3, so the stored count
        // becomes 0. If it reports 3 but sends 2 valid entries, both sizes are 2, so the stored
        // count becomes 2.
        if (profileCount != list.size()) {
            if (countFromJSON != list.size()) {
                profileCount = 0;
                EsimLog.e(TAG, "updateList() - parsing list failed");
            } else {
                profileCount = list.size();
                EsimLog.e(TAG, "updateList() - profile Count mismatch!");
            }
        }

        // Both the count and the list go to the preference file named for this deviceId,
        // overwriting what was there before.
        String fileName = EsimUtil.getSharedPreferenceFileName(deviceId, "esim_activation");
        PrefUtils.setPreferenceToCe(mContext, fileName, "profile_count", Integer.toString(profileCount));
        PrefUtils.setPreferenceToCe(mContext, fileName, "esim_profile_list", newProfileArray.toString());
    }

    /**
     * Each call parses the stored array again and reads status from five preference files, so
     * every returned object is new and shows the latest status.
     */
    public ArrayList<ProfileInfo> getList() {
        JSONArray jsonProfileList = getProfileListJsonArray();

        if (jsonProfileList != null) {
            ArrayList<ProfileInfo> profileList = parseProfileList(jsonProfileList);

            SharedPreferences pref_onenumber = mContext.getSharedPreferences("esim_onenumber_status", Context.MODE_PRIVATE);
            SharedPreferences pref_subscription_status = mContext.getSharedPreferences("esim_subscription_status", Context.MODE_PRIVATE);
            SharedPreferences pref_activated_status = mContext.getSharedPreferences("esim_activated_status", Context.MODE_PRIVATE);
            SharedPreferences pref_provisioning_status = mContext.getSharedPreferences("esim_provisioning_status", Context.MODE_PRIVATE);
            SharedPreferences pref_primary_device_IMSI = mContext.getSharedPreferences("esim_primary_device_IMSI", Context.MODE_PRIVATE);

            int profileCount = profileList.size();

            for (int i = 0; i < profileCount; i++) {
                ProfileInfo profile = profileList.get(i);
                // Missing statuses default to "UNKNOWN", but provisioning and IMSI default to an
                // empty string, so callers see different defaults for the two groups.
                String oneNumberStatus = pref_onenumber.getString(profile.getProfileId(), "UNKNOWN");
                String subscriptionStatus = pref_subscription_status.getString(profile.getProfileId(), "UNKNOWN");
                String activatedStatus = pref_activated_status.getString(profile.getProfileId(), "UNKNOWN");
                String provisionStatus = pref_provisioning_status.getString(profile.getProfileId(), "");
                String primaryDeviceIMSI = pref_primary_device_IMSI.getString(profile.getProfileId(), "");

                profile.setOneNumberState(oneNumberStatus);
                // A stored empty string is turned into "UNKNOWN" for subscription and activation
                // only; an empty one-number status is passed through unchanged.
                if (TextUtils.isEmpty(subscriptionStatus))
                    profile.setSubscriptionState("UNKNOWN");
                else
                    profile.setSubscriptionState(subscriptionStatus);
                if (TextUtils.isEmpty(activatedStatus))
                    profile.setNetworkActivated("UNKNOWN");
                else
                    profile.setNetworkActivated(activatedStatus);
                profile.setProvisioning(provisionStatus);
                profile.setPrimaryDeviceIMSI(primaryDeviceIMSI);
            }

            EsimLog.d(TAG, "getList() - profileList : " + profileList.toString());
            return profileList;
        } else {
            EsimLog.e(TAG, "getList() - jsonProfileList is null");
            return new ArrayList<>();
        }
    }

    /**
     * Returns ids in stored order and an empty list rather than null when nothing can be read.
     * Because it goes through parseProfileList, it may also save icon files.
     */
    public ArrayList<String> getIdList() {
        JSONArray jsonProfileList = getProfileListJsonArray();
        ArrayList<String> idList = new ArrayList<>();
        if (jsonProfileList != null) {
            ArrayList<ProfileInfo> profileList = parseProfileList(jsonProfileList);
            for (ProfileInfo profile: profileList) {
                idList.add(profile.getProfileId());
            }
            EsimLog.d(TAG, "getIdList() - idList : " + idList);
        } else {
            EsimLog.e(TAG, "getIdList() - jsonProfileList is null!");
        }

        return idList;
    }

    /**
     * A fresh JSONArray is built from the stored string on every call, so changes to the returned
     * objects are not saved until updateProfile writes an array back. A missing or unreadable
     * string gives null, not an empty array.
     */
    public JSONArray getProfileListJsonArray() {
        String fileName = EsimUtil.getSharedPreferenceFileName("esim_activation");
        SharedPreferences pref = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        String listString = pref.getString("esim_profile_list", "");

        JSONArray jsonProfileList = null;
        try {
            jsonProfileList = new JSONArray(listString);
        } catch (JSONException e) {
            jsonProfileList = null;
            EsimLog.e(TAG, "getProfileListJsonArray() - listString is wrong : " + listString);
        }
        return jsonProfileList;
    }

    /**
     * Fields are set in a fixed order. A failing getString leaves the later fields unset, but the
     * partly filled profile is still added. Only an entry that is not a JSON object at all is
     * skipped.
     */
    private ArrayList<ProfileInfo> parseProfileList(JSONArray jsonProfileList) {
        int profileCount = jsonProfileList.length();
        ArrayList<ProfileInfo> profileList = new ArrayList<>();

        for (int i = 0; i < profileCount; i++) {
            ProfileInfo profile = new ProfileInfo();
            JSONObject jsonProfile = null;
            try {
                jsonProfile = jsonProfileList.getJSONObject(i);
                profile.setProfileId(jsonProfile.getString("profileId"));
                profile.setProfileName(jsonProfile.getString("profileName"));

                if(jsonProfile.has("nickName"))
                    profile.setProfileNickname(jsonProfile.getString("nickName"));
                profile.setCarrierName(jsonProfile.getString("providerName"));
                profile.setPlmn(jsonProfile.getString("plmn"));
                profile.setEnabled(jsonProfile.getString("enabled"));
                profile.setPpr(jsonProfile.getInt("ppr"));
                profile.setDisplayName(jsonProfile.getString("displayName"));
                // When iconType is present, imageData must be present too; otherwise the exception
                // also leaves this profile counted as partly filled.
                if(jsonProfile.has("iconType")) {
                    int iconType = jsonProfile.getInt("iconType");
                    String profileId = jsonProfile.getString("profileId");
                    String imgdata = jsonProfile.getString("imageData");
                    saveProfileIconImg(profileId, iconType, imgdata);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();

                if (jsonProfile == null) {
                    EsimLog.e(TAG, "parseProfileList() - cannot get Profile Object");
                    continue;
                } else {
                    EsimLog.e(TAG, "parseProfileList() - profile object has wrong value");
                }
            }
            profileList.add(profile);
        }

        return profileList;
    }

    /**
     * iconType 0 means no icon, 1 gives a ".jpg" file with image spec 3, and 2 gives a ".png" file
     * with spec 4. Any other value is logged and nothing is written.
     */
    private void saveProfileIconImg(String profileID, int iconType, String imgdata){
        String fileName = null;
        int imgspec = 3;

        if(iconType == 0) {
            EsimLog.d(TAG, "saveProfileIconImg() - no icon image");
            return;
        } else if (iconType == 1) {
            fileName = profileID+".jpg";
            imgspec = 3;
        } else if (iconType == 2) {
            fileName = profileID+".png";
            imgspec = 4;
        } else {
            EsimLog.e(TAG, "saveProfileIconImg() - iconType : " + iconType);
            return;
        }

        //get profile image dir
        EsimLog.d(TAG, "saveProfileIconImg() - fileName :" + fileName);
        // The folder is chosen from whichever device is connected with type "Gear", not from a
        // deviceId passed in.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String targetDir = getGMDeviceFolderFullPath(HMApplication.getAppContext(), deviceId);

        // An existing file is never overwritten, so a changed icon for the same profile id and
        // type keeps the old image.
        if(FileUtils.isExistedFile(targetDir + fileName)) {
            EsimLog.e(TAG, "saveProfileIconImg() - image icon is existed.");
        }else {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input; it is caught
                // here, so a bad icon does not stop the rest of the list from being parsed.
                byte[] decodedString = Base64.decode(imgdata, Base64.DEFAULT);
                Bitmap bitmap = null;
                bitmap = CommonUtils.getBitmapFromBytearray(decodedString);
                CommonUtils.saveImageFile(bitmap, targetDir + fileName, imgspec);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the encryption context's files directory with the address path from CommonUtils;
     * getGMDeviceFolderFullPath adds to this result.
     */
    private String getGMFolderFullPath(Context context) {
        String filePath = FileEncryptionUtils.getEncryptionContext(context).getFilesDir() + File.separator +
                CommonUtils.getAddressPath(context, true);
        return filePath;
    }

    /**
     * The returned path ends with a separator, so callers add a file name directly, as
     * saveProfileIconImg does.
     */
    private String getGMDeviceFolderFullPath(Context context, String deviceId) {
        String deviceType = StatusUtils.getDeviceType(deviceId);
        String path = getGMFolderFullPath(context) + deviceType + File.separator;
        EsimLog.d(TAG, "GM_DEVICE_FOLDER_FULL_PATH:" + path);
        return path;
    }

    /**
     * An empty or literal "null" stored value counts as 0; any other text is handed to
     * Integer.parseInt.
     */
    private int getProfileCount(String deviceId){
        String fileName = EsimUtil.getSharedPreferenceFileName(deviceId, "esim_activation");
        String profileCountStr = PrefUtils.getPreferenceStringFromCe(mContext, fileName, "profile_count");
        int profileCount = 0;
        if (!TextUtils.isEmpty(profileCountStr) && !"null".equals(profileCountStr))
            profileCount = Integer.parseInt(profileCountStr);

        EsimLog.d(TAG, "getProfileCount() - profileCount : " + profileCount);
        return profileCount;
    }

    /**
     * Negative counts are logged and dropped, leaving the stored count as it was.
     */
    private void setProfileCount(String deviceId, int profileCount) {
        if (profileCount < 0) {
            EsimLog.d(TAG, "setProfileCount() - wrong profileCount : " + profileCount);
            return;
        }

        String fileName = EsimUtil.getSharedPreferenceFileName(deviceId, "esim_activation");
        PrefUtils.setPreferenceToCe(mContext, fileName, "profile_count", Integer.toString(profileCount));
    }

    /**
     * The net effect is that profileId maps to onenumberState in "esim_onenumber_status". apply()
     * writes to disk asynchronously, but later reads through SharedPreferences in this process see
     * the new value.
     */
    public void updateOneNumberState(String profileId, String onenumberState) {
        EsimLog.d(TAG, "updateOneNumberState() - state : " + onenumberState);
        SharedPreferences pref_status = mContext.getSharedPreferences("esim_onenumber_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref_status.edit();

        String existedData = pref_status.getString(profileId, null);

        if(existedData != null)
            edit.remove(profileId);

        edit.putString(profileId, onenumberState);
        edit.apply();
    }

    public void updateSubscriptionState(String profileId, String newState) {
        EsimLog.d(TAG, "updateSubscriptionState() - state : " + newState);
        updatePreference("esim_subscription_status", profileId, newState);
    }

    public void updateActivatedState(String profileId, String newState) {
        EsimLog.d(TAG, "updateActivatedState() - state : " + newState);
        updatePreference("esim_activated_status", profileId, newState);
    }

    public void updateProvisioningState(String profileId, String newState) {
        EsimLog.d(TAG, "updateProvisioningState() - state : " + newState);
        updatePreference("esim_provisioning_status", profileId, newState);
    }

    public void updateProvisioningType(String profileId, String newType) {
        EsimLog.d(TAG, "updateProvisioningType() - type : " + newType);
        updatePreference("esim_provisioning_type", profileId, newType);
    }

    public void updatePrimaryDeviceIMSI(String profileId, String newIMSI) {
        EsimLog.d(TAG, "updatePrimaryDeviceIMSI() - IMSI : " + newIMSI);
        updatePreference("esim_primary_device_IMSI", profileId, newIMSI);
    }

    /**
     * Shared writer for the per-profile status files that getList reads; "esim_provisioning_type"
     * is written here but getList does not read it.
     */
    private void updatePreference(String prefName, String key, String value) {
        SharedPreferences pref_subscription_status = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref_subscription_status.edit();

        String existedData = pref_subscription_status.getString(key, null);

        if(existedData != null)
            edit.remove(key);

        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Builds an entry with the same keys updateList stores, including displayName, so
     * parseProfileList can read it back. It has no iconType, so storing it drops any icon fields
     * the earlier entry had.
     */
    private JSONObject createProfile(String profileId, String profileName, String profileNickname,
                                     String carrierName, String plmn, String enabled, int ppr) {

        JSONObject newProfile = new JSONObject();
        try {
            newProfile.put("profileId", profileId);
            newProfile.put("profileName", profileName);
            newProfile.put("nickName", profileNickname);
            newProfile.put("providerName", carrierName);
            newProfile.put("plmn", plmn);
            newProfile.put("enabled", enabled);
            newProfile.put("ppr", ppr);
            newProfile.put("displayName",
                    EsimUtil.getDisplayName(profileName, profileNickname, carrierName, profileId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return newProfile;
    }

    /**
     * Passing a null profile makes updateProfile leave every entry with this id out of the
     * rewritten array.
     */
    public void removeProfile(String deviceId, String profileId) {
        EsimLog.d(TAG, "removeProfile()");
        updateProfile(deviceId, profileId, null, false);
    }

    /**
     * Writes an empty array and a count of 0 for this device, after which getList returns an empty
     * list.
     */
    public void resetProfile(String deviceId) {
        JSONArray array = new JSONArray();
        String fileName = EsimUtil.getSharedPreferenceFileName(deviceId, "esim_activation");
        PrefUtils.setPreferenceToCe(mContext, fileName, "esim_profile_list", array.toString());
        setProfileCount(deviceId, 0);
    }

    /**
     * Returns the first entry whose profileId matches, or null when there is none or the list
     * cannot be read. The object belongs to a freshly parsed array, so callers must pass it to
     * updateProfile to store any change.
     */
    private JSONObject getProfileJSON(String profileId) {
        JSONObject profileToUpdate = null;

        JSONArray profileList = getProfileListJsonArray();
        if (profileList == null) {
            EsimLog.d(TAG, "getProfileJSON() - profileList is null");
            return profileToUpdate;
        }

        int listCount = profileList.length();
        for (int i = 0; i < listCount; i++) {
            try {
                JSONObject profile = profileList.getJSONObject(i);
                if (profile != null) {
                    if (profileId.equals(profile.getString("profileId"))) {
                        profileToUpdate = profile;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return profileToUpdate;
    }

    /**
     * Only the target entry's enabled value changes; isEnabled is false, so other profiles keep
     * their state. An unknown id does nothing.
     */
    public void disableProfile(String deviceId, String profileId) {
        JSONObject profileToUpdate = getProfileJSON(profileId);

        if (profileToUpdate != null) {
            profileToUpdate.remove("enabled");
            try {
                profileToUpdate.put("enabled", "disabled");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            updateProfile(deviceId, profileId, profileToUpdate, false);
        }
    }

    /**
     * Passing true makes updateProfile mark every other profile "disabled", so at most this new
     * entry keeps an enabled value. The stored value is whatever enabled string the caller passes.
     */
    public void enableProfile(String deviceId, String profileId, String profileName, String profileNickname,
                              String carrierName, String plmn, String enabled, int ppr) {
        EsimLog.d(TAG, "enableProfile()");
        updateProfile(deviceId, profileId,
                createProfile(profileId, profileName, profileNickname, carrierName, plmn, enabled, ppr), true);
    }

    /**
     * Rebuilds the array in order. Each entry with a matching id is replaced by profile, or
     * dropped when profile is null. If no entry matches, profile is added at the end. Example:
     * with A enabled and B disabled, enabling C marks A and B "disabled", adds C as the third
     * entry and sets the count to 3.
     */
    private void updateProfile(String deviceId, String profileId, JSONObject profile, boolean isEnabled) {
        JSONArray profileList = getProfileListJsonArray();
        if (profileList == null) {
            EsimLog.d(TAG, "updateProfile() - profileList is null");
            return;
        }

        if (profileId == null) {
            EsimLog.e(TAG, "updateProfile() - profile is null");
            return;
        }

        int listCount = profileList.length();
        JSONArray profiles = new JSONArray();
        boolean isFound = false;
        for (int i = 0; i < listCount; i++) {
            try {
                // An element that cannot be read as an object throws here and is left out of the
                // rewritten array.
                JSONObject oldProfile = profileList.getJSONObject(i);
                if (oldProfile != null) {
                    if (profileId.equals(oldProfile.getString("profileId"))) {
                        if (profile != null) {
                            EsimLog.d(TAG, "updateProfile() - profile exist : " + i);
                            profiles.put(profile);
                        }
                        isFound = true;
                    } else {
                        // The enabled value is replaced rather than checked, so an already
                        // disabled entry is simply written again as "disabled".
                        if (isEnabled) {
                            oldProfile.remove("enabled");
                            oldProfile.put("enabled", "disabled");
                        }
                        profiles.put(oldProfile);
                    }
                } else {
                    EsimLog.d(TAG, "updateProfile() - profile is null : " + i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!isFound) {
            if (profile != null) {
                EsimLog.d(TAG, "updateProfile() - Add new Profile : " + listCount);
                profiles.put(profile);
            } else {
                EsimLog.d(TAG, "updateProfile() - cannot find profile to remove");
            }
        }

        String fileName = EsimUtil.getSharedPreferenceFileName(deviceId, "esim_activation");

        PrefUtils.setPreferenceToCe(mContext, fileName, "esim_profile_list", profiles.toString());

        // The count is rewritten only when it differs from the new array length, which keeps it in
        // step after adds and removals.
        int currentProfileCount = getProfileCount(deviceId);
        if (currentProfileCount != profiles.length()) {
            setProfileCount(deviceId, profiles.length());
        }
    }

    /**
     * Returns the first profile in stored order whose isEnabled is true, or null when none is.
     */
    public ProfileInfo getEnabledProfile() {
        for (ProfileInfo profile : getList()) {
            if (profile.isEnabled()) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Linear search over a freshly built getList result; a null id returns null straight away
     * instead of searching.
     */
    public ProfileInfo getProfile(String profileId) {
        if (profileId == null)
            return null;

        for (ProfileInfo profile : getList()) {
            if (profileId.equals(profile.getProfileId())) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Only nickName changes; the stored displayName is left as it was, and updateDisplayName must
     * be called to change it. An unknown id does nothing.
     */
    public void renameProfile(String deviceId, String profileId, String profileNickname) {
        JSONObject profileToUpdate = getProfileJSON(profileId);

        if (profileToUpdate != null) {
            profileToUpdate.remove("nickName");

            try {
                profileToUpdate.put("nickName", profileNickname);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            updateProfile(deviceId, profileId, profileToUpdate, false);
        }
    }

    /**
     * With a null nickname, the stored nickName is used. If the entry has no nickName, getString
     * throws and the method returns without writing.
     */
    public void updateDisplayName(String deviceId, String profileId, String profileNickname) {
        JSONObject profileToUpdate = getProfileJSON(profileId);

        if (profileToUpdate == null) {
            EsimLog.e(TAG, "updateDisplayName() - profile is null");
            return;
        }

        if (profileNickname == null) {
            try {
                profileNickname = profileToUpdate.getString("nickName");
            } catch (JSONException e) {
                e.printStackTrace();
                profileNickname = null;
            }

            if (profileNickname == null) {
                EsimLog.e(TAG, "updateDisplayName() - nickname is null");
                return;
            }
        }

        profileToUpdate.remove("displayName");
        try {
            // displayName becomes the nickname itself; EsimUtil.getDisplayName is not applied
            // here, unlike in updateList and createProfile.
            profileToUpdate.put("displayName", profileNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateProfile(deviceId, profileId, profileToUpdate, false);
    }

    /**
     * The JVM loads this holder class, and so builds the one instance, only on the first
     * getInstance call.
     */
    private static class _Holder {
        private static final ProfileManager INSTANCE = new ProfileManager();
    }
}
