/*
 * Tells the user that unsupported files won't be added to the watch and, on OK, manually sends the
 * ids that are supported. OK only dismisses the dialog and leaves the activity open, while Cancel
 * finishes the activity. `show` stores the ids in the arguments and does nothing if a fragment
 * with the same tag already exists.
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
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager

class UnSupportFormatShareDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * This is the same tag string as the auto-save dialog, so within one fragment manager only
         * one of the two can be present.
         */
        private const val TAG = "UnSupportFormatDialogFragment"
        private const val SUPPORTED_IDS = "support_ids"

        /**
         * Unlike the auto-save dialog, there is no lifecycle check here. Callers must invoke this
         * while the manager's state is not yet saved, or the commit inside `show` throws.
         */
        fun show(fm: FragmentManager, supportIds: LongArray) {
            if (DEV || appLogLevel <= 3) {
                Log.d(Logger.buildTag(TAG), "show - supportIds(${supportIds.joinToString()})".prependIndent(0))
            }
            // If a fragment with the tag already exists, the call returns early and the new ids
            // are dropped rather than replacing the shown ones.
            if (fm.findFragmentByTag(TAG) != null) {
                if (DEV || appLogLevel <= 3) {
                    Log.d(Logger.buildTag(TAG), "show - TAG is exist".prependIndent(0))
                }
                return
            }

            val newFragment = UnSupportFormatShareDialogFragment()
            val args = Bundle()
            args.putLongArray(SUPPORTED_IDS, supportIds)
            newFragment.arguments = args
            newFragment.show(fm, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val context = requireActivity()
        val dialogBuilder = BaseAlertDialog.Builder(context)
        dialogBuilder.setTitle(null)
        dialogBuilder.setMessage(R.string.unsupported_files_wont_added_to_watch)
        dialogBuilder.setPositiveButton(R.string.ok) { _, _ ->
            logger.d { "onClick() ok" }
            val args = arguments
            if (args != null) {
                // Despite its name, this array holds the supported ids passed to `show`, not
                // playlist ids.
                val playlistIds = args.getLongArray(SUPPORTED_IDS)
                if (playlistIds != null) {
                    TransferManager.sendFilesManual(dialogBuilder.context, playlistIds)
                }
            }
            // The activity stays open after OK, unlike Cancel and unlike the auto-save dialog.
            dismiss()
        }
        dialogBuilder.setNegativeButton(R.string.cancel) { _, _ ->
            logger.d { "onClick() cancel" }
            // `requireActivity` throws if the fragment is detached at click time. The activity is
            // finished before the dialog is dismissed.
            requireActivity().finish()
            dismiss()
        }
        dialogBuilder.setCanceledOnTouchOutside(false)
        return dialogBuilder.create()
    }
}
