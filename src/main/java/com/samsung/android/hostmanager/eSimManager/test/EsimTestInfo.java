/*
 * Holds the values the eSim test flows read: profile id, carrier, PLMN, a JSON profile list, a
 * profile count, a failure reason and the success and low-battery flags. Operator name and
 * subscription type are set from outside. It also lists operator XML files bundled as assets. One
 * instance is created on the first getInstance call, and its constructor picks the profile list
 * that matches the profile count.
 */
package com.samsung.android.hostmanager.eSimManager.test;

import android.content.res.AssetManager;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

import java.io.IOException;

public class EsimTestInfo {

    private static final String TAG = EsimTestInfo.class.getSimpleName();

    private String operatorName;
    private String subscriptionType;

    /**
     * JSON array with one enabled profile; TEST_TWO_PROFILE adds a second, disabled one.
     */
    private static final String TEST_ONE_PROFILE = "[" +
            "{\"profileId\":\"0534F\",\"profileName\":\"884V2\",\"plmn\":45001,\"providerName\":\"Samsung\",\"enabled\":\"enabled\"," +
            "\"ppr\":0,\"displayName\":\"Samsung-534F\"}]";

    private static final String TEST_TWO_PROFILE = "[" +
            "{\"profileId\":\"0534F\",\"profileName\":\"884V2\",\"plmn\":45001,\"providerName\":\"Samsung\",\"enabled\":\"enabled\"," +
            "\"ppr\":0,\"displayName\":\"Samsung-534F\"}," +
            "{\"profileId\":\"0393F\",\"profileName\":\"884V3\",\"plmn\":\"45001\",\"providerName\":\"Samsung\",\"enabled\":\"disabled\"," +
            "\"ppr\":0,\"displayName\":\"Samsung-393F\"}]";

    /**
     * Static, so initialize runs at most once per process.
     */
    private static boolean mIsInitialized = false;
    private String mTestProfileID = "89148000005173671827";
    private String mTestProfileCarrier = "Samsung";
    private String mTestProfilePLMN = "45001";
    private String mTestProfileData;
    private int mTestProfileCount = 1;
    private int mTestProfileFailReason = 102;
    private boolean mIsSucceedFlow = true;
    private boolean mIsLowBattery = false;

    /**
     * The holder class is loaded on the first read of INSTANCE, which makes creation lazy and
     * thread-safe without locking.
     */
    private static class SingleTonHolder {
        public static final EsimTestInfo INSTANCE = new EsimTestInfo();
    }

    private EsimTestInfo() {
        if (!mIsInitialized) {
            initialize();
        }
    }

    public static EsimTestInfo getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private void initialize() {
        mIsInitialized = true;
        EsimLog.d(TAG, "eSim Test model initialize = " + mIsInitialized);
        // The count starts at 1, so the one-profile list is chosen.
        initTestProfileData(mTestProfileCount);
    }

    /**
     * Replaces all four values at once; the log runs first, so it prints the values being
     * replaced.
     */
    public void setEsimTestInfo(String testProfileID, String testProfileCarrier, String testProfilePLMN, String testProfileData) {
        EsimLog.d(TAG, "setEsimTestInfo() TestProfileID = " + mTestProfileID +
                " TestProfileCarrier = " + mTestProfileCarrier +
                " TestProfilePLMN = " + mTestProfilePLMN +
                " TestProfileData  = " + mTestProfileData);
        this.mTestProfileID = testProfileID;
        this.mTestProfileCarrier = testProfileCarrier;
        this.mTestProfilePLMN = testProfilePLMN;
        this.mTestProfileData = testProfileData;
    }

    /**
     * 1 selects the one-profile list, 2 the two-profile list, and any other value sets an empty
     * string.
     */
    private void initTestProfileData(int profileType) {
        switch (profileType) {
            case 1:
                mTestProfileData = TEST_ONE_PROFILE;
                break;

            case 2:
                mTestProfileData = TEST_TWO_PROFILE;
                break;

            default:
                mTestProfileData = "";
                break;
        }
    }

    public String getTestProfileID() {
        return mTestProfileID;
    }

    public String getTestProfileData() {
        return mTestProfileData;
    }

    public String getTestProfilePLMN() {
        return mTestProfilePLMN;
    }

    public String getTestProfileCarrier() {
        return mTestProfileCarrier;
    }

    public int getTestProfileFailReason() {
        return mTestProfileFailReason;
    }

    public boolean isSucceedFlow() {
        return mIsSucceedFlow;
    }

    public boolean isLowBattery() {
        return mIsLowBattery;
    }

    public int getTestProfileCount() {
        return mTestProfileCount;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    /**
     * Lists asset names under path and removes every "esimTest_" and ".xml" in each, so
     * "esimTest_abc.xml" becomes "abc". An IOException is printed and null is returned.
     */
    public String[] getOperatorList(String path) {
        String[] list = null;
        AssetManager assetManager = HMApplication.getAppContext().getAssets();

        try {
            list = assetManager.list(path);

            for (int i = 0; i < list.length; i++) {
                list[i] = list[i].replace("esimTest_", "");
                list[i] = list[i].replace(".xml", "");
                EsimLog.d("ESIM", list[i]);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }
}
