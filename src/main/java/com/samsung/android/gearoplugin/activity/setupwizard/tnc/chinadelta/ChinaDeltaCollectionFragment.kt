/*
 * Shows the network-operator list as a detail page of the China setup wizard, with its own
 * action-bar back button. The list is backed by ChinaDeltaOperatorModel.mOperatorItems, and the
 * adapter writes checkbox changes into those same items, so the states logged in onResume are the
 * ones the user last set. onCreateView only inflates the layout; the back button and the list are
 * wired in init, which onViewCreated calls once the view exists.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.OnSetupWizardBackKeyListener
import com.samsung.android.gearoplugin.util.HostManagerUtils

class ChinaDeltaCollectionFragment : Fragment(), OnSetupWizardBackKeyListener {
    val TAG = "OOB:" + ChinaDeltaCollectionFragment::class.simpleName
    private var mOptionalItemAdapter: ChinaDeltaOperatorListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.setupwizard_china_delta_collection_detail_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view is non-null at this point because onCreateView has returned it; init relies on the
        // same guarantee for its findViewById calls.
        HostManagerUtils.adjustLogoMargin(this.view!!.findViewById<LinearLayout>(R.id.detail_actionbar_layout))

        HostManagerInterface.getInstance().HMlogging(TAG, "onViewCreated() starts..")

        init()
    }

    override fun onResume() {
        super.onResume()

        ChinaDeltaOperatorModel.mOperatorItems.forEach {
            HostManagerInterface.getInstance().HMlogging(TAG, "onResume() ${it.mTitle} ** checked : ${it.mIsChecked}")
        }

    }

    private fun init() {
        val actionBarBackButton = view!!.findViewById<ImageView>(R.id.back_button)
        actionBarBackButton?.run {
            // Hands the tap to the activity's own back handling instead of managing fragments
            // here.
            setOnClickListener {
                activity?.onBackPressed()
            }
        }

        // Vertical list with scrolling disabled in both directions
        val myRadioGroupLayoutManager =
            object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
        // A new adapter is made each time the view is created, but it wraps the shared model list,
        // so checked states carry over when the view is recreated.
        mOptionalItemAdapter = ChinaDeltaOperatorListAdapter(ChinaDeltaOperatorModel.mOperatorItems)

        view!!.findViewById<RecyclerView>(R.id.operator_list_recyclerview)?.run {
            layoutManager = myRadioGroupLayoutManager
            adapter = mOptionalItemAdapter
        }
    }

    /**
     * Returns false for every call; this page adds no back-key behaviour of its own.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

}
