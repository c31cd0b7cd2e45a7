/*
 * Runs the China terms-and-conditions step of setup: it inflates the layout, waits for the host
 * manager connection if needed, and then wires the optional-item list, the clickable legal text
 * and the continue and exit buttons. The under-14 box, the agree-to-all box and the adapter's
 * select-all callback all go through handleAllItemChecked, which keeps agree-to-all and the
 * continue button in step with the model. Continue stores the auto-update choice, shows progress,
 * asks TncEndManager to check CDM and saves the agreed document versions. TncEndManager's listener
 * later saves the HERE choice, requests the CMC setting and moves on, or turns the progress off.
 * Activity and permission results are passed to TncEndManager.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SeslProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.gearoplugin.HostManagerApplication
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.HMLaunchActivity
import com.samsung.android.gearoplugin.activity.setupwizard.SpacingDecoration
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardPrivacyDetailFragment
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.SetupWizardTncBaseFragment
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncEndManager
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncItemModel
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncOptionalItemAdapter
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.Log
import com.samsung.android.hostmanager.log.HMLog
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils
import com.samsung.android.uhm.framework.BaseHostManagerInterface
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider

class SetupWizardTncChinaFragment : SetupWizardTncBaseFragment() {
    /**
     * The "OOB:" prefix groups this screen's logs with the other setup-wizard logs.
     */
    private val TAG =  "OOB:" + SetupWizardTncChinaFragment::class.simpleName

    /**
     * Stays null until initOptionalRecyclerview runs after the host manager connects; the
     * agree-to-all listener uses it to redraw rows.
     */
    private var mOptionalItemAdapter : TncOptionalItemAdapter? = null

    override  fun onCreateView(inflater: LayoutInflater,
                                container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class still does its own setup, but its returned view is dropped in favour of
        // the China layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.setupwizard_china_tnc_layout, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Moves the root layout below the status bar: the top margin is view.top plus the status
        // bar height, so top 0 with a 72px bar gives 72. The other margins are taken from the
        // view's own left, right and bottom positions.
        val topConstraintLayout : ConstraintLayout? = requireView().findViewById(R.id.tnc_root_layout)
        val params = topConstraintLayout?.layoutParams as? ConstraintLayout.LayoutParams
        if(params != null) {
            params.setMargins(view.left, view.top + HostManagerUtils.getStatusBarHeight(view.context),
                view.right, view.bottom)
            // Assigning the changed params back makes the new margins take effect.
            requireView().findViewById<ConstraintLayout>(R.id.tnc_root_layout)?.layoutParams = params
        }

        // When the host manager is not yet available, UI wiring is put off until the connection
        // callback fires; otherwise it runs at once.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            connectHostManager()
        } else {
            initAfterHostManagerConnected()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume() starts...")
        // Runs on every resume, not only the first, so the observer is set up again after
        // returning to this screen.
        HostManagerInterface.getInstance().initObserver()
    }

    private fun connectHostManager() {
        // The callback is queued before init is called, so it is already waiting when the
        // connection is made.
        HostManagerInterface.getInstance().addConnCallbackToQ(object : BaseHostManagerInterface.OnConnectedCb {
            override fun onConnected() {
                initAfterHostManagerConnected()
                // The callback removes itself after its first run, so a later reconnect does not
                // wire the UI a second time.
                HostManagerInterface.getInstance().removeConnCallbackToQ(this, 0)
            }
        }, 0)
        HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext())
    }

    /**
     * Each step uses the inflated view. initOptionalRecyclerview fills TncItemChinaModel, and the
     * checkbox and continue listeners read the model only when clicked.
     */
    private fun initAfterHostManagerConnected() {
        init()
        initOptionalRecyclerview()
        initLinkText()
        initContinueButton()
    }

    private fun init() {
        TncEndManager.init(this, mBTAddress, object : TncEndManager.ITncEndManagerListener {
            override fun onPermissionGranted() {
                // The HERE choice is saved before the CMC "on" request and before the activity is
                // switched to screen 2015 with this fragment's arguments.
                saveOptionalItemsToPreference()
                HostManagerInterface.getInstance().requestWatchCMCSetting(mBTAddress, 0, "on")
                (activity as? HMLaunchActivity)?.updateFragment(2015, arguments)
                HostManagerInterface.getInstance().HMlogging(TAG, "permissionGranted() start request cmc setting...")
            }

            override fun onCDMRegisterResult(isRegistered: Boolean) {
                HostManagerInterface.getInstance().HMlogging(TAG,
                    "onCDMRegisterResult() isRegistered ? : $isRegistered")
                // Progress is turned off whatever isRegistered is, so the continue button is shown
                // again after the CDM result.
                SetupWizardUtils.changeContinueButtonProgressState(activity,
                    requireView().findViewById<Button>(R.id.tnc_continue_button),
                    requireView().findViewById<SeslProgressBar>(R.id.tnc_continue_loading_progress), false)
            }
        })

        // A change to the under-14 box re-checks both agree-to-all and the continue button,
        // because each needs that box to be ticked.
        requireView().findViewById<CheckBox>(R.id.tnc_under_14_checkbox)?.setOnClickListener(View.OnClickListener {
            handleAllItemChecked(TncItemChinaModel.isAllItemChecked(), TncItemChinaModel.isEssentialItemChecked())
        })

        val properLegalWidth = SetupWizardUtils.getProperLegalWidth(activity)
        val tncBodyParams = requireView().findViewById<ConstraintLayout>(R.id.tnc_body_layout)?.layoutParams
        // The body is given the width the helper picks for legal screens. If there are no layout
        // params, the width is left as it is.
        if (tncBodyParams != null) { tncBodyParams.width = properLegalWidth }

        HostManagerInterface.getInstance().HMlogging(TAG,
            "init() body width : $properLegalWidth observer : ${requireView().findViewById<NestedScrollView>(R.id.tnc_scrollview)?.viewTreeObserver}")
    }

    private fun initOptionalRecyclerview() {
        // Both scroll directions return false, so the list shows every row at full height and the
        // outer scroll view does the scrolling.
        val layoutManager: RecyclerView.LayoutManager = object : LinearLayoutManager(activity, VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean { return false }
            override fun canScrollVertically(): Boolean { return false }
        }

        // HERE platform
        val isSupportHerePlatform = isSupportHEREPlatform()
        // The model must be filled before the adapter is built, because the adapter is handed the
        // mItems list itself.
        TncItemChinaModel.initModel(this, activity, isSupportHerePlatform, mBTAddress)
        mOptionalItemAdapter = TncOptionalItemAdapter(activity, TncItemChinaModel.mItems)

        requireView().findViewById<RecyclerView>(R.id.tnc_optional_recyclerview)?.run {
            this.layoutManager = layoutManager
            this.addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(R.dimen.setupwizard_tnc_option_item_margin)))
            this.adapter = mOptionalItemAdapter
        }

        // With zero or one item, agree-to-all is neither shown nor wired, and the select-all
        // callback is not registered.
        if (TncItemChinaModel.mItems.size > 1) {
            requireView().findViewById<LinearLayout>(R.id.tnc_agree_to_all_layout)?.let { it.visibility = View.VISIBLE }

            requireView().findViewById<CheckBox>(R.id.tnc_agree_to_all_checkbox)?.apply {
                this.setOnClickListener { view ->
                    val checkBox = view as? CheckBox
                    checkBox?.let { checkBoxView ->
                        val allChecked = checkBoxView.isChecked
                        // Agree-to-all sets every optional item and the under-14 box to the same
                        // state, then redraws all rows.
                        TncItemChinaModel.updateOptionalItemCheckedState(allChecked, TncItemChinaModel.mItems)
                        mOptionalItemAdapter?.notifyDataSetChanged()
                        requireView().findViewById<CheckBox>(R.id.tnc_under_14_checkbox)?.let { it.isChecked = allChecked }
                    }
                }
            }

            mOptionalItemAdapter?.registerSelectAllCallbackListener { isAllOptionalItemsChecked ->
                handleAllItemChecked(isAllOptionalItemsChecked, TncItemChinaModel.isEssentialItemChecked())
            }
        }
    }

    private fun initLinkText() {
        // With CMC support the first phrase has three links (EULA, privacy notice, CMC policy) and
        // the second phrase is shown. Without it, only two links appear and the second phrase is
        // hidden.
        if (isSupportCMCPrivacyPolicy()) {
            val phrase1WithCMCResourceId = getString(R.string.setupwizard_tnc_desc_phrase1_with_cmc_chn)
            SetupWizardUtils.makeTripleClickableSpanText(resources,
                requireView().findViewById(R.id.tnc_description_phrase1), phrase1WithCMCResourceId,
                { showEulaDetails() },
                { showPrivacyNoticeDetail() },
                { showCMCPrivacyPolicyDetails() })

            val phrase2CMCResourceId  = getString(R.string.setupwizard_tnc_desc_cmc_phrase)
            requireView().findViewById<TextView>(R.id.tnc_description_phrase2)?.let {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tnc_description_phrase2)?.text = phrase2CMCResourceId
        }
        else {
            val tncContentResourceId = getString(R.string.setupwizard_tnc_desc_phrase1_chn)
            SetupWizardUtils.makeDoubleClickableSpanText(resources,
                requireView().findViewById(R.id.tnc_description_phrase1), tncContentResourceId,
                { showEulaDetails() },
                { showPrivacyNoticeDetail() })
            requireView().findViewById<TextView>(R.id.tnc_description_phrase2)?.let {
                it.visibility = View.GONE
            }
        }

        requireView().findViewById<TextView>(R.id.tnc_description_permissions)?.let {
            it.visibility = View.VISIBLE
        }
        val permissionDesc = getString(R.string.setupwizard_tnc_desc_permissions_global)
        // The permission text always gets a single link that opens the China permission details.
        SetupWizardUtils.makeSingleClickableSpanText(resources,
            requireView().findViewById(R.id.tnc_description_permissions), permissionDesc, 1, 2,
            { showPermissionDetails("CHINA") })
    }

    private fun saveOptionalItemsToPreference() {
        // Only the HERE item is stored, as the string "true" or "false" under "HERE" for this
        // device address. Other items are not saved here.
        for (optionalModel in TncItemChinaModel.mItems) {
            if (optionalModel.mId == TncItemModel.SamsungItemType.HERE_PLATFORM.id) {
                HostManagerInterface.getInstance().HMlogging(TAG,
                    "saveOptionalItemsToPreference() HERE agreed? : ${optionalModel.mIsChecked}")
                HostManagerInterface.getInstance().updatePreference(mBTAddress,
                    "HERE", optionalModel.mIsChecked.toString()
                )
            }
        }
    }

    private fun initContinueButton() {
        requireView().findViewById<Button>(R.id.tnc_continue_button)?.setOnClickListener(View.OnClickListener {
            activity?.run {
                // For AUTO_GW_UPDATE, 1002 is written to auto_update_option only when the item is
                // checked. An unchecked item writes nothing, so any earlier value stays.
                for(optionalModel in TncItemChinaModel.mItems) {
                    val samsungItemType = TncItemModel.SamsungItemType.enumFromId(optionalModel.mId)
                    HMLog.i(TAG, "check optional items : ${optionalModel.mId} checked ? ${optionalModel.mIsChecked}")

                    when(samsungItemType) {
                        TncItemModel.SamsungItemType.AUTO_GW_UPDATE -> {
                            activity?.contentResolver?.let {
                                if (optionalModel.mIsChecked) {
                                    SettingsDBProvider.Helper.putInt(it, "auto_update_option", 1002)
                                }
                            }
                        }
                        else -> HMLog.i(TAG, "initContinueButton() in else TncItemModel.SamsungItemType : $samsungItemType}")
                    }
                }
                // Progress is turned on here and turned off again in onCDMRegisterResult.
                SetupWizardUtils.changeContinueButtonProgressState(activity,
                    requireView().findViewById<Button>(R.id.tnc_continue_button),
                    requireView().findViewById<SeslProgressBar>(R.id.tnc_continue_loading_progress), true)

                // The sign-in state is only logged. It does not change the flow.
                val isSASigned = SamsungAccountUtils.isSignedIn(activity)
                HostManagerInterface.getInstance().HMlogging(TAG, "initContinueButton() isSASigned : $isSASigned")
                TncEndManager.checkCDM()
                HostManagerUtils.saveAgreedLegalDocumentVersion(this, "1.0.0.0",
                    SetupWizardUtils.getPrivacyNoticeVersion(this))
            }
        })

        requireView().findViewById<Button>(R.id.exit_button)?.let {
            it.setOnClickListener(View.OnClickListener {
                // The lambda has no receiver of its own, so this is the fragment.
                SetupWizardUtils.showExitPopup(this, mBTAddress)
            })
        }
    }

    /**
     * Agree-to-all is checked only when every item and the under-14 box are checked. Continue is
     * enabled only when the essential items and under-14 are checked. For example, essential
     * checked with under-14 unchecked gives a disabled button at alpha 0.4.
     */
    private fun handleAllItemChecked(tncItemAllChecked: Boolean, essentialChecked: Boolean) {
        val tnc14Checked: Boolean = (requireView().findViewById<CheckBox>(R.id.tnc_under_14_checkbox)?.isChecked == true)
        requireView().findViewById<CheckBox>(R.id.tnc_agree_to_all_checkbox)?.isChecked = tncItemAllChecked && tnc14Checked
        requireView().findViewById<Button>(R.id.tnc_continue_button)?.let {
            it.isEnabled = essentialChecked && tnc14Checked
            it.alpha = if (requireView().findViewById<Button>(R.id.tnc_continue_button)?.isEnabled == true) 1.0f else 0.4f
        }
    }

    fun showPrivacyNoticeDetail() {
        (activity as? HMLaunchActivity)?.let {
            // When arguments exist, "tnc_mode" is written into this fragment's own arguments
            // bundle, not into a copy.
            val fragmentBundle = arguments ?: Bundle()
            fragmentBundle.putString("tnc_mode", "CHINA")
            it.addFragment(SetupWizardPrivacyDetailFragment(), fragmentBundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 99 is passed to TncEndManager. Other codes are ignored, and super is
        // not called.
        if (requestCode == 99) {
            TncEndManager.handleCDMResult(resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        Log.i(TAG, "onRequestPermissionsResult() requestCode: $requestCode")
        permissions.forEach { Log.i(TAG, "onRequestPermissionsResult() info: $it") }
        grantResults.forEach { Log.i(TAG, "onRequestPermissionsResult() res: $it") }
        // Each permission and grant value is logged before the whole result is passed on for
        // TncEndManager to handle.
        TncEndManager.onPermissionResult(requestCode, permissions, grantResults)
    }
}
