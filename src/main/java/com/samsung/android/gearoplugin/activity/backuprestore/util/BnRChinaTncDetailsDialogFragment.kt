/*
 * Shows an alert dialog with a title, a message and an OK button for a China secondary-function
 * type. The type is saved in the instance state and restored in onCreate, before the dialog is
 * built. Only the personal-information collection type gets text. Any other type leaves the title
 * and message empty.
 */
package com.samsung.android.gearoplugin.activity.backuprestore.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.samsung.android.gearoplugin.R

class BnRChinaTncDetailsDialogFragment(
    var mType: ChinaSecondaryFunctionType) : DialogFragment() {
    private val KEY_TYPE = "bnr_china_tnc_details_type"

    /**
     * The no-arg constructor lets the framework recreate the fragment; the type stays NONE until
     * onCreate restores the saved value.
     */
    constructor() : this(ChinaSecondaryFunctionType.NONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState?.getSerializable(KEY_TYPE) as? ChinaSecondaryFunctionType)?.let { mType = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a recreated fragment shows the same text.
        outState.putSerializable(KEY_TYPE, mType)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!, R.style.myDialogTheme)

        var title = ""
        var message = ""

        when (mType) {
            ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION -> {
                title = getString(R.string.bnr_china_tnc_collection_personal_information)
                message = getString(R.string.bnr_china_tnc_bnr_collection_details)
            }
            else -> {
            }
        }

        builder.setTitle(title)
        // If the layout cannot be inflated, the dialog shows only the title and the button.
        val itemText =
            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)?.let { service ->
                (service as? LayoutInflater)?.inflate(
                    R.layout.bnr_tnc_detail_dialog_layout,
                    null
                )
            } ?: null as View?
        itemText?.let {
            itemText.findViewById<TextView?>(R.id.message_text)?.run {
                text = message
                // Lets links in the message respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
            builder.setView(it)
        }

        builder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            dialog?.dismiss()
        }

        return builder.create()
    }
}
