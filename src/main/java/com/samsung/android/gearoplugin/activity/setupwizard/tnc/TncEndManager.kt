/*
 * Runs the last step of a wearable setup wizard after the EULA is accepted, keeping all its state
 * in one singleton that init fills with the fragment, its activity, the device address and a
 * listener. init works out a cloud backup phase from the wearable's features, may request backup
 * info through a main-thread Handler, and may start a reset whose end arrives through a broadcast
 * receiver. finishTncProcess either waits up to 60 seconds behind a progress dialog for both to
 * settle or goes on at once; checkNextStepAndLaunch then sends the stored choices to the watch and
 * picks the next screen. A separate path, checkCDM and handleCDMResult, makes sure a
 * CompanionDeviceManager association exists before asking for notification access and location
 * permission. init must run before any other public method, because mListener and
 * mPermissionHelper are lateinit.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc

import android.Manifest
import android.app.Activity
import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.HMLaunchActivity
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities
import com.samsung.android.gearoplugin.commonui.CommonDialog
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.Log
import com.samsung.android.gearoplugin.util.PermissionHelper
import com.samsung.android.gearoplugin.util.PermissionInterface
import com.samsung.android.gearoplugin.util.SALogUtil
import com.samsung.android.hostmanager.aidl.CloudBackupInfo
import com.samsung.android.hostmanager.broadcast.BroadcastHelper
import com.samsung.android.hostmanager.provider.Settings
import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils

import org.json.JSONException
import org.json.JSONObject

/**
 * Being an object, every caller shares one set of fields, so a second init call overwrites the
 * fragment, address, listener and all flags set by the first.
 */
object TncEndManager : PermissionInterface {
    private val TAG = TncEndManager::class.simpleName

    /**
     * Set only by init; checkCDM, handleCDMResult or a permission callback before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: ITncEndManagerListener
    internal var mFragment: Fragment? = null
    /**
     * Taken from the fragment in init; when it is null, the dialogs, receiver registration and
     * launches that go through ?. silently do nothing.
     */
    internal var mActivity: Activity? = null
    private lateinit var mPermissionHelper: PermissionHelper

    /**
     * Key for every per-device preference, feature query, reset request and companion association
     * lookup in this object.
     */
    private var mBTAddress: String? = null
    private var mWaitingProgressDialog: CommonDialog? = null
    /**
     * True from init's getCloudBNRInfo request until message 4100 arrives or the timeout runs.
     */
    private var mIsSCloudRequestInProgress = false
    private var mCloudBackupInfo: CloudBackupInfo? = null
    /**
     * Set only when finishTncProcess had to wait; whichever of reset-complete or backup-info comes
     * last, or the timeout, clears it and calls checkNextStepAndLaunch once.
     */
    private var mIsRequredToSwitchToNextActivity = false
    /**
     * True while a reset started by init has not reported SYSTEM_RESET_COMPLETE.
     */
    private var mIsWaitingToReset = false
    /**
     * JSON of the optional-item choices, built by either setEULACheckedValToPref method; it is
     * null until one of them runs, and is both sent to the watch and handed to the login activity.
     */
    private var mSendingData: String? = null

    /**
     * 0 means no cloud backup; init raises it to the highest of the version feature, 1 for the
     * phase1 flag and 2 for the phase2 flag.
     */
    private var bnrPhase = 0
    private var mSCloudBNRSupported = false
    private var mSCloudBNRPHS2Supported = false

    interface ITncEndManagerListener {
        fun onCDMRegisterResult(isRegistered: Boolean)
        fun onPermissionGranted()
    }

