/*
 * Builds test eSIM profile lists from fixed JSON text. Each profile's enabled value and display
 * name come from static fields, which the setters change for the profile selected by position and
 * init restores.
 */
package com.samsung.android.gearoplugin.esim.android;

import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;

import java.util.ArrayList;

public class eSIMTestUtil {
    private static final String TAG = "eSIMTestUtil";
    public static int ONE_PROFILE = 0;
    static String mIsEnable_1="enabled";
    public static int TWO_PROFILE = 1;
    static String mIsEnable_2="enabled";
    static int position;
    static String mProfileName_1 = "Test Profile";
    static String mProfileName_2 = "Test Profile";


    /**
     * A count of 1 gives one profile and a count of 2 gives two. Zero returns null without
     * building anything. The JSON text is parsed and then converted into ProfileInfo objects.
     */
    public static ArrayList<ProfileInfo> getTestProfileList(int numberOfProfile) {
        EsimLog.dw(TAG, "getTestProfileList() - count : " + numberOfProfile);

        String profileTestListString = null;

        switch (numberOfProfile) {
            case 1:
                profileTestListString = "[{\"profileId\":\"0534F\",\"profileName\":\"884V2\",\"plmn\":45001,\"providerName\":\"Samsung\",\"enabled\":\""+mIsEnable_1+"\",\"ppr\":0,\"displayName\":\""+mProfileName_1+"\"}]";
                break;
            case 2:
                profileTestListString = "[{\"profileId\":\"0534F\",\"profileName\":\"884V2\",\"plmn\":45001,\"providerName\":\"Samsung\",\"enabled\":\""+mIsEnable_1+"\",\"ppr\":0,\"displayName\":\""+mProfileName_1+"\"},{\"profileId\":\"0393F\",\"profileName\":\"884V3\",\"plmn\":\"45001\",\"providerName\":\"Samsung\",\"enabled\":\""+mIsEnable_2+"\",\"ppr\":0,\"displayName\":\""+mProfileName_2+"\"}]";
        }

        if (numberOfProfile != 0) {
            EsimLog.dw(TAG, "getTestProfileList() - profileTestListString : " + profileTestListString);

            return eSIMUtil.getEsimProfileList(eSIMUtil.convertStringToJSONArray(profileTestListString));
        }

        return null;
    }

    public static void setEnable(String isEnable){
        // A position equal to ONE_PROFILE (0) targets the first profile, and any other value the
        // second. For example, with position 1, setEnable("disabled") changes only the second
        // entry's enabled value.
        if(position == ONE_PROFILE)
            mIsEnable_1 = isEnable;
        else
            mIsEnable_2 = isEnable;
    }


    public static void setProfileName(String profileName){
        if(position == ONE_PROFILE)
            mProfileName_1 = profileName;
        else
            mProfileName_2 = profileName;
    }
    /**
     * Restores the enabled values and names to their starting values but leaves position as it is.
     */
    public static void init(){
        mIsEnable_1 = "enabled";
        mIsEnable_2 = "enabled";
        mProfileName_1 = "Test Profile";
        mProfileName_2 = "Test Profile";

    }
}
