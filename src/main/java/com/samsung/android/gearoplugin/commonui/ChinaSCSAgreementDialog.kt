/*
 * Shows a consent dialog with two agreement checkboxes and an agree-to-all checkbox, and reports
 * which button was pressed to the listener before the dialog dismisses itself. onCreateDialog
 * inflates the layout and builds the AlertDialog. initViewItems then runs from onStart, after the
 * dialog is up, to look up the views, set the initial button state and wire the listeners. Each
 * details link opens a details dialog through the supplied FragmentManager.
 */
package com.samsung.android.gearoplugin.commonui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardConst
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta.ChinaTncDetailsDialogFragment

/**
 * mFragmentManager is used only to show the details dialogs, and mListener receives the agree or
 * disagree press.
 */
class ChinaSCSAgreementDialog(
    var mFragmentManager: FragmentManager,
    var mListener: IDialogButtonListener
) : DialogFragment() {

    /**
     * Both callbacks run before the dialog dismisses itself.
     */
    interface IDialogButtonListener {
        fun onPositiveButtonPressed()
        fun onNegativeButtonPressed()
    }

    /**
     * Assigned in onCreateDialog and read by initViewItems, so onStart must follow onCreateDialog.
     */
    lateinit var mDialog: AlertDialog
    var mView: View? = null
    var mPositiveButton: Button? = null
    var mNegativeButton: Button? = null
    var mDetails1: TextView? = null
    var mDetails2: TextView? = null
    var mCheckbox1: CheckBox? = null
    var mCheckbox2: CheckBox? = null
    var mAllCheckbox: CheckBox? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(
            activity!!,
            R.style.myDialogTheme
        )
        // If no inflater is available, mView stays null: the dialog then shows only its title and
        // buttons, and every view lookup below yields null.
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        if (inflater != null) {
            mView = inflater.inflate(R.layout.china_scs_agreement_dialog, null)
        }
        builder.setTitle(R.string.bnr_except_remoteconnection)
            .setView(mView)
            .setPositiveButton(R.string.privacypolicy_agree) { dialog, _ ->
                mListener.onPositiveButtonPressed()
                dialog?.dismiss()
            }
            .setNegativeButton(R.string.disagree) { dialog, _ ->
                mListener.onNegativeButtonPressed()
                dialog?.dismiss()
            }
            .setCancelable(false)
        mDialog = builder.create()
        // Outside taps do not dismiss the dialog, leaving the two buttons as the way to close it.
        mDialog.setCanceledOnTouchOutside(false)
        return mDialog
    }

    override fun onStart() {
        super.onStart()
        initViewItems()
    }

    private fun initViewItems() {
        mDetails1 = mView?.findViewById(R.id.collection_details)
        mDetails2 = mView?.findViewById(R.id.cross_border_details)
        mCheckbox1 = mView?.findViewById(R.id.collection_checkbox)
        mCheckbox2 = mView?.findViewById(R.id.cross_border_checkbox)
        mAllCheckbox = mView?.findViewById(R.id.agree_to_all_checkbox)
        // The positive button stays disabled until both agreements are checked
        mPositiveButton = mDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
        // Enabled here only when both agreements are already checked, so a fresh dialog cannot be
        // accepted early and a restarted dialog keeps the state of its checked boxes.
        mPositiveButton?.isEnabled = mCheckbox1?.isChecked == true && mCheckbox2?.isChecked == true

        // Adds an 18dp start margin and a 24dp end margin to the inflated content.
        val params = mView?.layoutParams as? FrameLayout.LayoutParams
        params?.setMarginStart(UIUtils.convertDpToPx(context, 18))
        params?.setMarginEnd(UIUtils.convertDpToPx(context, 24))
        mView?.layoutParams = params

        // Each details link opens the details dialog for its own agreement type, shown with an
        // empty tag.
        initDetailsText(mDetails1) {
            ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SCS_COLLECTION_PERSONAL_INFORMATION).show(
                mFragmentManager, ""
            )
        }
        initDetailsText(mDetails2) {
            ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SCS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION).show(
                mFragmentManager, ""
            )
        }
        initAllCheckbox()
    }

    private fun initAllCheckbox() {
        // Checking one box checks agree-to-all only when the other box is already checked;
        // unchecking either box clears agree-to-all and disables the button.
        mCheckbox1?.setOnCheckedChangeListener { _, isChecked ->
            val agreedToAll = if (isChecked && mCheckbox2?.isChecked == true) true else false
            mAllCheckbox?.isChecked = agreedToAll
            mPositiveButton?.isEnabled = agreedToAll
        }

        mCheckbox2?.setOnCheckedChangeListener { _, isChecked ->
            val agreedToAll = if (mCheckbox1?.isChecked == true && isChecked) true else false
            mAllCheckbox?.isChecked = agreedToAll
            mPositiveButton?.isEnabled = agreedToAll
        }

        // This uses a click listener, so the programmatic isChecked changes above do not fire it.
        // Example: clicking it on with both boxes off sets box 1 first, whose listener briefly
        // clears agree-to-all; setting box 2 then restores it to checked and enabled.
        mAllCheckbox?.setOnClickListener {
            val agreedToAll = mAllCheckbox?.isChecked == true
            mCheckbox1?.isChecked = agreedToAll
            mCheckbox2?.isChecked = agreedToAll
            mPositiveButton?.isEnabled = agreedToAll
        }
    }

    private fun initDetailsText(details: TextView?, action: () -> Unit) {
        val detailsStr: String = getString(R.string.setupwizard_tnc_optional_details)
        val ss = SpannableStringBuilder(detailsStr)
        // A single span covers the whole details string, so any tap on the text runs the action.
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                action.invoke()
            }
            // Overriding without calling super keeps only the underline and leaves the text colour
            // unchanged.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }, 0, detailsStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        details?.run {
            text = ss
            isClickable = true
            // LinkMovementMethod is what delivers taps to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight avoids a coloured flash when the link is tapped.
            highlightColor = 0
        }
    }
}
