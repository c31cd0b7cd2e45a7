/*
 * Maps a Gson-deserialized test message tree with three subscription branches, online, offline and
 * qrCode, whose inner classes each map message tags to prepared XmlMsgModel objects. A caller
 * first sets the subscription with setSubscription and then asks getMsgModel for a message.
 * getMsgModel picks the branch named by the subscription and hands the tag on to that branch's
 * private lookup. The tag-only lookup returns a fixed field. The tag-and-index lookup searches
 * that branch's modifyProfileMsg list, so several modify-profile replies can coexist and be told
 * apart by their index tag.
 */
package com.samsung.android.hostmanager.eSimManager.test.msgmodel;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RootXmlModel {

    /**
     * Public log tag, used by both getMsgModel overloads.
     */
    public static final String TAG = "RootXmlModel";

    private String subscription;

    @SerializedName("@name")
    private String  name;

    @SerializedName("online")
    private OnlineXmlModel online;

    @SerializedName("offline")
    private OfflineXmlModel offline;

    @SerializedName("qrCode")
    private QRcodeXmlModel qrCode;

    public OfflineXmlModel getOffline() {
        return offline;
    }

    public OnlineXmlModel getOnline() {
        return online;
    }

    public QRcodeXmlModel getQrCode() {
        return qrCode;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    /**
     * Precondition: setSubscription must have been called with a non-null value, because
     * subscription.equals throws NullPointerException on null. Each branch is tried only if it was
     * present in the JSON; if it was absent, the method falls through and returns null. Example:
     * with subscription "offline" and tag "mgr_watchBattery_res", it returns offline's batteryMsg.
     */
    public XmlMsgModel getMsgModel(String msgTag){
        // Logs the current subscription at error level on every lookup.
        Log.e(TAG, "subscription : "+subscription);
        if(subscription.equals("online") && online != null){
            return online.getMsgModel(msgTag);
        }

        if(subscription.equals("offline") && offline != null){
            return offline.getMsgModel(msgTag);
        }

        if(subscription.equals("qrCode") && qrCode != null){
            return qrCode.getMsgModel(msgTag);
        }

        return null;
    }

    /**
     * Unlike the single-tag overload, this one does not check the chosen branch for null, so the
     * branch named by subscription must exist in the parsed data. The branch then returns a match
     * only for the modify-profile tag.
     */
    public XmlMsgModel getMsgModel(String msgTag, String indexTag){
        Log.e(TAG, "subscription : "+subscription);
        if(subscription.equals("online")){
            return online.getMsgModel(msgTag, indexTag);
        }

        if(subscription.equals("offline")){
            return offline.getMsgModel(msgTag, indexTag);
        }

        if(subscription.equals("qrCode")){
            return qrCode.getMsgModel(msgTag, indexTag);
        }

        return null;
    }

    /**
     * Branch used when subscription is "qrCode". Its tag-only lookup answers the same four tags as
     * OfflineXmlModel.
     */
    public class QRcodeXmlModel {
        @SerializedName("profileDownloadMsg")
        private ProfileDownloadMsg      profileDownloadMsg;
        /**
         * Holds one entry per modify-profile reply. The entries are distinguished by their index
         * tag in the two-argument lookup.
         */
        @SerializedName("modifyProfileMsg")
        private List<ModifyProfileMsg>         modifyProfileMsg;
        @SerializedName("profileInfoAllowMsg")
        private ProfileInfoAllowMsg     profileInfoAllowMsg;
        @SerializedName("batteryMsg")
        private BatteryMsg              batteryMsg;
        @SerializedName("lookupMsg")
        private    LookupResMsg         lookupMsg;

        public List<ModifyProfileMsg> getModifyProfileMsg() {
            return modifyProfileMsg;
        }

        public ProfileInfoAllowMsg getProfileInfoAllowMsg() {
            return profileInfoAllowMsg;
        }

        public ProfileDownloadMsg getProfileDownloadMsg() {
            return profileDownloadMsg;
        }

        public BatteryMsg getBatteryMsg() {
            return batteryMsg;
        }

        public LookupResMsg getLookupMsg() {
            return lookupMsg;
        }

        // Returns the last profile whose index tag matches
        private XmlMsgModel getMsgModel(String msgTag, String indexTag){
            // Starts at null, so any tag other than "mgr_esim2ModifyProfile_res", or no match,
            // returns null. For that tag, modifyProfileMsg and each entry's index tag must be
            // non-null. Every match overwrites msg, so with index tags "1", "2", "1" and indexTag
            // "1" the third entry is returned.
            XmlMsgModel msg = null;
            switch (msgTag){
                case "mgr_esim2ModifyProfile_res":
                    for(ModifyProfileMsg profile : modifyProfileMsg){
                        if(profile.getIndexTag().equals(indexTag)){
                            msg = profile;
                        }
                    }
                    break;
            }
            return msg;
        }

        /**
         * Unknown tags return null. A null msgTag throws NullPointerException, because a Java
         * string switch calls hashCode on it.
         */
        private XmlMsgModel getMsgModel(String msgTag){
            switch (msgTag){
                case "mgr_esim2ProfileInfoAllow_req":
                    return profileInfoAllowMsg;
                case "mgr_esim2ProfileDownload_res":
                    return profileDownloadMsg;
                case "mgr_esim2SGCServer_res":
                    return lookupMsg;
                case "mgr_watchBattery_res":
                    return batteryMsg;
            }
            return null;
        }
    }

    /**
     * Branch used when subscription is "online". It is the only branch carrying the one-number,
     * activate-profile and finish-network-setup messages.
     */
    public class OnlineXmlModel{
        @SerializedName("onnumberInfoSetMsg")
        private OneNumberInfoSetMsg     onnumberInfoSetMsg;
        @SerializedName("profileDownloadMsg")
        private ProfileDownloadMsg      profileDownloadMsg;
        @SerializedName("modifyProfileMsg")
        private List<ModifyProfileMsg>         modifyProfileMsg;
        @SerializedName("profileInfoAllowMsg")
        private ProfileInfoAllowMsg     profileInfoAllowMsg;
        @SerializedName("batteryMsg")
        private BatteryMsg              batteryMsg;
        @SerializedName("activateProfileMsg")
        private ActivateProfileMsg      activateProfileMsg;
        @SerializedName("finishNetworkSetupMsg")
        private FinishNetworkSetupMsg   finishNetworkSetupMsg;
        @SerializedName("lookupMsg")
        private LookupResMsg            lookupMsg;

        // Returns the last profile whose index tag matches
        private XmlMsgModel getMsgModel(String msgTag, String indexTag){
            // Same last-match scan as the other branches, restricted to the modify-profile tag.
            XmlMsgModel msg = null;
            switch (msgTag){
                case "mgr_esim2ModifyProfile_res":
                    for(ModifyProfileMsg profile : modifyProfileMsg){
                        if(profile.getIndexTag().equals(indexTag)){
                            msg = profile;
                        }
                    }
                    break;
            }
            return msg;
        }

        /**
         * Answers seven tags; three of them ("mgr_onenumberInfoSet_res",
         * "mgr_esim2ActivateProfile_res", "mgr_esim2FinishNetworkSetup_res") return null in every
         * other branch.
         */
        private XmlMsgModel getMsgModel(String msgTag){
            switch (msgTag){
                case "mgr_onenumberInfoSet_res":
                    return onnumberInfoSetMsg;
                case "mgr_esim2ProfileInfoAllow_req":
                    return profileInfoAllowMsg;
                case "mgr_esim2ProfileDownload_res":
                    return profileDownloadMsg;
                case "mgr_watchBattery_res":
                    return batteryMsg;
                case "mgr_esim2ActivateProfile_res":
                    return activateProfileMsg;
                case "mgr_esim2FinishNetworkSetup_res":
                    return finishNetworkSetupMsg;
                case "mgr_esim2SGCServer_res":
                    return lookupMsg;
            }
            return null;
        }

        public List<ModifyProfileMsg> getModifyProfileMsg() {
            return modifyProfileMsg;
        }

        public OneNumberInfoSetMsg getOnnumberInfoSetMsg() {
            return onnumberInfoSetMsg;
        }

        public BatteryMsg getBatteryMsg() {
            return batteryMsg;
        }

        public ProfileInfoAllowMsg getProfileInfoAllowMsg() {
            return profileInfoAllowMsg;
        }

        public ProfileDownloadMsg getProfileDownloadMsg() {
            return profileDownloadMsg;
        }

        public ActivateProfileMsg getActivateProfileMsg() {
            return activateProfileMsg;
        }

        public FinishNetworkSetupMsg getFinishNetworkSetupMsg() {
            return finishNetworkSetupMsg;
        }

        public LookupResMsg getLookupMsg() {
            return lookupMsg;
        }
    }

    /**
     * Branch used when subscription is "offline". It has the same fields and tag set as
     * QRcodeXmlModel.
     */
    public class OfflineXmlModel {
        @SerializedName("profileDownloadMsg")
        private ProfileDownloadMsg profileDownloadMsg;
        @SerializedName("modifyProfileMsg")
        private List<ModifyProfileMsg> modifyProfileMsg;
        @SerializedName("profileInfoAllowMsg")
        private ProfileInfoAllowMsg profileInfoAllowMsg;
        @SerializedName("batteryMsg")
        private BatteryMsg batteryMsg;
        @SerializedName("lookupMsg")
        private LookupResMsg lookupMsg;

        public List<ModifyProfileMsg> getModifyProfileMsg() {
            return modifyProfileMsg;
        }

        public ProfileInfoAllowMsg getProfileInfoAllowMsg() {
            return profileInfoAllowMsg;
        }

        public ProfileDownloadMsg getProfileDownloadMsg() {
            return profileDownloadMsg;
        }

        public BatteryMsg getBatteryMsg() {
            return batteryMsg;
        }

        public LookupResMsg getLookupMsg() {
            return lookupMsg;
        }

        // Returns the last profile whose index tag matches
        private XmlMsgModel getMsgModel(String msgTag, String indexTag){
            // The modify-profile list must be non-null when this tag is requested; the last
            // matching entry wins.
            XmlMsgModel msg = null;
            switch (msgTag){
                case "mgr_esim2ModifyProfile_res":
                    for(ModifyProfileMsg profile : modifyProfileMsg){
                        if(profile.getIndexTag().equals(indexTag)){
                            msg = profile;
                        }
                    }
                    break;
            }
            return msg;
        }

        /**
         * Any other tag, including the online-only ones, returns null.
         */
        private XmlMsgModel getMsgModel(String msgTag){
            switch (msgTag){
                case "mgr_esim2ProfileInfoAllow_req":
                    return profileInfoAllowMsg;
                case "mgr_esim2ProfileDownload_res":
                    return profileDownloadMsg;
                case "mgr_esim2SGCServer_res":
                    return lookupMsg;
                case "mgr_watchBattery_res":
                    return batteryMsg;
            }
            return null;
        }
    }

}
