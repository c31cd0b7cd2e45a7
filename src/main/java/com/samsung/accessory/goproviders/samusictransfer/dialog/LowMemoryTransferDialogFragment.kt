/*
 * Shows a dialog telling the user that tracks can't be added for lack of space, and cancels the
 * pending send through TransferManager when OK is tapped. Callers use the companion show(), which
 * adds the dialog to the parent's child fragment manager under a fixed tag. The dialog is added at
 * once if the parent is resumed; otherwise a one-shot lifecycle observer adds it on the parent's
 * next onResume. Both paths skip showing if a fragment with that tag is already found.
 */
package com.samsung.accessory.goproviders.samusictransfer.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseAlertDialog
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager

/**
 * Dialog shown when tracks can't be added for lack of space; OK cancels the transfer.
 */
class LowMemoryTransferDialogFragment: BaseDialogFragment(){

    companion object {
        private const val TAG = "LowMemoryDialogFragment"
        fun show(parent: BaseFragment) {
            // The debug line is logged only in DEV builds or when the app log level is 3 or lower.
            if (DEV || appLogLevel <= 3) {
                Log.d(Logger.buildTag("Ui"), "${TAG} show() isResumed =${parent.isResumed}".prependIndent(0))
            }
            // Prevent attempts to transact after onSaveInstanceState() - make it display after onResume().
            if (parent.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                val fm = parent.childFragmentManager
                if (fm.findFragmentByTag(TAG) == null) {
                    LowMemoryTransferDialogFragment().show(fm, TAG)
                }
            }
            else {
                // The parent is not resumed yet, so showing waits for its next onResume.
                parent.lifecycle.addObserver(object: DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        // The observer removes itself first, so each deferral shows the dialog
                        // once rather than on every later resume.
                        parent.lifecycle.removeObserver(this)

                        val fm = parent.childFragmentManager
                        // Checks the tag again because a dialog may have been added while this one
                        // was waiting.
                        if (fm.findFragmentByTag(TAG) == null) {
                            LowMemoryTransferDialogFragment().show(fm, TAG)
                        }
                    }
                })
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base result is ignored; the returned dialog comes from BaseAlertDialog.Builder
        // below.
        super.onCreateDialog(savedInstanceState)

        val context = requireActivity()
        return BaseAlertDialog.Builder(context).apply {

            setTitle(R.string.cant_add_tracks_header)
            setMessage(R.string.delete_items_and_try_again)

            setPositiveButton(R.string.ok) { _, _ ->
                val logger = this@LowMemoryTransferDialogFragment.logger
                if (DEV || logger.logLevel <= 3 || logger.forceLog) {
                    Log.d(logger.tagInfo, logger.preLog + "onClick() ok".prependIndent(0))
                }
                // Stops the pending send first, then closes the dialog.
                TransferManager.cancelSendFiles(this.context)
                dismiss()
            }

            // Touches outside the dialog don't close it.
            setCanceledOnTouchOutside(false)
        }.create()
    }
}
