/*
 * Fragment that shows an EULA detail screen during setup. It inflates its layout, adjusts the logo
 * margin of its action bar, and fills the content TextView from SetupWizardUtils.getEulaDetailText
 * using the host activity. It also wires a back image to the host activity's back press. Its own
 * onBackPressed hook simply returns false.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.OnSetupWizardBackKeyListener
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.gearoplugin.util.HostManagerUtils

class SetupWizardEulaDetailFragment : Fragment(), OnSetupWizardBackKeyListener {
    private val TAG = "OOB:" + SetupWizardEulaDetailFragment::class.simpleName
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.setupwizard_eula_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() returns the view that onCreateView just inflated, so the !! holds inside
        // onViewCreated.
        HostManagerUtils.adjustLogoMargin(getView()!!.findViewById<LinearLayout>(R.id.eula_detail_actionbar_layout))
        val descContent = getView()!!.findViewById<TextView>(R.id.content_desc)
        // This null check covers a layout without content_desc; in that case, the text is left as
        // inflated.
        if (descContent != null) {
            descContent.text = SetupWizardUtils.getEulaDetailText(activity)
        }
        val backButton = getView()!!.findViewById<ImageView>(R.id.back_button)
        // Routes the on-screen back button through the activity's back handling and does nothing
        // if the fragment is detached.
        backButton?.setOnClickListener { getActivity()?.onBackPressed() }
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
