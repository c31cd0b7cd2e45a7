/*
 * Shows a dialog with a title and a description for one China terms-and-conditions secondary
 * function type, plus an OK button that only closes it. The type given at construction, or
 * restored from saved state in onCreate, decides in onCreateDialog which string resources fill the
 * title and the message. onSaveInstanceState writes the type back out, so a recreated fragment
 * shows the same text. The message goes into an inflated custom layout whose text view can follow
 * tapped links.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardConst.ChinaSecondaryFunctionType
import com.samsung.android.hostmanager.log.HMLog

/**
 * mType is a constructor argument, so it is not saved in arguments; it is kept in the saved
 * instance state so that the no-argument constructor used by the system can restore it.
 */
class ChinaTncDetailsDialogFragment(var mType:ChinaSecondaryFunctionType) : DialogFragment() {
    val TAG = "OOB:ChinaTncDetailsDialogFragment"
    private val KEY_TYPE = "china_tnc_details_type"

    /**
     * The no-argument constructor defaults to the first declared constant. When saved state holds
     * a type, onCreate replaces that default, so the earlier type is shown again after recreation.
     */
    constructor() : this(ChinaSecondaryFunctionType.values()[0])

    /**
     * onCreate runs before onCreateDialog, so the restored type is set before any text is chosen.
     * If the key is missing or holds a value of another type, mType is left as it was.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState?.getSerializable(KEY_TYPE) as? ChinaSecondaryFunctionType)?.let { mType = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the read in onCreate, which uses the same key.
        outState.putSerializable(KEY_TYPE, mType)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireActivity(), R.style.myDialogTheme)

        // Both start empty. A type that no branch below handles keeps them empty, giving a dialog
        // with a blank title and message.
        var desc = ""
        var title = ""

        // Titles are shared: four collection types use the same personal-information title and
        // four cross-border types use the same transfer title. Only the description tells them
        // apart.
        when(mType) {
            ChinaSecondaryFunctionType.BASIC_COLLECTION_PERSONAL_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_collection_personal_information)
                // Joins two strings with a blank line between them, so "A" and "B" become
                // "A\n\nB".
                desc = getString(R.string.setupwizard_china_tnc_basic_collection_details1) +
                        "\n\n" +
                        getString(R.string.setupwizard_china_tnc_basic_collection_details2)

            }
            ChinaSecondaryFunctionType.BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_cross_border_transfer)
                desc = getString(R.string.setupwizard_china_tnc_basic_cross_border_details)

            }
            ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_collection_personal_information)
                desc = getString(R.string.setupwizard_china_tnc_bnr_collection_details)

            }

            ChinaSecondaryFunctionType.SCS_COLLECTION_PERSONAL_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_collection_personal_information)
                desc = getString(R.string.setupwizard_china_tnc_scs_collection_details)

            }
            ChinaSecondaryFunctionType.SCS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_cross_border_transfer)
                desc = getString(R.string.setupwizard_china_tnc_scs_cross_border_details)

            }
            ChinaSecondaryFunctionType.DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_collection_personal_information)
                desc = getString(R.string.setupwizard_china_tnc_diagnostic_collection_details)

            }
            ChinaSecondaryFunctionType.DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_cross_border_transfer)
                desc = getString(R.string.setupwizard_china_tnc_diagnostic_cross_border_details)

            }

            ChinaSecondaryFunctionType.SOS_COLLECTION_SENSITIVE_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_collection_sensitive_information)
                desc = getString(R.string.setupwizard_china_tnc_sos_collection_sensitive_details)

            }

            ChinaSecondaryFunctionType.SOS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_cross_border_transfer)
                desc = getString(R.string.setupwizard_china_tnc_sos_cross_border_details)

            }
            ChinaSecondaryFunctionType.SOS_SHARING_PERSONAL_INFORMATION -> {
                title = getString(R.string.setupwizard_china_tnc_sharing_personal_information)
                desc = getString(R.string.setupwizard_china_tnc_sos_sharing_details)

            }
            else -> {
                // Any other constant is only logged, and title and desc stay empty.
                HMLog.i(TAG, "ChinaTncDetailsDialogFragment() else Type : $mType")

            }
        }

        builder.setTitle(title)

        // If the fragment has no activity or the cast fails, dialogView is null, and the dialog is
        // built without the custom view, so desc is never shown.
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        // Inflated with no parent because the dialog attaches the view through setView.
        val dialogView = inflater?.inflate(R.layout.setupwizard_detail_dialog_layout, null)
        if (dialogView != null) {
            val descTextView = dialogView.findViewById<TextView>(R.id.message_text)
            if (descTextView != null) {
                descTextView.text = desc
                // Lets the text view act on tapped link spans in the message.
                descTextView.movementMethod = LinkMovementMethod.getInstance()
            }
            builder.setView(dialogView)
        }
        // The button only dismisses the dialog and reports no result to any caller.
        builder.setPositiveButton(getString(R.string.ok)
        ) { dialogInterface, _ ->
            dialogInterface?.dismiss()
        }
        return builder.create()
    }
}