    /**
     * Waits for two actions: data exchange finishing (so a postponed reset can start) and reset
     * completion (so setup can continue).
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                HostManagerInterface.getInstance().HMlogging(TAG, "Action = $action")
                when (action) {
                    "com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE" -> {
                        // The reset is done, so the receiver is no longer needed; it is
                        // unregistered here, and release tries again, relying on the caught
                        // exception.
                        mIsWaitingToReset = false
                        unregisterResetReceiver()
                        // Moves on only if the backup info request is also finished; otherwise the
                        // 4100 branch of mHandler does it when that info arrives.
                        if (!mIsSCloudRequestInProgress) {
                            dismissWaitingProgressDialog()
                            // Cancels the 60-second timeout, so timerRunnable cannot launch the
                            // next step a second time.
                            timerHandler.removeCallbacksAndMessages(null)
                            if (mIsRequredToSwitchToNextActivity) {
                                mIsRequredToSwitchToNextActivity = false
                                checkNextStepAndLaunch()
                            }
                        }
                    }
                    "com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED" -> {
                        // doReset skips startReset while data is exchanging; this is where that
                        // postponed reset gets started.
                        if (mIsWaitingToReset) {
                            HostManagerInterface.getInstance().startReset(mBTAddress)
                        }
                    }
                }
            }
        }
    }
    /**
     * Given to setRestoreListener in init and detached in release, both only when bnrPhase is
     * below 2.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Cloud backup info received for the restore check
                4100 -> {
                    val bundle: Bundle = msg.data
                    // If the bundle lacks this key the value is null, and launchNextActivity then
                    // adds no backup to the bundle it sends.
                    mCloudBackupInfo = bundle.getParcelable("backupToRestore")
                    mIsSCloudRequestInProgress = false
                    Log.i(TAG, "SCLOUD BACKUP DATA " + mCloudBackupInfo)

                    // Mirror of the reset-complete branch: proceeds only when no reset is still
                    // pending.
                    if (!mIsWaitingToReset) {
                        dismissWaitingProgressDialog()
                        timerHandler.removeCallbacksAndMessages(null)
                        if (mIsRequredToSwitchToNextActivity) {
                            mIsRequredToSwitchToNextActivity = false
                            checkNextStepAndLaunch()
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds only the 60-second timeout posted by finishTncProcess.
     */
    private val timerHandler = Handler(Looper.getMainLooper())
    var timerRunnable = Runnable {
        HostManagerInterface.getInstance().HMlogging(TAG, "Cloud reset timeout...")
        // If both the reset and the backup request already finished, they already moved on, so the
        // timeout does nothing.
        if (mIsWaitingToReset || mIsSCloudRequestInProgress) {
            try {
                mIsSCloudRequestInProgress = false
                mIsWaitingToReset = false
                // Clearing all three flags stops a late reset-complete broadcast or 4100 message
                // from launching the next step again.
                mIsRequredToSwitchToNextActivity = false
                dismissWaitingProgressDialog()
                checkNextStepAndLaunch()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets the phase and flags, then may start the backup info request and the reset; call it
     * before finishTncProcess so there is something to wait for.
     */
    fun init(fragment: Fragment?, btAddress: String?, listener: ITncEndManagerListener) {
        mFragment = fragment
        mActivity = fragment?.activity
        mBTAddress = btAddress
        mListener = listener

        mPermissionHelper = PermissionHelper(this, mActivity)

        bnrPhase = 0
        // Null when the feature is missing, keeping phase 0; a value that is not a decimal integer
        // makes toInt throw NumberFormatException out of init.
        var tempPhase = Utilities.getSupportFeatureWearable(
            mBTAddress,
            "support.scloudbackup.version"
        )?.toInt()
        if (tempPhase != null) {
            bnrPhase = tempPhase
        }

        // Example: version feature "1" plus the phase2 flag gives bnrPhase 2; no version but the
        // phase1 flag gives 1; neither gives 0.
        if (Utilities.isSupportFeatureWearable(
                mBTAddress,
                "support.scloudbackup.phase1"
            ) && bnrPhase < 1
        ) bnrPhase = 1

        mSCloudBNRPHS2Supported = Utilities.isSupportFeatureWearable(
            mBTAddress,
            "support.scloudbackup.phase2"
        )
        if (mSCloudBNRPHS2Supported && bnrPhase < 2) {
            bnrPhase = 2
        }
        // Example: bnrPhase 0 leaves this false, so no reset is started and finishTncProcess never
        // waits.
        mSCloudBNRSupported = bnrPhase > 0

        mIsRequredToSwitchToNextActivity = false

        HostManagerInterface.getInstance().HMlogging(
            TAG,
            "initAfterHostManagerConnected() support BnR Phase1 : "
                    + mSCloudBNRSupported + ", BnR Phase2 : " + mSCloudBNRPHS2Supported
                    + " bnrPhase : " + bnrPhase)

        // Backup info is fetched only below phase 2, including phase 0; with phase 0 the
        // in-progress flag still goes true, but finishTncProcess ignores it because
        // mSCloudBNRSupported is false.
        if (bnrPhase < 2) {
            mIsSCloudRequestInProgress = true
            HostManagerInterface.getInstance().getCloudBNRInfo()
            HostManagerInterface.getInstance().setRestoreListener(mHandler)
        }

        // Any phase from 1 upward starts a reset, and finishTncProcess waits for it.
        if (mSCloudBNRSupported) {
            mIsWaitingToReset = true
            doReset()
        }
    }

    /**
     * Call when the screen goes away: it drops the timeout and pending 4100 messages, closes the
     * dialog and undoes the listener and receiver set up by init.
     */
    fun release() {
        timerHandler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
        dismissWaitingProgressDialog()
        // Same condition as init, so the listener is only cleared when it was set.
        if (bnrPhase < 2) {
            HostManagerInterface.getInstance().setRestoreListener(null)
        }
        unregisterResetReceiver()
    }

    private fun registerResetReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED")
        intentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE")
        // The permission argument means only broadcasters holding that permission can reach
        // mReceiver.
        mActivity?.registerReceiver(
            mReceiver,
            intentFilter,
            "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER",
            null
        )
    }

    private fun doReset() {
        Log.i(TAG, "doReset()")
        registerResetReceiver()
        // While data is exchanging the reset is left to the DATA_EXCHANGE_FINISHED broadcast; the
        // receiver is registered first so that broadcast is not missed.
        if (!HostManagerInterface.getInstance().isDataExchanging) {
            Log.i(TAG, "isDataExchanging = false")
            HostManagerInterface.getInstance().startReset(mBTAddress)
        }
    }

    /**
     * Entry point once the user continues; call one of the setEULACheckedValToPref methods first
     * so mSendingData is set.
     */
    fun finishTncProcess() {
        HostManagerInterface.getInstance().HMlogging(TAG, "finishTncProcess() starts..")
        HostManagerInterface.getInstance().HMlogging(
            TAG, "finishTncProcess() mSCloudBNRSupported "
                    + mSCloudBNRSupported + ", mIsWaitingToReset " + mIsWaitingToReset
                    + ", mIsSCloudRequestInProgress " + mIsSCloudRequestInProgress
        )

        // Waits only when backup is supported and the reset or backup request is still open; the
        // timer is replaced, not stacked, when this is called twice.
        if (mSCloudBNRSupported && (mIsWaitingToReset || mIsSCloudRequestInProgress)) {
            try {
                timerHandler.removeCallbacksAndMessages(null)
                timerHandler.postDelayed(timerRunnable, 60000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            startWaitingProgress()
            // From here the reset receiver, mHandler or the timeout decides when
            // checkNextStepAndLaunch runs.
            mIsRequredToSwitchToNextActivity = true
        } else {
            // No waiting needed: runs the finishing side tasks, then moves on at once.
            InlineCueUtils.checkFmmSupported(
                mActivity,
                MobileWebStoreUtils.getGearSerial(mActivity)
            )

            HostManagerUtils.sendFOTAStart(mActivity)

            // On this model the login state is cleared; from M upward it is written through the
            // host manager's Settings provider and also sent to both sides, while older releases
            // only write the platform setting.
            if (Utilities.isSKTModel()) {
                Log.i(TAG, "doEULAFinishProcess() : clear login state")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.putInt(
                        mActivity,
                        "tshare_login_state",
                        0
                    )
                    CallforwardingUtil.sendLoginStateToTshare(
                        mActivity,
                        0
                    )
                    CallforwardingUtil.sendLoginStateToGear(
                        mActivity,
                        0
                    )
                } else mActivity?.contentResolver?.let {
                    android.provider.Settings.System.putInt(
                        it,
                        "tshare_login_state",
                        0
                    )
                }
            }
            checkNextStepAndLaunch()
        }
    }

    /**
     * Any dialog already showing is dismissed first, so at most one waiting dialog is kept; it
     * cannot be cancelled, so only the flows above close it.
     */
    private fun startWaitingProgress() {
        Log.i(TAG, "startWaitingProgress() starts...")
        dismissWaitingProgressDialog()
        mWaitingProgressDialog = CommonDialog(
            mActivity,
            0, 4, 0
        )
        mWaitingProgressDialog!!.createDialog()
        mWaitingProgressDialog!!.setMessage(
            mActivity?.getString(R.string.progressdialog_please_wait) ?: ""
        )
        mWaitingProgressDialog!!.setCancelable(false)
    }

    private fun dismissWaitingProgressDialog() {
        // The isShowing check makes repeat calls, or calls with no dialog yet, harmless.
        if (mWaitingProgressDialog != null && mWaitingProgressDialog!!.isShowing) {
            mWaitingProgressDialog!!.dismiss()
        }
    }

    private fun unregisterResetReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when release runs after the reset-complete branch already unregistered it;
        // that is caught and printed here.
        try {
            Log.i(TAG, "Unregister the reset receiver")
            mActivity?.unregisterReceiver(mReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With a reactivation lock the finish message is not sent and the user goes to the account
     * login screen with mSendingData; without a lock the message is sent, and the login screen is
     * used only when no account is signed in.
     */
    private fun checkNextStepAndLaunch() {
        HostManagerInterface.getInstance().HMlogging(TAG, "checkNextStepAndLaunch() starts ...")
        val activatedOrSlate = !isReactivationLocked()
        if (activatedOrSlate) {
            sendEulaFinishMessageToWatch()
        }
        if (activatedOrSlate && SamsungAccountUtils.isSignedIn(mActivity)) {
            launchNextActivity()
        } else {
            SetupWizardLaunchUtils.launchSALoginActivity(mActivity, mBTAddress, mSendingData)
        }
    }

    /**
     * Tries each next screen in order and stops at the first launcher that returns true; the empty
     * branches mean that launcher already did the work.
     */
    private fun launchNextActivity() {
        HostManagerInterface.getInstance().HMlogging(TAG, "launchNextActivity() starts::mDeviceId = $mBTAddress")

        val bundle = Bundle()
        bundle.putString("deviceId", mBTAddress)

        val isBNREnabled = SetupWizardUtils.checkSecondaryFunctionBnR(mActivity, mBTAddress)

        // The backup screen is chosen only when the wearable supports it, the secondary BnR check
        // passes and the network and account conditions of isSCLoudBNRAvailable hold.
        if (mSCloudBNRSupported && isBNREnabled && isSCLoudBNRAvailable()) {
            bundle.putBoolean(
                "mSCloudBNRPHS1Supported", Utilities
                    .isSupportFeatureWearable(
                        mBTAddress, "support.scloudbackup.phase1"
                    )
            )
            bundle.putInt("bnrPhase", bnrPhase)

            // Phase 2 and above get no backup info in the bundle, matching init, which never
            // requested it for those phases.
            if (bnrPhase >= 2) {
                Log.i(TAG, " mSCloudBNRPHS2Supported going to restore page ")
            } else {
                // Backup info with a non-zero errorCode is left out, so the next screen gets no
                // backup to restore.
                if (mCloudBackupInfo != null && mCloudBackupInfo!!.errorCode == 0) {
                    bundle.putParcelable("backupToRestore", mCloudBackupInfo)
                }
            }
            ((mActivity as? HMLaunchActivity))?.updateFragment(
                2006, bundle
            )

        } else if (SetupWizardLaunchUtils.launchOOBEAccessibility(
                mActivity, mActivity,
                mBTAddress
            )
        ) {
        } else if (SetupWizardLaunchUtils.launchOOBEMoveGearContacts(
                mActivity,
                mBTAddress,
                HostManagerInterface.getInstance().getNumberOfContacts(mBTAddress),
                bundle
            )
        ) {
        } else if (SetupWizardLaunchUtils.launchOOBEBatteryOptimization(
                mActivity,
                mActivity
            )
        ) {
        } else if (ActivityLauncher.isLaunchMobilePlanInOOBE(mActivity, mBTAddress)) {
            // The mobile-plan check returning true ends this activity instead of opening the
            // complete screen.
            mActivity?.finish()
        } else {
            SetupWizardLaunchUtils.launchCompleteActivity(mActivity)
        }
    }

    /**
     * With a null operator choice the JSON holds only the three keys from
     * setOptionalItemsForChina; otherwise the three operator keys are added, two always true.
     */
    fun setEULACheckedValToPrefForChina(cuOperatorChecked: Boolean?) {
        val jsonObject = JSONObject()
        val samsungCheckedIds = setOptionalItemsForChina(jsonObject)

        if (cuOperatorChecked != null) {
            try {
                jsonObject.put("China_Mobile", true)
                jsonObject.put("China_Telecom", true)
                jsonObject.put("China_Unicom", cuOperatorChecked)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        updateOptionalItemsToPref(jsonObject)
        // Stored for sendEulaFinishMessageToWatch and for the login activity in
        // checkNextStepAndLaunch.
        mSendingData = jsonObject.toString()
        // The id string holds one checked id per line, for example "S-Voice\nErrorLog\n".
        SALogUtil.insertSALog(
            "554", 5129L, "T&C_Next",
            samsungCheckedIds
        )
    }

    fun setEULACheckedValToPref() {
        val jsonObject = JSONObject()
        val samsungCheckedIds = setSamsungOptionalItems(jsonObject)
        updateOptionalItemsToPref(jsonObject)
        mSendingData = jsonObject.toString()
        SALogUtil.insertSALog(
            "554", 5129L, "T&C_Next",
            samsungCheckedIds
        )
    }

    /**
     * Reads earlier stored choices instead of the on-screen items; toBoolean gives true only for
     * "true" in any letter case, so a missing or other value counts as false.
     */
    private fun setOptionalItemsForChina(data: JSONObject): String {
        var samsungCheckedIds = ""
        samsungCheckedIds += "S-Voice\n"
        data.put("S-Voice", true)

        val heredata = HostManagerInterface.getInstance().getPreference(
            mBTAddress,
            "HERE"
        )
        val isHereChecked = heredata.toBoolean()
        val errorLogData = HostManagerInterface.getInstance().getPreference(
            mBTAddress,
            "ErrorLog"
        )
        val isErrorLog = errorLogData.toBoolean()
        data.put("ErrorLog", isErrorLog)

        // Unlike setSamsungOptionalItems, an id is added to the log string here only when its item
        // is checked.
        if (isErrorLog) {
            samsungCheckedIds += "ErrorLog\n"
        }
        data.put("HERE", isHereChecked)
        if (isHereChecked) {
            samsungCheckedIds += "HERE\n"
        }
        return samsungCheckedIds
    }

    /**
     * "S-Voice" is always true; the other two keys take each item's checked state, and their ids
     * are added to the log string whether checked or not.
     */
    private fun setSamsungOptionalItems(data: JSONObject): String {
        var samsungCheckedIds = ""
        samsungCheckedIds += "S-Voice\n"
        data.put("S-Voice", true)
        for (item in TncItemModel.mSamsungOptionalItems) {
            if (item.mId == TncItemModel.SamsungItemType.SAMSUNG_SENDING_DIAGNOSTIC_DATA
                    .id
            ) {
                data.put("ErrorLog", item.mIsChecked)
                samsungCheckedIds += "ErrorLog\n"
            } else if (item.mId == TncItemModel.SamsungItemType.HERE_PLATFORM.id) {
                data.put("HERE", item.mIsChecked)
                samsungCheckedIds += "HERE\n"
            }
        }
        return samsungCheckedIds
    }

    /**
     * Stores each key's value as "true" or "false"; a value that is not a boolean throws
     * JSONException, which is caught per key so the other keys are still written.
     */
    private fun updateOptionalItemsToPref(data: JSONObject) {
        val keys = data.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            try {
                HostManagerInterface.getInstance().updatePreference(
                    mBTAddress, key,
                    data.getBoolean(key).toString()
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the exact, case-sensitive string "true" counts as locked; a missing preference counts
     * as unlocked.
     */
    private fun isReactivationLocked(): Boolean {
        val isReactivationLocked = HostManagerInterface.getInstance().getPreferenceWithFilename(
            mBTAddress,
            "scs_pref_RL", "isReactivationlocked"
        )
        HostManagerInterface.getInstance()
            .HMlogging(TAG, "RL::isReactivationLocked() = $isReactivationLocked")
        return "true" == isReactivationLocked
    }

    /**
     * All three must hold: a network check from DataConnectionDialog passes, Wi-Fi or mobile data
     * is connected, and either isSamsungDevice() is true with an account signed in, or it is false
     * with a stored access_token. Example: isSamsungDevice() false, Wi-Fi up, dialog check passing
     * and a token present gives true.
     */
    private fun isSCLoudBNRAvailable(): Boolean {
        var ret = false
        if (mSCloudBNRSupported) {
            val isSamsungDevice = SharedCommonUtils.isSamsungDevice()
            val accessToken =
                if (isSamsungDevice)
                    null
                else
                    HostManagerInterface.getInstance().getPreferenceWithFilename(
                        mBTAddress,
                        "scs_pref_HM",
                        "access_token"
                    )
            val isNetworkAvailable = DataConnectionDialog.canDisplayBNRActivity(mActivity)
                    || DataConnectionDialog.needToDisplayDataConnectionDialog(mActivity)
            val isNetworkConnected = SharedCommonUtils.isWiFiConnected(mActivity)
                    || SharedCommonUtils.isMobileConnected(mActivity)

            HostManagerInterface.getInstance().HMlogging(
                TAG,
                "isSCLoudBNRAvailableisSamsungDevice " + isSamsungDevice +
                        " isSigned in " + SamsungAccountUtils.isSignedIn(mActivity) +
                        " access token " + (accessToken != null) + " isNetworkAvailable " + isNetworkAvailable +
                        " isNetworkConnected " + isNetworkConnected
            )

            if (isNetworkAvailable && isNetworkConnected && (isSamsungDevice &&
                        SamsungAccountUtils.isSignedIn(mActivity) || !isSamsungDevice && accessToken != null)
            ) {
                ret = true
            }
        }
        HostManagerInterface.getInstance().HMlogging(TAG, "isSCLoudBNRAvailable ret = $ret")
        return ret
    }

    /**
     * Sends mSendingData under code 7004 before the EULA finish message, then marks the device as
     * set up, so repeated calls resend everything.
     */
    fun sendEulaFinishMessageToWatch() {
        HostManagerInterface.getInstance().sendJSONDataFromUHM(
            mBTAddress, 7004,
            mSendingData
        )
        HostManagerInterface.getInstance().sendEULAFinishMessage(mBTAddress)
        BroadcastHelper.sendBroadcast(
            mActivity,
            android.content.Intent("com.samsung.accessory.goproviders.savoicerecorder.policyReceive")
        )
        HostManagerInterface.getInstance().setIsFirstConnection(false)
        HostManagerInterface.getInstance().updatePreference(mBTAddress, "isEulaNeeded", "false")
        HostManagerInterface.getInstance().updatePreference(mBTAddress, "isSetupWizardComplete", "true")
        BroadcastHelper.sendBroadcast(
            mActivity,
            android.content.Intent("android.intent.hostmanager.action.EULA_FINISHED")
        )
    }

    /**
     * With an association already present it goes straight to notification access and permissions;
     * otherwise the chooser result comes back later through handleCDMResult.
     */
    fun checkCDM() {
        val isCDMRegistered = hasCompanionDevice(mBTAddress)
        HostManagerInterface.getInstance().HMlogging(TAG, "tnc_continue_button.onClick() registerCDM ? $isCDMRegistered")
        if (!isCDMRegistered) {
            linkCompanionDeviceWithPackage(mBTAddress, 99)
        } else {
            requestNotificationAccess()
            checkForPermission()
            mListener.onCDMRegisterResult(true)
        }
    }

    /**
     * Background location not yet granted on API level 29 or higher gets the pre-guide dialog
     * first; every other case goes straight to the helper's permission check.
     */
    fun checkForPermission() {
        HostManagerInterface.getInstance().HMlogging(TAG, "checkForPermission()")
        when {
            needToShowPreDialog() -> mPermissionHelper.showPreGuideDialog()
            else -> mPermissionHelper.checkForPermissionNeedToGuide(true)
        }
    }

    private fun needToShowPreDialog(): Boolean {
        // Uses the fragment's current activity, not mActivity, so a detached fragment gives null
        // here and no dialog.
        val context = mFragment?.activity

        // if permission granted already
        if (context == null ||
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Log.i(TAG, "not need to show pre dialog")
            return false
        }

        // API level higher than P(28)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Log.i(TAG, "need to show pre dialog")
            return true
        }

        Log.i(TAG, "not need to show pre dialog")
        return false
    }

    /**
     * Only a grant reaches the listener; a denial does nothing, so the caller gets no callback for
     * it.
     */
    override fun permissionGranted() {
        mListener.onPermissionGranted()
    }

    override fun permissionDenied() {
    }

    /**
     * The host must forward its permission result here so PermissionHelper can finish the flow
     * started by checkForPermission.
     */
    fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        mPermissionHelper.onPermissionResult(requestCode, permissions, grantResults)
    }

    /**
     * The host calls this with the chooser's result; result codes other than OK and CANCELED are
     * ignored and the listener hears nothing.
     */
    fun handleCDMResult(resultCode: Int, data: Intent?) {
        val isCDMRegistered = hasCompanionDevice(mBTAddress)
        HostManagerInterface.getInstance().HMlogging(
            TAG, "handleCDMResult() REQUEST_CODE_CDM_BEFORE_CONTINUE registerCDM ? "
                    + isCDMRegistered + " resultCode : " + resultCode)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (isCDMRegistered) {
                    requestNotificationAccess()
                    checkForPermission()
                    mListener.onCDMRegisterResult(true)
                } else {
                    // The association may not be listed yet right after RESULT_OK, so it is
                    // checked once more after 2000 ms and that answer goes to the listener.
                    Handler(Looper.getMainLooper()).postDelayed({
                        val isCDMRegisteredAgain = hasCompanionDevice(mBTAddress)
                        HostManagerInterface.getInstance().HMlogging(TAG,
                            "handleCDMResult() cdm check again after 2sec... registerCDM ? " + isCDMRegisteredAgain
                        )
                        if (isCDMRegisteredAgain) {
                            requestNotificationAccess()
                            checkForPermission()
                        }
                        mListener.onCDMRegisterResult(isCDMRegisteredAgain)
                    }, 2000)
                }
            }
            Activity.RESULT_CANCELED -> mListener.onCDMRegisterResult(false)
        }
    }

    /**
     * Before API level 26 there is no CompanionDeviceManager, so the device always counts as
     * associated; from 26 on it needs an exact, case-sensitive match on the stored address.
     */
    private fun hasCompanionDevice(address: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val deviceManager = mFragment?.activity?.getSystemService(Context.COMPANION_DEVICE_SERVICE) as? CompanionDeviceManager
            if (deviceManager != null) {
                val associations = deviceManager.associations
                for (device in associations) {
                    if (address != null && address == device) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "hasCompanionDevice")
                        return true
                    }
                }
            }
            return false
        } else {
            return true
        }
    }

    /**
     * Below API level 26 this does nothing, which never matters here because hasCompanionDevice
     * returns true there and checkCDM never calls this.
     */
    private fun linkCompanionDeviceWithPackage(address: String?, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val deviceManager =
                mFragment?.activity?.getSystemService(Context.COMPANION_DEVICE_SERVICE) as CompanionDeviceManager

            val deviceFilter: BluetoothDeviceFilter =
                BluetoothDeviceFilter.Builder()
                    .setAddress(address)
                    .build()
            val pairingRequest: AssociationRequest = AssociationRequest.Builder()
                .addDeviceFilter(deviceFilter)
                .setSingleDevice(true)
                .build()

            val deviceManagerCallback: CompanionDeviceManager.Callback =
                object : CompanionDeviceManager.Callback() {
                    // The chooser is launched from the activity with the given request code, so
                    // its result goes to the activity's onActivityResult, which is expected to
                    // pass it to handleCDMResult.
                    override fun onDeviceFound(chooserLauncher: IntentSender) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "linkCompanionDeviceWithPackage.onDeviceFound() starts...mFragment : $mFragment")
                        try {
                            mActivity?.startIntentSenderForResult(
                                chooserLauncher,
                                requestCode,
                                null,
                                0,
                                0,
                                0,
                                Bundle()
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            e.printStackTrace()
                        }
                    }

                    // On failure the listener is told that no CDM association was made.
                    override fun onFailure(error: CharSequence?) {
                        mListener.onCDMRegisterResult(false)
                    }
                }
            // Passing null for the handler delivers the callbacks on the main thread.
            deviceManager.associate(
                pairingRequest, deviceManagerCallback,
                null
            )
        }
    }

    /**
     * Returns true only when a request was actually made: API level 29 or higher, notification
     * access missing, and at least one companion association present.
     */
    fun requestNotificationAccess(): Boolean {
        mFragment.let {
            if (it != null) {
                val activity = it.activity ?: return false

                if (!NotificationPermissionUtil.hasNotificationAccessPermission(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val companionDeviceManager = activity.getSystemService(Context.COMPANION_DEVICE_SERVICE) as CompanionDeviceManager
                    if (companionDeviceManager != null) {
                        val associations = companionDeviceManager.associations
                        if (!associations.isEmpty()) {
                            companionDeviceManager.requestNotificationAccess(
                                NotificationPermissionUtil.getComponentName(
                                    activity
                                )
                            )
                            Log.i(TAG, "requestNotificationAccess() requested...")
                            return true
                        }
                    }
                }
            }
        }
        return false
    }


}
