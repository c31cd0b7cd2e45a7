/*
 * Combines a profile's display name, name id and photo id with a contact data list into one update
 * object, {profile:{...}, data_list:[...]}. The constructor copies the three values from a
 * ProfileData, and toJSON nests them under the profile key next to the data list.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import com.samsung.accessory.goproviders.sacontact.sdk.datamodel.ProfileData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2ProfileTypeBuilderModel implements SAContactB2JsonSerializable {

    /**
     * These key strings are shared by toJSON and fromJSON, so changing one changes both sides of
     * the format.
     */
    private final String DISPLAY_NAME = "display_name";
    private final String DISPLAY_NAME_ID = "diaplay_name_id";
    private final String DISPLAY_PHOTO_ID = "display_photo_id";
    private final String DATA_LIST = "data_list";
    private final String PROFILE = "profile";

    private String mDisplayName;
    private String mDisplayId;
    private String mDisplayPhotoId;
    private JSONArray mContactListJSONArray;

    /**
     * profileData must be non-null, because its getters are called right away.
     */
    public SAContactB2ProfileTypeBuilderModel(ProfileData profileData, JSONArray contactListJSONArray) {
        super();
        mDisplayName = profileData.getDisplayName();
        mDisplayId = profileData.getDisplayName_id();
        mDisplayPhotoId = profileData.getDisplayPhoto_id();
        this.mContactListJSONArray = contactListJSONArray;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject profileObject = new JSONObject();
        profileObject.put(DISPLAY_NAME, mDisplayName);
        profileObject.put(DISPLAY_NAME_ID, mDisplayId);
        profileObject.put(DISPLAY_PHOTO_ID, mDisplayPhotoId);

        JSONObject updateObject = new JSONObject();
        updateObject.put(PROFILE, profileObject);
        updateObject.put(DATA_LIST, mContactListJSONArray);

        return updateObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObj) throws JSONException {
        // Only display_name and data_list are restored; the name id and photo id keep their
        // constructor values. A missing profile or data_list key throws JSONException.
        JSONObject profileObj = jsonObj.getJSONObject(PROFILE);
        mDisplayName = profileObj.getString(DISPLAY_NAME);
        mContactListJSONArray = jsonObj.getJSONArray(DATA_LIST);
    }

}
