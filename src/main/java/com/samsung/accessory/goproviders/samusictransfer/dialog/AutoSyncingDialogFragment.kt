/*
 * Shows an alert with a message only, whose single OK button finishes the hosting activity and
 * then dismisses itself. show() logs when debugging is enabled and adds a new instance under a
 * fixed tag on every call. It does not check for an existing one first, so repeated calls each add
 * another dialog.
 */
package com.samsung.accessory.goproviders.samusictransfer.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseAlertDialog
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent

class AutoSyncingDialogFragment : BaseDialogFragment() {
    companion object {
        private const val TAG = "AutoSyncingDialogFragment"

        fun show(fm: FragmentManager) {
            // Logging happens only in DEV builds or when appLogLevel is 3 or lower.
            if (DEV || appLogLevel <= 3) {
                Log.d(Logger.buildTag("Ui"), "AutoSyncingDialogFragment show()".prependIndent())
            }
            AutoSyncingDialogFragment().show(fm, "AutoSyncingDialogFragment")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog returned by super is discarded, and the builder below supplies the real one.
        super.onCreateDialog(savedInstanceState)
        val context = requireActivity()

        return BaseAlertDialog.Builder(context)
            .apply {
                setTitle(null)
                setMessage(R.string.auto_sync_dialog_message)

                setPositiveButton(R.string.ok) { _, _ ->
                    logger.d { "onClick() ok".prependIndent() }
                    // Finishing comes first, so OK always ends the screen, not just the dialog.
                    requireActivity().finish()
                    dismiss()
                }

                // Because touching outside cannot close the dialog, tapping OK is the way this
                // code ends it.
                setCanceledOnTouchOutside(false)
            }.create()
    }
}
