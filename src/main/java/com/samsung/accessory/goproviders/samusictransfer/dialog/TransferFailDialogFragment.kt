/*
 * Offers Retry or Cancel after tracks could not be added to the watch. Callers use the companion
 * show(), which adds the dialog to the parent's child fragment manager under a fixed tag. It is
 * added at once when the parent is resumed, or else by a one-shot observer on the parent's next
 * onResume. Retry asks TransferManager to resend and closes the dialog. Cancel stops the send,
 * finishes the host activity and then dismisses the dialog.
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
 * Dialog to display cancel and retry for fail transfer in Transfer.
 */
class TransferFailDialogFragment : BaseDialogFragment() {

    companion object {
        private const val TAG = "TransferFailDialogFragment"
        fun show(parent: BaseFragment) {
            // The debug line is logged only in DEV builds or when the app log level is 3 or lower.
            if (DEV || appLogLevel <= 3) {
                Log.d(Logger.buildTag("Ui"), "TransferFailDialogFragment show() isResumed =${parent.isResumed}".prependIndent(0))
            }
            // Prevent attempts to transact after onSaveInstanceState() - make it display after onResume().
            if (parent.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                val fm = parent.childFragmentManager
                if (fm.findFragmentByTag(TAG) == null) {
                    TransferFailDialogFragment().show(fm, TAG)
                }
            } else {
                // The parent is paused or stopped, so showing waits for the next onResume.
                parent.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        // The observer removes itself first, so one deferral never shows the
                        // dialog on later resumes.
                        parent.lifecycle.removeObserver(this)

                        val fm = parent.childFragmentManager
                        // Checks again, since a dialog with this tag may have been added during
                        // the wait.
                        if (fm.findFragmentByTag(TAG) == null) {
                            TransferFailDialogFragment().show(fm, TAG)
                        }
                    }
                })
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base result is ignored; the dialog is built by BaseAlertDialog.Builder instead.
        super.onCreateDialog(savedInstanceState)

        val context = requireActivity()
        return BaseAlertDialog.Builder(context).apply {

            setMessage(R.string.couldnt_add_tracks_to_watch)
            setPositiveButton(R.string.retry) { _, _ ->
                val logger = this@TransferFailDialogFragment.logger
                if (DEV || logger.logLevel <= 3 || logger.forceLog) {
                    Log.d(logger.tagInfo, logger.preLog + "onClick() retry".prependIndent(0))
                }
                // Asks for the same files to be sent again before closing.
                TransferManager.retrySendFiles(this.context)
                dismiss()
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                val logger = this@TransferFailDialogFragment.logger
                if (DEV || logger.logLevel <= 3 || logger.forceLog) {
                    Log.d(logger.tagInfo, logger.preLog + "onClick() cancel".prependIndent(0))
                }
                TransferManager.cancelSendFiles(this.context)
                // Cancel closes the whole host screen, not just the dialog, after stopping the
                // send.
                requireActivity().finish()
                dismiss()
            }

            // Touches outside the dialog don't close it.
            setCanceledOnTouchOutside(false)

        }.create()
    }
}
