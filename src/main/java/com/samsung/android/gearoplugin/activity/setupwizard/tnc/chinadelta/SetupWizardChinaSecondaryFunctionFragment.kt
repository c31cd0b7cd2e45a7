/*
 * Shows a setup-wizard page listing four groups of optional items (BnR, SCS, SOS, Diagnostic),
 * each in its own non-scrolling RecyclerView backed by a list in SecondaryFunctionItemModel. Item
 * taps and the "agree to all" checkboxes both change that shared model, and the other side is then
 * resynced: adapters are refreshed after a checkbox click, and checkboxes are recomputed from the
 * model after an adapter callback. Continue writes each group's result to the host through
 * HostManagerInterface, while skip writes nothing. Both then either hand off to the activity's
 * next fragment or end the terms process, depending on supportChinaDelta(). onViewCreated must run
 * init() first, because mBTAddress feeds the saved preference keys and the supportChinaDelta()
 * check.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.HMLaunchActivity
import com.samsung.android.gearoplugin.activity.setupwizard.SpacingDecoration
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.SetupWizardTncBaseFragment
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncEndManager
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncOptionalItemAdapter
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.gearoplugin.util.HostManagerUtils
import com.samsung.android.gearoplugin.util.Log

class SetupWizardChinaSecondaryFunctionFragment : SetupWizardTncBaseFragment() {
    /**
     * Adapters are kept as fields so the checkbox click handlers can call notifyDataSetChanged on
     * them after changing the model directly.
     */
    private var mBnRItemAdapter: TncOptionalItemAdapter? = null
    private var mSCSItemAdapter: TncOptionalItemAdapter? = null
    private var mSOSItemAdapter: TncOptionalItemAdapter? = null
    private var mDiagnosticItemAdapter: TncOptionalItemAdapter? = null
    private val TAG = "OOB:" + SetupWizardChinaSecondaryFunctionFragment::class.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val mainView: View =
            inflater.inflate(R.layout.setupwizard_china_secondary_function_layout, container, false)
        checkMultiWindowMode(mainView)
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        // supportChinaDelta() reads mBTAddress, so this outcome depends on the address init()
        // stored. TncEndManager is released only on the branch that does not go on to another
        // fragment.
        if (!supportChinaDelta())
            TncEndManager.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById(R.id.tnc_root_layout) as ConstraintLayout?)?.run {
            // The top margin is pushed down by the status bar height. For example, with view.top
            // at 0 and a 63 px status bar, the root starts 63 px lower. The other margins copy the
            // view's own edges.
            val statusParams = layoutParams as? ConstraintLayout.LayoutParams
            statusParams?.run {
                setMargins(
                    view.left,
                    view.top + HostManagerUtils.getStatusBarHeight(view.context),
                    view.right,
                    view.bottom
                )
                (requireView().findViewById(R.id.tnc_root_layout) as ConstraintLayout?)?.layoutParams =
                    statusParams
            }
        }

        init()
        initOptionalRecyclerview()
        initCheckBoxes()
        initButtons()
    }

    private fun init() {
        val address = arguments?.getString("device_address") ?: ""
        // Stored in the base-class field that supportChinaDelta() and
        // saveOptionalSecondaryFunctionItems() read later. A missing argument gives an empty
        // address rather than null.
        mBTAddress = address

        val tncLegalBodyWidth = SetupWizardUtils.getProperLegalWidth(activity)
        (requireView().findViewById(R.id.tnc_body_layout) as ConstraintLayout?)?.layoutParams?.width =
            tncLegalBodyWidth

        Log.i(
            TAG,
            "init() body width : " + tncLegalBodyWidth + " observer : " + (requireView().findViewById(
                R.id.tnc_scrollview
            ) as NestedScrollView?)?.viewTreeObserver
        )
    }

    private fun initOptionalRecyclerview() {

        // Must run before the adapters are built, since each adapter is handed one of the model's
        // lists.
        SecondaryFunctionItemModel.initModel(activity)
        mBnRItemAdapter = TncOptionalItemAdapter(
            activity,
            SecondaryFunctionItemModel.mBnRItems
        )
        (requireView().findViewById(R.id.secondary_function_bnr_list) as RecyclerView?)?.run {
            // Each RecyclerView gets its own new layout manager, because RecyclerView does not
            // allow one layout manager to be attached to two views.
            layoutManager = this@SetupWizardChinaSecondaryFunctionFragment.getLayoutManager()
            addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(R.dimen.setupwizard_tnc_option_item_margin)))
            adapter = mBnRItemAdapter
        }

        mSCSItemAdapter = TncOptionalItemAdapter(
            activity,
            SecondaryFunctionItemModel.mSCSItems
        )
        (requireView().findViewById(R.id.secondary_function_scs_list) as RecyclerView?)?.run {
            layoutManager = this@SetupWizardChinaSecondaryFunctionFragment.getLayoutManager()
            addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(R.dimen.setupwizard_tnc_option_item_margin)))
            adapter = mSCSItemAdapter
        }

        mSOSItemAdapter = TncOptionalItemAdapter(
            activity,
            SecondaryFunctionItemModel.mSOSItems
        )
        (requireView().findViewById(R.id.secondary_function_sos_list) as RecyclerView?)?.run {
            layoutManager = this@SetupWizardChinaSecondaryFunctionFragment.getLayoutManager()
            addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(R.dimen.setupwizard_tnc_option_item_margin)))
            adapter = mSOSItemAdapter
        }

        mDiagnosticItemAdapter = TncOptionalItemAdapter(
            activity,
            SecondaryFunctionItemModel.mDiagnosticItems
        )
        (requireView().findViewById(R.id.secondary_function_diagnostic_list) as RecyclerView?)?.run {
            layoutManager = this@SetupWizardChinaSecondaryFunctionFragment.getLayoutManager()
            addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(R.dimen.setupwizard_tnc_option_item_margin)))
            adapter = mDiagnosticItemAdapter
        }

        // The BnR group has no section checkbox of its own, so its callback ignores the passed
        // flag and only recomputes the page-wide box from every list.
        mBnRItemAdapter?.registerSelectAllCallbackListener {
            (requireView().findViewById(R.id.secondary_function_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                SecondaryFunctionItemModel.isAllItemChecked()
        }

        // The flag passed by the adapter drives the SCS section box. The page-wide box is then
        // recomputed, so unchecking one item clears both boxes.
        mSCSItemAdapter?.registerSelectAllCallbackListener {
            (requireView().findViewById(R.id.scs_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                it
            (requireView().findViewById(R.id.secondary_function_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                SecondaryFunctionItemModel.isAllItemChecked()
        }

        mSOSItemAdapter?.registerSelectAllCallbackListener {
            (requireView().findViewById(R.id.sos_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                it
            (requireView().findViewById(R.id.secondary_function_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                SecondaryFunctionItemModel.isAllItemChecked()
        }

        mDiagnosticItemAdapter?.registerSelectAllCallbackListener {
            (requireView().findViewById(R.id.diagnostic_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                it
            (requireView().findViewById(R.id.secondary_function_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                SecondaryFunctionItemModel.isAllItemChecked()
        }
    }

    private fun initCheckBoxes() {
        (requireView().findViewById(R.id.scs_agree_to_all_checkbox) as CheckBox?)?.setOnClickListener { view ->
            (view as? CheckBox)?.isChecked?.let {
                SecondaryFunctionItemModel.updateOptionalItemCheckedState(
                    it,
                    SecondaryFunctionItemModel.mSCSItems
                )
                // The model was changed behind the adapter's back, so the list must be redrawn to
                // show the new item states.
                mSCSItemAdapter?.notifyDataSetChanged()
                (requireView().findViewById(R.id.secondary_function_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                    SecondaryFunctionItemModel.isAllItemChecked()
            }
        }
        (requireView().findViewById(R.id.sos_agree_to_all_checkbox) as CheckBox?)?.setOnClickListener { view ->
            (view as? CheckBox)?.isChecked?.let {
                SecondaryFunctionItemModel.updateOptionalItemCheckedState(
                    it,
                    SecondaryFunctionItemModel.mSOSItems
                )
                mSOSItemAdapter?.notifyDataSetChanged()
                (requireView().findViewById(R.id.secondary_function_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                    SecondaryFunctionItemModel.isAllItemChecked()
            }
        }
        (requireView().findViewById(R.id.diagnostic_agree_to_all_checkbox) as CheckBox?)?.setOnClickListener { view ->
            (view as? CheckBox)?.isChecked?.let {
                SecondaryFunctionItemModel.updateOptionalItemCheckedState(
                    it,
                    SecondaryFunctionItemModel.mDiagnosticItems
                )
                mDiagnosticItemAdapter?.notifyDataSetChanged()
                (requireView().findViewById(R.id.secondary_function_agree_to_all_checkbox) as CheckBox?)?.isChecked =
                    SecondaryFunctionItemModel.isAllItemChecked()
            }
        }
        (requireView().findViewById(R.id.secondary_function_agree_to_all_checkbox) as CheckBox?)?.setOnClickListener { view ->
            (view as? CheckBox)?.isChecked?.let {
                // The page-wide box writes its state into all four lists, including BnR, which has
                // no section box. The three section boxes are then set to the same value directly
                // instead of being recomputed.
                SecondaryFunctionItemModel.updateOptionalItemCheckedState(
                    it,
                    SecondaryFunctionItemModel.mBnRItems
                )
                SecondaryFunctionItemModel.updateOptionalItemCheckedState(
                    it,
                    SecondaryFunctionItemModel.mSCSItems
                )
                SecondaryFunctionItemModel.updateOptionalItemCheckedState(
                    it,
                    SecondaryFunctionItemModel.mSOSItems
                )
                SecondaryFunctionItemModel.updateOptionalItemCheckedState(
                    it,
                    SecondaryFunctionItemModel.mDiagnosticItems
                )
                mBnRItemAdapter?.notifyDataSetChanged()
                mSCSItemAdapter?.notifyDataSetChanged()
                mSOSItemAdapter?.notifyDataSetChanged()
                mDiagnosticItemAdapter?.notifyDataSetChanged()
                (requireView().findViewById(R.id.scs_agree_to_all_checkbox) as CheckBox?)?.isChecked = it
                (requireView().findViewById(R.id.sos_agree_to_all_checkbox) as CheckBox?)?.isChecked = it
                (requireView().findViewById(R.id.diagnostic_agree_to_all_checkbox) as CheckBox?)?.isChecked = it
            }
        }
    }

    private fun initButtons() {
        (requireView().findViewById(R.id.continue_button) as Button?)?.setOnClickListener {
            // Saving happens only on continue. Skip leaves the host preferences and the connection
            // setting untouched, whatever the boxes show.
            saveOptionalSecondaryFunctionItems()
            finishCurrentStep(false)
        }
        (requireView().findViewById(R.id.skip_button) as Button?)?.setOnClickListener {
            finishCurrentStep(true)
        }
    }

    private fun saveOptionalSecondaryFunctionItems() {

        // Each group collapses to one boolean from isSecondaryFunctionAllChecked over its list.
        // BnR and SOS are stored under keys that end with the device address.
        val bnrChecked =
            SecondaryFunctionItemModel.isSecondaryFunctionAllChecked(SecondaryFunctionItemModel.mBnRItems)
        HostManagerInterface.getInstance()
            .updatePreference(mBTAddress, "SECONDARY_FUNCTION_BNR_" + mBTAddress, bnrChecked.toString())

        val scsChecked =
            SecondaryFunctionItemModel.isSecondaryFunctionAllChecked(SecondaryFunctionItemModel.mSCSItems)
        // The SCS result is not stored as a preference. It is sent as a request3GConnectionSetting
        // call instead.
        HostManagerInterface.getInstance().request3GConnectionSetting(scsChecked)

        val sosChecked =
            SecondaryFunctionItemModel.isSecondaryFunctionAllChecked(SecondaryFunctionItemModel.mSOSItems)
        HostManagerInterface.getInstance()
            .updatePreference(mBTAddress, "SECONDARY_FUNCTION_SOS_" + mBTAddress, sosChecked.toString())

        val diagnosticChecked =
            SecondaryFunctionItemModel.isSecondaryFunctionAllChecked(SecondaryFunctionItemModel.mDiagnosticItems)
        // Unlike BnR and SOS, the diagnostic result uses the fixed key "ErrorLog" with no address
        // suffix.
        HostManagerInterface.getInstance()
            .updatePreference(mBTAddress, "ErrorLog", diagnosticChecked.toString())

        HostManagerInterface.getInstance().HMlogging(
            TAG, "saveOptionalSecondaryFunctionItems() bnrChecked : " +
                    bnrChecked + " scsChecked : " + scsChecked + " sosChecked : " + sosChecked +
                    " diagnosticChecked : " + diagnosticChecked
        )
    }

    // The lists sit inside the page's scroll view, so they never scroll themselves
    private fun getLayoutManager(): LinearLayoutManager {
        // Both scroll directions are turned off, so the lists lay out all their items at full
        // height inside the page's scroll view.
        return object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
    }

    private fun finishCurrentStep(isSkip: Boolean) {
        // This check runs again here rather than using a stored result, so it reflects the
        // wearable feature and model state at the moment the page ends.
        if (supportChinaDelta()) {
            (activity as? HMLaunchActivity)?.updateFragment(
                2013,
                arguments
            )
        } else {
            // The terms process is ended directly here, and onDestroy then releases TncEndManager
            // on this same branch.
            TncEndManager.setEULACheckedValToPrefForChina(null)
            TncEndManager.finishTncProcess()
        }
    }

    private fun supportChinaDelta(): Boolean {
        // The feature value is compared case-insensitively to "true", so "TRUE" counts as true. A
        // null value or any other text makes the result false, whatever isChildModel-style checks
        // say. Both the voicecall feature and isChinaModel must hold.
        val isLTEModel = HostManagerUtils.getSupportFeatureWearable(mBTAddress, "voicecall")
        val result = (("true").equals(isLTEModel, true) &&
                HostManagerUtils.isChinaModel(activity))
        HostManagerInterface.getInstance()
            .HMlogging(TAG, "supportChinaDelta() result : " + result + ", isLTEModel : " + isLTEModel)
        return result
    }
}
