/*
 * Shows a full-screen registration notice as a step of the setup wizard. The layout is inflated
 * without attaching it to the container. Once the view exists, the header margin is adjusted and
 * then the text and back button are set up. The back button hands off to the host activity's back
 * handling, while the wizard's back-key callback returns false.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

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
import com.samsung.android.gearoplugin.util.HostManagerUtils

class ChinaDeltaRegistrationFragment : Fragment(), OnSetupWizardBackKeyListener {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.setupwizard_china_delta_registration_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs in onViewCreated because requireView throws if it is called before the view is
        // created.
        HostManagerUtils.adjustLogoMargin(requireView().findViewById<LinearLayout>(R.id.detail_actionbar_layout))
        init()
    }

    private fun init() {
        // The safe call means a layout with no back_button simply gets no click handler.
        requireView().findViewById<ImageView>(R.id.back_button)?.setOnClickListener {
            activity?.onBackPressed()
        }
        val lineBreak = "\n"
        // Two newlines put an empty line between the two phrases, so the text reads phrase1, blank
        // line, phrase2.
        val delemation = lineBreak + lineBreak
        val message = getString(R.string.china_delta_registration_phrase1) + delemation +
                getString(R.string.china_delta_registration_phrase2)
        requireView().findViewById<TextView>(R.id.registration_legal_description)?.apply {
            text = message
        }
    }

    /**
     * Always returns false, so this fragment never reports the wizard back key as consumed.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
