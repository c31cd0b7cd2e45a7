/*
 * Runs the terms-and-conditions step of the setup wizard: it picks a regional mode once, builds
 * the legal text with clickable links, and shows a list of optional consent items. Setup happens
 * in two stages: views and link text are built as soon as the view exists, while the optional item
 * list, log registration, TncEndManager wiring and the account sign-in handoff wait until
 * HostManagerInterface is connected. Continue saves the optional choices, shows a progress state
 * and hands off to TncEndManager.checkCDM(), first adding an age check in KOREA mode. Results come
 * back through onCDMRegisterResult, onActivityResult and onPermissionGranted, which either reset
 * the button or finish the step.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.gearoplugin.HostManagerApplication
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.HMLaunchActivity
import com.samsung.android.gearoplugin.activity.setupwizard.SpacingDecoration
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.SetupWizardTncBaseFragment
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncEndManager
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncItemModel
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncOptionalItemAdapter
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.gearoplugin.activity.setupwizard.verifyage.SelfVerifyWebViewActivity
import com.samsung.android.gearoplugin.activity.setupwizard.verifyage.VerifyAgeManager
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.Log
import com.samsung.android.hostmanager.log.HMLog
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils
import com.samsung.android.uhm.framework.BaseHostManagerInterface
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider

class SetupWizardTncFragment : SetupWizardTncBaseFragment() {

    /**
     * Log tag that prefixes every message from this screen with "OOB:" and the class name.
     */
    private val TAG = "OOB:${SetupWizardTncFragment::class.simpleName}"
    /**
     * Stays null until initRecyclerView runs after the connection is made, so the code that uses
     * it calls it through safe calls.
     */
    private var mOptionalItemAdapter: TncOptionalItemAdapter? = null
    /**
     * Set in onCreate by initMode; initViews and the link builders read it later in onViewCreated,
     * so that order must hold or the lateinit read throws.
     */
    private lateinit var mMode: TncMode
    /**
     * Starts false and becomes true from the age listener or a successful verify result. While it
     * is true, the KOREA Continue path skips the age check.
     */
    private var mAgeVerified = false

    // Ages 0..13 need an extra verification before continuing
    private var mVerifyAgeListener: (Int) -> Unit = { age ->
        activity?.runOnUiThread {
            val isNeeded = age in 0..13
            HostManagerInterface.getInstance().HMlogging(TAG, "mVerifyAgeListener, isNeeded : $isNeeded")
            mAgeVerified = !isNeeded
            if (isNeeded) {
                showVerifyAgeNeededDialog()
            } else {
                TncEndManager.checkCDM()
            }
        }
    }

    /**
     * initMode must run here, before the view exists, because initViews logs mMode and the link
     * builders branch on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMode()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.setupwizard_tnc_layout, container, false)
        // checkMultiWindowMode is given the freshly inflated view before it is returned.
        checkMultiWindowMode(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and links are set up at once, but the parts that need the host connection are
        // deferred. If it is not yet available, connectHostManager queues
        // initAfterHostManagerConnected to run on connect.
        initViews()
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            connectHostManager()
        } else {
            initAfterHostManagerConnected()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume() starts...")
        // Observer setup is repeated on every resume, not only on the first one.
        HostManagerInterface.getInstance().initObserver()
    }

    override fun onDestroy() {
        Log.i(TAG, "onDestory() starts")
        // Lets TncEndManager drop the listener and fragment reference it got in
        // initAfterHostManagerConnected.
        TncEndManager.release()
        super.onDestroy()
    }

    private fun initMode() {
        Log.i(TAG, "initMode() starts")
        // The first matching region wins. A device that satisfies both isSupportGDPR and isKorea
        // gets GDPR, and NON_GDPR is the fallback when no check matches.
        mMode = when {
            SetupWizardUtils.isSupportGDPR(activity) -> TncMode.GDPR
            SetupWizardUtils.isTurkey(activity) -> TncMode.TURKEY
            SetupWizardUtils.isKorea(activity) -> TncMode.KOREA
            SetupWizardUtils.isUS(activity) -> TncMode.US
            else -> TncMode.NON_GDPR
        }
    }

    /**
     * Shown only from the age listener. Verify starts SelfVerifyWebViewActivity with request code
     * 999, the code onActivityResult handles for age results. Cancel turns off the progress state
     * that Continue turned on, so the user can tap again.
     */
    private fun showVerifyAgeNeededDialog() {
        activity?.let {
            val builder = AlertDialog.Builder(it, R.style.myDialogTheme)
            builder.setTitle(R.string.setupwizard_verify_age_under_14_title)
            builder.setMessage(R.string.setupwizard_verify_age_under_14_desc)
            builder.setPositiveButton(R.string.setupwizard_verify_age_verify) { dialog, _ ->
                dialog?.dismiss()
                val intent = Intent()
                intent.setClass(it, SelfVerifyWebViewActivity::class.java)
                activity?.startActivityForResult(intent, 999)
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog?.dismiss()
                SetupWizardUtils.changeContinueButtonProgressState(activity, requireView().findViewById(R.id.tnc_continue_button), requireView().findViewById(R.id.tnc_continue_loading_progress), false)
            }
            builder.create().show()
        }
    }

    /**
     * Sizes the legal body to the width SetupWizardUtils computes, wires the Continue button and
     * then builds the link text for the current mode.
     */
    private fun initViews() {
        val bodyWidth = SetupWizardUtils.getProperLegalWidth(activity)
        requireView().findViewById<ConstraintLayout?>(R.id.tnc_body_layout)?.layoutParams?.width = bodyWidth
        Log.i(TAG, "init() mMode : $mMode  body width : $bodyWidth observer : ${requireView().findViewById<NestedScrollView?>(R.id.tnc_scrollview)?.viewTreeObserver}")
        requireView().findViewById<Button?>(R.id.tnc_continue_button)?.setOnClickListener {
            activity?.let {
                // Save checked item
                for (item in TncItemModel.mSamsungOptionalItems) {
                    val itemType = TncItemModel.SamsungItemType.enumFromId(item.mId)
                    HMLog.i(TAG, "tnc_continue_button.onClick() check optional items : $itemType checked ? ${item.mIsChecked}")
                    when (itemType) {
                        TncItemModel.SamsungItemType.AUTO_GW_UPDATE -> {
                            activity?.contentResolver?.let { resolver ->
                                if (item.mIsChecked) {
                                    SettingsDBProvider.Helper.putInt(resolver, "auto_update_option",
                                            1002)
                                }
                            }
                        }
                        TncItemModel.SamsungItemType.AUTO_WATCH_UPDATE -> {
                            Log.i(TAG, "tnc_continue_button.onClick() Auto Fota item checked = ${item.mIsChecked}")
                        }
                        else -> {}
                    }
                }
                // The progress state is turned on before the async checks. Each outcome path (age
                // dialog cancel, failed verify, onCDMRegisterResult) turns it back off.
                SetupWizardUtils.changeContinueButtonProgressState(activity, requireView().findViewById(R.id.tnc_continue_button), requireView().findViewById(R.id.tnc_continue_loading_progress), true)
                val isSASigned = SamsungAccountUtils.isSignedIn(activity)
                Log.i(TAG, "initContinueButton() mMode : $mMode, mAgeVerified : $mAgeVerified, isSASigned : $isSASigned")
                // The age check applies only in KOREA mode, with a signed-in account and no
                // earlier verification. In every other case the flow goes directly to checkCDM.
                if (mMode == TncMode.KOREA && isSASigned && !mAgeVerified) {
                    // apply returns the non-null address, so the elvis branch runs only when
                    // mBTAddress is null or empty. Example: an empty address skips
                    // VerifyAgeManager and calls checkCDM at once, while a real address waits for
                    // mVerifyAgeListener.
                    mBTAddress.takeIf { address -> address.isNullOrEmpty().not() }?.apply {
                        VerifyAgeManager.isVerifyAgeNeeded(it, this, mVerifyAgeListener)
                    } ?: TncEndManager.checkCDM()
                } else {
                    TncEndManager.checkCDM()
                }
                // Runs right after the CDM or age step is started, without waiting for its result,
                // so the document versions are saved on every tap of Continue.
                HostManagerUtils.saveAgreedLegalDocumentVersion(it, "1.0.0.0", SetupWizardUtils.getPrivacyNoticeVersion(it))
            }
        }

        // Picks which link text to build. The CMC variant adds a CMC privacy policy link and a
        // second phrase.
        if (isSupportCMCPrivacyPolicy()) {
            initLinkTextWithCMC()
        } else {
            initLinkText()
        }
    }

    /**
     * Builds the optional consent list from TncItemModel, which holds the items in
     * mSamsungOptionalItems. The Continue handler later reads the checked state from that same
     * list.
     */
    private fun initRecyclerView() {
        // With both scroll directions disabled, the list never scrolls by itself and just lays out
        // its rows in order.
        val linearLayoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean { return false }
            override fun canScrollVertically(): Boolean { return false }
        }

        TncItemModel.initSamsungOptionalModel(activity, this, mMode, isSupportHEREPlatform(), mBTAddress)
        mOptionalItemAdapter = TncOptionalItemAdapter(activity, TncItemModel.mSamsungOptionalItems)
        requireView().findViewById<RecyclerView?>(R.id.tnc_optional_recyclerview)?.apply {
            layoutManager = linearLayoutManager
            addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(R.dimen.setupwizard_tnc_option_item_margin)))
            adapter = mOptionalItemAdapter
        }
        // Agree-to-all is shown only with two or more optional items. With zero or one, the layout
        // keeps its default visibility and no listeners are set.
        if (TncItemModel.mSamsungOptionalItems.size > 1) {
            requireView().findViewById<LinearLayout?>(R.id.tnc_agree_to_all_layout)?.visibility = View.VISIBLE
            // Sync in one direction: the checkbox state is copied to every item, then the whole
            // adapter is redrawn.
            requireView().findViewById<CheckBox?>(R.id.tnc_agree_to_all_checkbox)?.setOnClickListener {
                requireView().findViewById<CheckBox?>(R.id.tnc_agree_to_all_checkbox)?.apply {
                    val state = isChecked
                    TncItemModel.updateOptionalItemCheckedState(state, TncItemModel.mSamsungOptionalItems)
                    mOptionalItemAdapter?.notifyDataSetChanged()
                }
            }
            mOptionalItemAdapter?.apply {
                // Sync in the other direction: the adapter reports whether all items are checked.
                // Example: with three items all checked, unchecking one sends false and clears the
                // agree-to-all box.
                registerSelectAllCallbackListener { isCheckedAll -> requireView().findViewById<CheckBox?>(R.id.tnc_agree_to_all_checkbox)?.isChecked = isCheckedAll }
            }
            requireView().findViewById<TextView?>(R.id.tnc_agree_to_all_text)?.apply {
                text = SetupWizardUtils.makeOptionalTextColorSpan(getString(R.string.setupwizard_tnc_agree_to_all) ?: "", this@SetupWizardTncFragment.context?.getColor(R.color.setupwizard_sub_text_color))
            }
        }
    }

    /**
     * The callback is queued before init() so the connection event cannot be missed. It removes
     * itself after the first call, so initAfterHostManagerConnected runs once per connect.
     */
    private fun connectHostManager() {
        HostManagerInterface.getInstance().addConnCallbackToQ(object : BaseHostManagerInterface.OnConnectedCb {
            override fun onConnected() {
                initAfterHostManagerConnected()
                HostManagerInterface.getInstance().removeConnCallbackToQ(this, 0)
            }
        }, 0)
        HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext())
    }

    /**
     * Needs the host connection and mBTAddress. It builds the optional list, registers logs and
     * install events for the device, wires TncEndManager and then starts the account sign-in
     * handoff.
     */
    private fun initAfterHostManagerConnected() {
        initRecyclerView()
        HostManagerInterface.getInstance().registerGearLogs(mBTAddress)
        HostManagerInterface.getInstance().registerITEventForTpkInstallation(mBTAddress)

        TncEndManager.init(this, mBTAddress, object : TncEndManager.ITncEndManagerListener {
            // Ends the progress state that Continue started, whether registration succeeded or
            // not.
            override fun onCDMRegisterResult(isRegistered: Boolean) {
                Log.i(TAG, "onCDMRegisterResult() isRegistered ? : $isRegistered")
                SetupWizardUtils.changeContinueButtonProgressState(activity, requireView().findViewById(R.id.tnc_continue_button), requireView().findViewById(R.id.tnc_continue_loading_progress), false)
            }

            // Requests the watch CMC setting "on", stores the EULA flag and ends the step, in that
            // order.
            override fun onPermissionGranted() {
                HostManagerInterface.getInstance().HMlogging(TAG, "permissionGranted() start request cmc setting...")
                HostManagerInterface.getInstance().requestWatchCMCSetting(mBTAddress, 0, "on")
                TncEndManager.setEULACheckedValToPref()
                TncEndManager.finishTncProcess()
            }
        })

        val supportWatchSAClient = Utilities.isSupportFeatureWearable(mBTAddress, "support.samsung.account")
        val isSASigned = SamsungAccountUtils.isSignedIn(activity)
        HostManagerInterface.getInstance().HMlogging(TAG, "initOOBEInitialProcess() support watch sa client : $supportWatchSAClient isSignedIn : $isSASigned")
        // Nothing happens when the watch lacks support.samsung.account. A signed-in phone may ask
        // for an auth code, and a signed-out phone only sends login info.
        if (supportWatchSAClient) {
            if (isSASigned) {
                val requestedBefore = HostManagerInterface.getInstance().getPreBooleanWithFilename(mBTAddress, "scs_pref_HM", "oobe_watch_login_requested")
                // The flag is always cleared after it is read, so a true value suppresses only one
                // request. Example: the flag is true, so requested is false and the flag becomes
                // false, and the next run requests an auth code.
                HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mBTAddress, "scs_pref_HM", "oobe_watch_login_requested", false)
                val requested = if (!requestedBefore) {
                    val requestMode = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_GEAR_SA_LOGIN)
                    HostManagerInterface.getInstance().requestAuthCode(requestMode, mBTAddress, null)
                } else false
                HostManagerInterface.getInstance().HMlogging(TAG, "initOOBEInitialProcess() request watch SA sign-in, requested? $requested alreadyRequested : $requestedBefore")
            } else {
                HostManagerInterface.getInstance().sendSALoginInfo()
            }
        }
    }

    /**
     * Builds the legal text for the CMC case. Only US and NON_GDPR use the partString1 set by the
     * first when; the other modes shadow it with their own local strings. phrase2 always gets the
     * CMC phrase.
     */
    private fun initLinkTextWithCMC() {
        var partString1 = ""
        when (mMode) {
            TncMode.US -> {
                partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_us_cmc)
            }
            TncMode.NON_GDPR -> {
                partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_non_gdpr_kr_cmc)
            }
            else -> {}
        }
        val partString2 = getString(R.string.setupwizard_tnc_desc_cmc_phrase)

        // Link counts per mode: US, NON_GDPR and KOREA link EULA, privacy notice and CMC policy in
        // phrase1. GDPR and TURKEY link privacy and CMC there, and GDPR moves the EULA link to
        // phrase3.
        when (mMode) {
            TncMode.US, TncMode.NON_GDPR -> {
                requireView().findViewById<TextView?>(R.id.tnc_description_permissions)?.visibility = View.GONE
                SetupWizardUtils.makeTripleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase1), partString1, { showEulaDetails() },
                        { showPrivacyNoticeDetail() }, { showCMCPrivacyPolicyDetails() })
                requireView().findViewById<TextView>(R.id.tnc_description_phrase2).text = partString2
            }
            TncMode.GDPR -> {
                val partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_gdpr_cmc)
                val partString2 = getString(R.string.setupwizard_tnc_desc_cmc_phrase)
                val partString3 = getString(R.string.setupwizard_tnc_desc_phrase2_gdpr)
                requireView().findViewById<TextView?>(R.id.tnc_description_permissions)?.visibility = View.GONE
                requireView().findViewById<TextView?>(R.id.tnc_description_phrase3)?.visibility = View.VISIBLE
                SetupWizardUtils.makeDoubleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase1), partString1, { showPrivacyNoticeDetail() },
                        { showCMCPrivacyPolicyDetails() })
                requireView().findViewById<TextView>(R.id.tnc_description_phrase2).text = partString2
                SetupWizardUtils.makeSingleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase3), partString3, 1, 2, { showEulaDetails() })
            }
            TncMode.TURKEY -> {
                val partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_turkey_cmc)
                val partString2 = getString(R.string.setupwizard_tnc_desc_cmc_phrase)
                requireView().findViewById<TextView?>(R.id.tnc_description_permissions)?.visibility = View.GONE
                SetupWizardUtils.makeDoubleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase1), partString1, { showPrivacyNoticeDetail() },
                        { showCMCPrivacyPolicyDetails() })
                requireView().findViewById<TextView>(R.id.tnc_description_phrase2).text = partString2
            }
            TncMode.KOREA -> {
                val partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_non_gdpr_kr_cmc)
                val partString2 = getString(R.string.setupwizard_tnc_desc_cmc_phrase)
                SetupWizardUtils.makeTripleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase1), partString1, { showEulaDetails() },
                        { showPrivacyNoticeDetail() }, { showCMCPrivacyPolicyDetails() })
                requireView().findViewById<TextView>(R.id.tnc_description_phrase2).text = partString2
                // KOREA is the only mode that shows the permissions line, and it links to
                // showPermissionDetails with the mode name.
                requireView().findViewById<TextView?>(R.id.tnc_description_permissions)?.visibility = View.VISIBLE
                var partStringPermission = getString(R.string.setupwizard_tnc_desc_permissions_global)
                SetupWizardUtils.makeSingleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_permissions), partStringPermission, 1, 2, { showPermissionDetails(mMode.toString()) })
            }
        }
    }

    /**
     * Builds the legal text without CMC. phrase2 is hidden in every mode except GDPR, where it
     * holds the EULA link instead of phrase1.
     */
    private fun initLinkText() {
        var partString1 = ""
        when (mMode) {
            TncMode.US -> {
                partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_us)
            }
            TncMode.NON_GDPR -> {
                partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_non_gdpr_kr)
            }
            else -> {}
        }

        // TURKEY links only the EULA. US, NON_GDPR and KOREA link both EULA and privacy notice in
        // phrase1.
        when (mMode) {
            TncMode.US, TncMode.NON_GDPR -> {
                requireView().findViewById<TextView?>(R.id.tnc_description_phrase2)?.visibility = View.GONE
                requireView().findViewById<TextView?>(R.id.tnc_description_permissions)?.visibility = View.GONE
                SetupWizardUtils.makeDoubleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase1), partString1, { showEulaDetails() },
                        { showPrivacyNoticeDetail() })
            }
            TncMode.GDPR -> {
                val partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_gdpr)
                val partString2 = getString(R.string.setupwizard_tnc_desc_phrase2_gdpr)
                requireView().findViewById<TextView?>(R.id.tnc_description_permissions)?.visibility = View.GONE
                SetupWizardUtils.makeSingleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase1), partString1, 1, 2, { showPrivacyNoticeDetail() })
                SetupWizardUtils.makeSingleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase2), partString2, 1, 2, { showEulaDetails() })
            }
            TncMode.TURKEY -> {
                val partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_turkey)
                requireView().findViewById<TextView?>(R.id.tnc_description_phrase2)?.visibility = View.GONE
                requireView().findViewById<TextView?>(R.id.tnc_description_permissions)?.visibility = View.GONE
                SetupWizardUtils.makeSingleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase1), partString1, 1, 2, { showEulaDetails() })
            }
            TncMode.KOREA -> {
                val partString1 = getString(R.string.setupwizard_tnc_desc_phrase1_non_gdpr_kr)
                requireView().findViewById<TextView?>(R.id.tnc_description_phrase2)?.visibility = View.GONE
                SetupWizardUtils.makeDoubleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_phrase1), partString1, { showEulaDetails() }, { showPrivacyNoticeDetail() })
                // As in the CMC variant, only KOREA shows the permissions line with its link.
                requireView().findViewById<TextView?>(R.id.tnc_description_permissions)?.visibility = View.VISIBLE
                var partStringPermission = getString(R.string.setupwizard_tnc_desc_permissions_global)
                SetupWizardUtils.makeSingleClickableSpanText(resources, requireView().findViewById(R.id.tnc_description_permissions), partStringPermission, 1, 2, { showPermissionDetails(mMode.toString()) })
            }
        }
    }

    /**
     * Two request codes are handled: 99 goes to TncEndManager for the CDM result, and 999 is the
     * age verification started from the dialog. Any other code is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        HostManagerInterface.getInstance().HMlogging(TAG, "onActivityResult() starts .. requestCode : $requestCode resultCode : $resultCode ")
        when (requestCode) {
            99 -> TncEndManager.handleCDMResult(resultCode, data)
            999 -> {
                Log.i(TAG, "onActivityResult() REQUEST_CODE_VERIFY_AGE, resultCode : $resultCode")
                // A successful result marks the age as verified and continues to checkCDM. Any
                // other result code turns off the progress state so Continue can be tapped again.
                if (SelfVerifyWebViewActivity.VERIFY_AGE_RESULT_SUCCESS == resultCode) {
                    mAgeVerified = true
                    TncEndManager.checkCDM()
                } else {
                    SetupWizardUtils.changeContinueButtonProgressState(activity, requireView().findViewById(R.id.tnc_continue_button), requireView().findViewById(R.id.tnc_continue_loading_progress), false)
                }
            }
        }
    }

    /**
     * Does nothing unless the host is HMLaunchActivity. It puts tnc_mode into the fragment's own
     * arguments bundle, or into a new one if none is set, and opens the privacy detail fragment
     * with it.
     */
    fun showPrivacyNoticeDetail() {
        val parentActivity = activity
        if (parentActivity is HMLaunchActivity) {
            val args = arguments ?: Bundle()
            args.putString("tnc_mode", mMode.toString())
            parentActivity.addFragment(SetupWizardPrivacyDetailFragment(), args)
        }
    }

    /**
     * The message is the first diagnostic string, a blank line, then the other three strings
     * joined with no separator.
     */
    fun showDiagnosticDataDetails() {
        activity?.apply {
            val title = getString(R.string.setupwizard_tnc_lagal_notices)
            val sb = getString(R.string.setupwizard_tnc_diagnostic_010) + "\n\n" +
                    getString(R.string.setupwizard_tnc_diagnostic_020) +
                    getString(R.string.setupwizard_tnc_diagnostic_030) +
                    getString(R.string.setupwizard_tnc_diagnostic_040)
            val builder = AlertDialog.Builder(this, R.style.myDialogTheme)
            builder.setTitle(title)
                    .setMessage(sb)
                    .setPositiveButton(resources?.getString(R.string.ok)) { dialog, _ ->
                        dialog?.dismiss()
                    }
            val dialog = builder.create()
            dialog.show()
            // Links are set up on the message view after show(), which creates it. Whether that view exists is
            // what the safe call guards.
            dialog.findViewById<TextView>(android.R.id.message)?.apply {
                movementMethod = LinkMovementMethod.getInstance()
                autoLinkMask = Linkify.WEB_URLS
                // The text is set again after autoLinkMask because a TextView applies its
                // auto-link mask when text is set; without this the URLs already shown would not
                // become links.
                text = sb
                isClickable = true
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Log.i(TAG, "onRequestPermissionsResult() requestCode: $requestCode")
        permissions.forEach { Log.i(TAG, "onRequestPermissionsResult() info: $it") }
        grantResults.forEach { Log.i(TAG, "onRequestPermissionsResult() res: $it") }
        // Every result is only logged here and then passed unchanged to TncEndManager, which owns
        // the permission flow.
        TncEndManager.onPermissionResult(requestCode, permissions, grantResults)
    }

    /**
     * Regional variant chosen once by initMode. It decides which legal strings and links appear,
     * and KOREA also turns on the permissions line and the age check.
     */
    enum class TncMode {
        GDPR,
        TURKEY,
        KOREA,
        US,
        NON_GDPR;
    }
}
