/*
 * Warns that playlists contain files in an unsupported format and, on OK, starts an automatic
 * transfer of the given playlist ids before closing the hosting activity. Cancel also closes the
 * activity, but without transferring anything. The companion `show` adds the dialog to the parent
 * fragment's child fragment manager. If the parent is not yet resumed, `show` waits for its next
 * resume. The ids travel in the fragment arguments and are read back only when OK is clicked.
 */
package com.samsung.accessory.goproviders.samusictransfer.dialog

import android.app.Dialog
import android.content.Context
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

class UnSupportFormatAutoSaveDialogFragment : BaseDialogFragment() {

    companion object {
        private const val TAG = "UnSupportFormatDialogFragment"
        private const val PLAYLIST_IDS = "playlist_ids"

        /**
         * The TAG check keeps a second copy from stacking. The share dialog uses the same TAG
         * string, so in one fragment manager either dialog blocks the other.
         */
        fun show(parent: BaseFragment, playlistIds: LongArray) {
            if (DEV || appLogLevel <= 3) {
                Log.d(Logger.buildTag("Ui"), ("UnSupportFormatDialogFragment show() isResumed =" + parent.isResumed).prependIndent(0))
            }
            // `DialogFragment.show` commits a transaction, which throws once the manager's state
            // is saved. Showing only at RESUMED or later avoids that.
            if (parent.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                val fm = parent.childFragmentManager
                if (fm.findFragmentByTag(TAG) == null) {
                    val fragment = UnSupportFormatAutoSaveDialogFragment()
                    val args = Bundle()
                    args.putLongArray(PLAYLIST_IDS, playlistIds)
                    fragment.arguments = args
                    fragment.show(fm, TAG)
                }
            } else {
                // Defer showing until the parent is resumed
                parent.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        // Removing the observer first makes the deferral one-shot. Otherwise every
                        // later resume would show the dialog again after it had been dismissed.
                        parent.lifecycle.removeObserver(this)
                        val fm = parent.childFragmentManager
                        // Several deferred `show` calls each register their own observer. The tag
                        // check lets only the first one that runs add the dialog.
                        if (fm.findFragmentByTag(TAG) == null) {
                            val fragment = UnSupportFormatAutoSaveDialogFragment()
                            val args = Bundle()
                            args.putLongArray(PLAYLIST_IDS, playlistIds)
                            fragment.arguments = args
                            fragment.show(fm, TAG)
                        }
                    }
                })
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // `requireActivity` throws if the fragment is not attached to an activity.
        val context: Context = requireActivity()
        val dialogBuilder = BaseAlertDialog.Builder(context)
        dialogBuilder.setTitle(null)
        dialogBuilder.setMessage(R.string.unsupported_file_format_playlist)
        dialogBuilder.setPositiveButton(R.string.ok) { _, _ ->
            logger.d { "onClick() ok" }
            val args = arguments
            // If the arguments or the id array are missing, no transfer starts, but the dialog is
            // still dismissed and the activity still finished.
            if (args != null) {
                val playlistIds = args.getLongArray(PLAYLIST_IDS)
                if (playlistIds != null) {
                    TransferManager.sendFilesAuto(dialogBuilder.context, playlistIds)
                }
            }
            dismiss()
            // If the fragment is already detached, `activity` is null and `finish` is skipped.
            activity?.finish()
        }
        dialogBuilder.setNegativeButton(R.string.cancel) { _, _ ->
            logger.d { "onClick() cancel" }
            dismiss()
            activity?.finish()

        }
        // Touching outside the dialog does not dismiss it, so one of the two buttons ends the
        // flow.
        dialogBuilder.setCanceledOnTouchOutside(false)
        return dialogBuilder.create()
    }
}
