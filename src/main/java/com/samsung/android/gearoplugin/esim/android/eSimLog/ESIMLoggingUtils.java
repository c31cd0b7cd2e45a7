/*
 * Records analytics events for the eSIM screens by passing a fixed screen ID, event ID and label
 * to SALogUtil.insertSALog, plus a few status values through SALogUtil.registerPrefDetailSALog.
 * Each method is a stateless one-call wrapper, so callers just invoke the one matching the user
 * action. Methods that take a status or carrier name pass it as an extra detail after the label.
 * Three profile-info events get their screen ID from a private helper instead of a literal.
 */
package com.samsung.android.gearoplugin.esim.android.eSimLog;

import android.content.Context;

import com.samsung.android.gearoplugin.util.SALogUtil;

public class ESIMLoggingUtils {
    public static void sendSALogForMobileNetworks() {
        SALogUtil.insertSALog("201",
                2030L, "Settings_Mobile_networks");
    }

    /**
     * Stored as a status value rather than an event, with the count converted to a decimal string;
     * for example, 2 becomes "2".
     */
    public static void sendSALogForProfileNumber(Context context, int numberOfActivatedProfiles) {
        SALogUtil.registerPrefDetailSALog(context, "eSIM_ProfileName", String.valueOf(numberOfActivatedProfiles));
    }

    /**
     * Shares the "Skip" label with other skip events, so only the screen and event IDs tell them
     * apart: 531/5311 here, 540/5403 on the select screen and 530/5302 for the phone SIM.
     */
    public static void sendSALogForSkipInPrepare() {
        SALogUtil.insertSALog("531",
                5311L, "Skip");
    }

    public static void sendSALogForSubscribe() {
        SALogUtil.insertSALog("540",
                5401L, "Sign up for mobile");
    }

    public static void sendSALogForUsecode() {
        SALogUtil.insertSALog("540",
                5402L, "Use code");
    }

    public static void sendSALogForSkipInSelect() {
        SALogUtil.insertSALog("540",
                5403L, "Skip");
    }

    // for ESIM download
    public static void sendSALogForAgreePPR() {
        SALogUtil.insertSALog("534",
                5341L, "Agree_to_PPR");
    }

    public static void sendSALogForSkipInDownload() {
        SALogUtil.insertSALog("534",
                5342L, "Later");
    }

    public static void sendSALogForDownload() {
        SALogUtil.insertSALog("534",
                5343L, "Download");
    }

    /**
     * The status string is forwarded unchanged as the fourth argument, so one event ID can be
     * split by outcome; the next four methods follow the same pattern.
     */
    public static void sendSALogForDownloadCompleted(String status) {
        SALogUtil.insertSALog("535",
                5351L, "Download_completed", status);
    }

    public static void sendSALogForActivationDelayed(String status) {
        SALogUtil.insertSALog("535",
                5352L, "Activation_delayed", status);
    }

    public static void sendSALogForActivated(String status) {
        SALogUtil.insertSALog("536",
                5361L, "Activated", status);
    }

    public static void sendSALogForOnenumberEnabled(String status) {
        SALogUtil.insertSALog("536",
                5362L, "One_number_enabled", status);
    }

    public static void sendSALogForFailed(String status) {
        SALogUtil.insertSALog("537",
                5371L, "Failed ", status);
    }

    public static void sendSALogForProfileNotReady() {
        SALogUtil.insertSALog("538",
                5381L, "Profile not ready");
    }

    public static void sendSALogForFotaUpdate() {
        SALogUtil.insertSALog("702",
                7000L, "Update now");
    }

    // for OOBE
    public static void sendSALogForPreviousNetwork() {
        SALogUtil.insertSALog("539",
                5391L, "OOBE_PreviousNetwork");
    }

    public static void sendSALogForNewNetwork() {
        SALogUtil.insertSALog("539",
                5392L, "OOBE_ConnectNewNetwork");
    }

    public static void sendSALogForDoNotConnect() {
        SALogUtil.insertSALog("539",
                5393L, "OOBE_DonotConnectforNow");
    }

