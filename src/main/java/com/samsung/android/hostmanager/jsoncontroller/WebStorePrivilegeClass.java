/*
 * Holds the display text and description of one privilege, parsed from a JSON object with name,
 * display and description keys, as in the sample above the constants; the name is read and logged
 * but not kept.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import com.samsung.android.hostmanager.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WebStorePrivilegeClass
{
    private static final String TAG = WebStorePrivilegeClass.class.getSimpleName();

    // {"name":"call","display":"Phone","description":"Place and receive phone
    // calls"}
    private static final String NAME = "name";
    private static final String DISPLAY = "display";
    private static final String DESCRIPTION = "description";

    private String mDispay;
    private String mDescription;

    /**
     * getString throws on a missing key and the catch only prints it, so the object is still
     * built: keys read before the failure keep their values and the rest stay null, e.g. a missing
     * display leaves the description null too.
     */
    public WebStorePrivilegeClass(JSONObject json)
    {
        String mName;
        try {

            mName = json.getString(NAME);
            mDispay = json.getString (DISPLAY);
            mDescription = json.getString(DESCRIPTION);
            Log.d(TAG, "values getting added are:: NAME: " + mName + " DESCRIPTION: " + mDescription + " DISPLAY: " + mDispay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDisplay() {
        return mDispay;
    }

    public String getDescription() {
        return mDescription;
    }
}
