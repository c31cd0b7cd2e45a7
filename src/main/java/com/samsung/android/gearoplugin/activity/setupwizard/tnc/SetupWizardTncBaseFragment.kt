/*
 * Base fragment for the setup-wizard terms screens, holding the device address and name for the
 * watch being set up. onCreate reads these from the hosting activity's intent, then uses the
 * address to set up inline cue, the S Health card preference and the current device ID. Subclasses
 * therefore rely on mBTAddress only after onCreate has run. The shared helpers switch the title
 * layout for multi-window mode, leave the wizard, open detail fragments through HMLaunchActivity,
 * check CMC and HERE support for the device, and show the HERE terms in a dialog.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.ActivityStackManager
import com.samsung.android.gearoplugin.activity.HMLaunchActivity
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardEulaDetailFragment
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardPermissionsDetailFragment
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.gearoplugin.cards.CardUtils
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.Log
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils

abstract class SetupWizardTncBaseFragment : Fragment() {
    /**
     * Stays null if there is no activity or if the intent has neither address extra. A null value
     * is still passed on to the host-manager calls.
     */
    protected var mBTAddress: String? = null
    protected var mDeviceName: String? = null

    private val TAG = "OOB:" + SetupWizardTncBaseFragment::class.java.simpleName

    private val CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE = "com.samsung.android.mdecservice"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "device_address" takes priority over "deviceid". Only one of the two is read.
        activity?.intent?.let { intent ->
            if (intent.hasExtra("device_address")) {
                mBTAddress = intent.getStringExtra("device_address")
            } else if (intent.hasExtra("deviceid")) {
                mBTAddress = intent.getStringExtra("deviceid")
            }
            mDeviceName = intent.getStringExtra("device_name")

            // A missing or empty "device_name" falls back to the Bluetooth name looked up by
            // address.
            if (mDeviceName.isNullOrEmpty()) {
                mDeviceName = SharedCommonUtils.getBTName(mBTAddress)
            }
        }
        /*
         * Inline Cue settings
         */
        InlineCueUtils.initInlineCue(activity, mBTAddress)
        // These setup calls run even when the intent gave no address, so they may receive null.
        CardUtils.setSHealthCardHidePref(activity, false)
        HostManagerUtils.setCurrentDeviceID(mBTAddress)

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // view is null before onCreateView and after the view is destroyed. checkMultiWindowMode
        // does nothing in that case.
        checkMultiWindowMode(view)
    }

    open fun checkMultiWindowMode(rootView: View?) {
        // isInMultiWindowMode exists only from API 24 (N), so on older versions the layout is left
        // as inflated. Every lookup uses ?., so a layout without these ids is skipped quietly.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i(TAG, "MULTI::isInMultiWindowMode() = " + activity?.isInMultiWindowMode())
            if (activity?.isInMultiWindowMode == true) {
                rootView.findViewById<LinearLayout>(R.id.actionbar_layout)?.visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tnc_title_text)?.visibility = View.GONE
            } else {
                rootView.findViewById<LinearLayout>(R.id.actionbar_layout)?.visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tnc_title_text)?.visibility = View.VISIBLE
            }
        }
    }

    open fun exitSetupWizard() {
        Log.i(TAG, "CM::exitSetupWizard() starts...")
        // Runs in this order: turn off AC mode for the device, open the welcome screen, then clear
        // the task history for the given package.
        HostManagerInterface.getInstance().turnOffACMode(mBTAddress, false)
        HostManagerUtils.startTUHMWelcomeActivity(activity, mBTAddress)
        ActivityStackManager.getInstance().removeTaskHistory(activity, "com.samsung.android.gearrplugin")
    }

    fun showCMCPrivacyPolicyDetails() {
        val url = SetupWizardUtils.getCMCPrivacyPolicyUrl(activity)
        Log.i(TAG, "onClickCMCLegal()::url = $url")
        // Opens the policy URL in whatever app handles ACTION_VIEW for it.
        val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(myIntent)
    }

    fun showPermissionDetails(tncMode: String) {
        // This reuses the fragment's own arguments bundle when one exists, so "tnc_mode" is also
        // written into this fragment's arguments. If the activity is not an HMLaunchActivity,
        // nothing is shown.
        val bundle = arguments ?: Bundle()
        bundle.putString("tnc_mode", tncMode)
        val setupWizardLaunchActivity = activity as? HMLaunchActivity
        if (setupWizardLaunchActivity != null) {
            val fragment = SetupWizardPermissionsDetailFragment()
            setupWizardLaunchActivity.addFragment(fragment, bundle)
        }
    }

    fun showEulaDetails() {
        val setupWizardLaunchActivity = activity as? HMLaunchActivity
        if (setupWizardLaunchActivity != null) {
            val fragment = SetupWizardEulaDetailFragment()

            // The bundle is passed on unchanged, with no "tnc_mode" added.
            val bundle = arguments ?: Bundle()
            setupWizardLaunchActivity.addFragment(fragment, bundle)
        }
    }

    fun isSupportCMCPrivacyPolicy(): Boolean {
        var ret = false
        val isExistPackage = SharedCommonUtils.isExistPackage(activity, CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE)
        val isSupportedByWearable = HostManagerUtils.getSupportFeatureWearable(mBTAddress, "support.gear.cmc")
        // The result is true only when the wearable reports "support.gear.cmc" with a value that
        // is neither empty nor "false" (any case), and the phone has the CMC package installed.
        // For example, "TRUE" with the package installed gives true, while "False" gives false
        // either way.
        if (TextUtils.isEmpty(isSupportedByWearable) || "false".equals(isSupportedByWearable, ignoreCase = true)) {
            ret = false
        } else {
            ret = isExistPackage
        }
        return ret
    }

    fun isSupportHEREPlatform(): Boolean {
        // If there is no status for this address, support stays false.
        val tuhmDevice = HostManagerInterface.getInstance().getWearableStatus(mBTAddress)

        var support = false
        tuhmDevice?.let { device ->
            val wearableSalesCode = device.getSalesCode()

            Log.i(TncItemModel.TAG, "isSupportHEREPlatform() salesCode=" + wearableSalesCode)
            // HERE is supported only when the sales code fails all three region checks and the
            // version comparison against "3.0" is at least HostManagerUtils.SAME.
            if (!HostManagerUtils.isKoreaRegionGearSVoiceSamsung(wearableSalesCode)
                    && !HostManagerUtils.isChinaRegionGearSVoiceSamsung(wearableSalesCode)
                    && !HostManagerUtils.isJapanRegionGearSVoiceSamsung(wearableSalesCode)
                    && HostManagerUtils.SAME <= HostManagerUtils.compareGearOSVersion(activity, "3.0")) {
                support = true
            }
        }
        Log.i(TncItemModel.TAG, "isSupportHEREPlatform() support : $support")
        return support
    }

    fun showHEREDetails() {

        activity?.let { activity ->
            val title = activity.getString(R.string.title_eula)
            // Both placeholders are filled with anchor tags. Newlines become <br> because
            // Html.fromHtml treats a plain newline as ordinary whitespace.
            val message = String.format(getString(R.string.tnc_here_detail), "<a href=\"http://here.com/terms/service-terms\">http://here.com/terms/service-terms</a>", "<a href=\"http://here.com/privacy/privacy-policy\">http://here.com/privacy/privacy-policy</a>").replace("\n".toRegex(), "<br>");
            val builder = AlertDialog.Builder(activity, R.style.myDialogTheme)
            builder.setTitle(title)
            builder.setMessage(Html.fromHtml(message))
            builder.setPositiveButton(activity.resources?.getString(R.string.ok)) { dialog, id ->
                dialog?.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
            // The message TextView is looked up after show(), once the dialog's content has been
            // built. LinkMovementMethod is what makes the anchor spans respond to taps.
            val messageView = dialog.findViewById<TextView>(android.R.id.message)
            if (messageView != null) {
                messageView.movementMethod = LinkMovementMethod.getInstance()
                val Linkify_WEB_URLS = 0x01
                messageView.autoLinkMask = Linkify_WEB_URLS
                messageView.isClickable = true
            }
        }
    }
}
