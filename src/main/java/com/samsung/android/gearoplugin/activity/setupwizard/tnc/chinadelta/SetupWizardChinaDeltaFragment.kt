/*
 * Shows a terms step of setup with a list of optional items and a next button. After the view is
 * created, init sizes the body layout, builds the items from ChinaDeltaItemModel into a list that
 * does not scroll, and links the adapter's select-all callback to the next button's state.
 * Pressing next saves the last operator item's checked state through TncEndManager and ends the
 * terms process. onDestroy calls TncEndManager.release. Two public methods open detail fragments
 * on HMLaunchActivity.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.HMLaunchActivity
import com.samsung.android.gearoplugin.activity.setupwizard.SpacingDecoration
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncEndManager
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncOptionalItemAdapter
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils

class SetupWizardChinaDeltaFragment : Fragment() {
    private val TAG = "OOB:" + SetupWizardChinaDeltaFragment::class.simpleName
    /**
     * Set in init and then used to register the select-all callback.
     */
    private var mOptionalItemAdapter: TncOptionalItemAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.setupwizard_china_delta_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        TncEndManager.release()
    }

    private fun init() {
        // The body layout takes the width returned by SetupWizardUtils, in place of the width set
        // in the XML.
        val legalWidth = SetupWizardUtils.getProperLegalWidth(activity)
        val bodyLayout = requireView().findViewById<ConstraintLayout>(R.id.tnc_body_layout)
        bodyLayout?.layoutParams?.apply {
            width = legalWidth
        }

        // The list is laid out in full inside the page, so it never scrolls by itself
        val optionalLayoutManager = object : LinearLayoutManager(activity, VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = false
        }

        // The model must be filled before the adapter is built, because the adapter is given
        // ChinaDeltaItemModel.items.
        ChinaDeltaItemModel.initModel(activity, this@SetupWizardChinaDeltaFragment)
        mOptionalItemAdapter = TncOptionalItemAdapter(activity, ChinaDeltaItemModel.items)

        val optionalRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.china_delta_optional_recyclerview)
        optionalRecyclerView?.apply {
            layoutManager = optionalLayoutManager
            addItemDecoration(
                SpacingDecoration(
                    resources.getDimensionPixelSize(
                        R.dimen.setupwizard_tnc_option_item_margin
                    )
                )
            )
            adapter = mOptionalItemAdapter
        }

        // A true value makes the next button enabled, clickable and fully opaque. A false value
        // disables it and dims it to 0.4 alpha.
        mOptionalItemAdapter?.registerSelectAllCallbackListener {
            requireView().findViewById<Button>(R.id.next_button)?.isEnabled = it
            requireView().findViewById<Button>(R.id.next_button)?.isClickable = it
            if (it) {
                requireView().findViewById<Button>(R.id.next_button)?.alpha = 1.0f
            } else {
                requireView().findViewById<Button>(R.id.next_button)?.alpha = 0.4f
            }
        }

        requireView().findViewById<Button>(R.id.next_button)?.setOnClickListener {
            // last() throws if mOperatorItems is empty. It is filled by initModels at the end of
            // init, which runs before any click can arrive.
            val operatorItem = ChinaDeltaOperatorModel.mOperatorItems.last()
            HostManagerInterface.getInstance().HMlogging(
                TAG,
                "next button is pressed .. CU operator is checked ? " + operatorItem.mIsChecked
            )
            // The checked state is stored before finishTncProcess runs.
            TncEndManager.setEULACheckedValToPrefForChina(operatorItem.mIsChecked)
            TncEndManager.finishTncProcess()
        }

        ChinaDeltaOperatorModel.initModels(activity)
    }

    /**
     * The fragment's own arguments are passed on, or an empty Bundle if there are none. Nothing
     * happens if the host activity is not an HMLaunchActivity.
     */
    fun showRegistrationWithNetworkOperators() {
        (activity as? HMLaunchActivity)?.addFragment(
            ChinaDeltaRegistrationFragment(),
            arguments ?: Bundle()
        )
    }

    /**
     * Passes the same arguments as showRegistrationWithNetworkOperators, but opens
     * ChinaDeltaCollectionFragment.
     */
    fun showCollectionWatchInformation() {
        (activity as? HMLaunchActivity)?.addFragment(
            ChinaDeltaCollectionFragment(),
            arguments ?: Bundle()
        )
    }
}
