/*
 * Shows the setup wizard's privacy consent detail screen and, in the CHINA terms mode, lets the
 * user open a dialog with the full privacy policy. onCreateView inflates the layout. onViewCreated
 * then swaps in Korean titles when the display language is Korean, fills the description according
 * to the "tnc_mode" argument, makes its links tappable and sends the back button to the activity.
 * showPrivacyPolicyDetail is reached from the clickable span set up in the CHINA branch and builds
 * an AlertDialog from a custom layout.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.OnSetupWizardBackKeyListener
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.gearoplugin.util.HostManagerUtils
import java.util.Locale

class SetupWizardPrivacyDetailFragment : Fragment(), OnSetupWizardBackKeyListener {
    private val TAG = "OOB:" + SetupWizardPrivacyDetailFragment::class.simpleName

    /**
     * Reports the back key as not consumed by this fragment; what happens next is decided by the
     * caller of this listener.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.setupwizard_privacy_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBarLayout = requireView().findViewById<LinearLayout>(R.id.privacy_detail_actionbar_layout)
        HostManagerUtils.adjustLogoMargin(actionBarLayout)
        // The default locale's language name is rendered in English, so this check gives the same
        // answer whatever the current UI language is; only then are both titles replaced by a
        // fixed Korean string instead of resource text.
        if ("Korean".equals(Locale.getDefault().getDisplayLanguage(Locale.ENGLISH), ignoreCase = true)) {
            val actionBarTitleView = requireView().findViewById(R.id.privacy_detail_actionbar_title) as TextView?
            if (actionBarTitleView != null) {
                actionBarTitleView.text = "개인정보 수집•이용 동의서"
            }
            val contentTitleView = requireView().findViewById(R.id.content_title) as TextView?
            if (contentTitleView != null) {
                contentTitleView.text = "개인정보 수집•이용 동의서"
            }
        }
        // A missing arguments bundle and a missing key both fall back to "GDPR", so any value
        // other than exactly "CHINA" takes the else branch.
        val tncMode = arguments?.getString("tnc_mode") ?: "GDPR"
        HostManagerInterface.getInstance().HMlogging(TAG, "init() mode : $tncMode")
        if (tncMode == "CHINA") {
            // The clickable span is built only while the fragment is attached to an activity; if
            // the activity is null, the description keeps the layout's own text.
            activity?.let { activity ->
                val contentDescView = requireView().findViewById<TextView>(R.id.content_desc)
                val privacyPolicyNotice = SetupWizardUtils.getPrivacyNoticeForChina(activity)
                SetupWizardUtils.makeSingleClickableSpanText(resources, contentDescView,
                        privacyPolicyNotice, 1, 2) {
                    showPrivacyPolicyDetail()
                }
            }
        } else {
            val contentDescView = requireView().findViewById(R.id.content_desc) as TextView?
            if (contentDescView != null) {
                contentDescView.text = SetupWizardUtils.getPrivacyText(activity, true)
            }
        }

        // The view is looked up again after either branch, so links in both the span text and the
        // plain privacy text respond to taps; without a LinkMovementMethod, a TextView does not
        // pass clicks to its ClickableSpans.
        val contentDescView = requireView().findViewById(R.id.content_desc) as TextView?
        if (contentDescView != null) {
            contentDescView.movementMethod = LinkMovementMethod.getInstance()
        }

        val backButton = requireView().findViewById(R.id.back_button) as ImageView?
        if (backButton != null) {
            backButton.setOnClickListener { view -> activity?.onBackPressed() }
        }
    }

    /**
     * Shows a dialog whose title is the app name formatted into the detail-title string and whose
     * body is the China privacy policy text with tappable links; OK only dismisses it, and nothing
     * is shown if the fragment is detached from its activity.
     */
    fun showPrivacyPolicyDetail() {
        val appName = getString(R.string.gearmanager_app_name)
        val title = String.format(getString(R.string.setupwizard_privacy_policy_detail_title), appName)
        activity?.let { activity ->
            val builder = AlertDialog.Builder(activity, R.style.myDialogTheme)
            builder.setTitle(title)
            val layoutInflater = activity.let { activity -> activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) }
            // If the inflater service cannot be cast or inflation returns null, the dialog still
            // appears with its title and OK button but without a body.
            val layout = (layoutInflater as? LayoutInflater)?.inflate(R.layout.setupwizard_detail_dialog_layout, null)
            layout?.let {layout ->
                val messageView = layout.findViewById(R.id.message_text) as TextView?
                messageView?.let { messageView ->
                    messageView.text = activity.let { SetupWizardUtils.getPrivacyPolicyForChina(it) }
                    messageView.movementMethod = LinkMovementMethod.getInstance()
                }
                builder.setView(layout)
            }
            builder.setPositiveButton(activity.resources?.getString(R.string.ok)) { dialog, id ->
                dialog?.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }
}