    /**
     * carrierName goes in as the event detail, so each selected carrier shows up as a separate
     * value under event 5301.
     */
    public static void sendSALogForSelectPhoneNetwork(String carrierName) {
        SALogUtil.insertSALog("530",
                5301L, "Select network", carrierName);
    }

    public static void sendSALogForSkipInSelectPhoneSIM() {
        SALogUtil.insertSALog("530",
                5302L, "Skip");
    }

    // for Profile network
    public static void sendSALogForProfileNetwork(Context context, String carrierName) {
        // Recorded as a status value keyed eSIM_CarrierName, unlike the event-style carrier logs
        // elsewhere in this class.
        SALogUtil.registerPrefDetailSALog(context, "eSIM_CarrierName", carrierName);
    }

    public static void sendSALogForManageSubscription(boolean isWds) {
        // The screen ID comes from getScreenIDForProfileInfoActivity rather than a literal, and
        // the isWds flag is passed to it.
        SALogUtil.insertSALog(getScreenIDForProfileInfoActivity(isWds), 2701L,
                "Manage_subscription");
    }

    public static void sendSALogForDeleteProfile(boolean isWds) {
        SALogUtil.insertSALog(getScreenIDForProfileInfoActivity(isWds), 2702L,
                "Delete_eSIM");
    }

    public static void sendSALogForAddNetwork() {
        SALogUtil.insertSALog("275", 2703L,
                "More_AddNetwork");
    }

    /**
     * Uses event ID 2704, the same as the reset on the eSIM list; only the screen ID ("275" here,
     * "271" there) shows which screen the reset came from.
     */
    public static void sendSALogForResetNetworkFromProfile() {
        SALogUtil.insertSALog("275", 2704L,
                "More_ResetMobileNetworks");
    }

    public static void sendSALogForUnSubscription(boolean isWds) {
        SALogUtil.insertSALog(getScreenIDForProfileInfoActivity(isWds), 2706L,
                "Cancel_watchdataplan");
    }

    // for esim list
    public static void sendSALogForResetNetworkFromMultipleProfile() {
        SALogUtil.insertSALog("271", 2704L,
                "More_ResetMobileNetworks");
    }

    public static void sendSALogForSelectNetwork(String carrierName) {
        SALogUtil.insertSALog("271", 2711L,
                "2eSIM_Select_network", carrierName);
    }

    public static void sendSALogForSelectSetting() {
        SALogUtil.insertSALog("271", 2712L,
                "2eSIM_settings");
    }

    // for SIM changed
    public static void sendSALogForSelectNetworkInSIMChanged(String carrierName) {
        SALogUtil.insertSALog("273", 2713L,
                "Settings_Select_network", carrierName);
    }

    public static void sendSALogForSelectSettingInSIMChanged() {
        SALogUtil.insertSALog("273", 2714L,
                "Settings_eSIM_settings");
    }

    public static void sendSALogForAddNetworkInSIMChanged() {
        SALogUtil.insertSALog("273", 2715L,
                "Settings_Addnetwork");
    }

    public static void sendSALogForProfileInfoStatus(Context context, boolean isProfileEnabled) {
        // The enabled state is logged as a number: true is stored as 1L and false as 0L.
        SALogUtil.registerPrefDetailSALog(context, "Plan_Statue", (long) (isProfileEnabled ? 1 : 0));
    }

    public static void sendSALogForProfileInfoServiceProviderName(String type) {
        // Here the caller's string is the label itself, not an extra detail, so the text varies
        // per call under the fixed event 2707; the next two methods do the same with 2709 and
        // 2708.
        SALogUtil.insertSALog("275", 2707L, type);
    }

    public static void sendSALogForProfileInfoName(String name) {
        SALogUtil.insertSALog("275", 2709L, name);
    }

    public static void sendSALogForProfileInfoServiceState(String state) {
        SALogUtil.insertSALog("275", 2708L, state);
    }

    /**
     * Returns "275" for both values of isWds, so each event logged through it lands on the same
     * screen ID as the literal "275" events.
     */
    private static String getScreenIDForProfileInfoActivity(boolean isWds) {
        return "275";
    }
}
