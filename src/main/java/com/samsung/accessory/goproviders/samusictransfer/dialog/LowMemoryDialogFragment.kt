/*
 * Tells the user that tracks can't be added because memory is low, and offers a single OK button.
 * Pressing OK cancels the pending file sends and turns off the auto-sync preference. show() adds
 * the dialog under one fixed tag in the parent's child fragment manager, either immediately if the
 * parent is resumed or on the parent's next resume.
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
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager

class LowMemoryDialogFragment : BaseDialogFragment() {
    /**
     * Created lazily because requireContext() throws until the fragment is attached. NONE skips
     * locking, since the property is read only from the OK click listener.
     */
    private val preferenceRepository: PreferenceRepository by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceRepository.get(requireContext()) // [NOTE] 생성시 Activity가 lateinit 이므로 지연해야 됨.
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val activity = requireActivity()
        val builder = BaseAlertDialog.Builder(activity)
        builder.setTitle(R.string.cant_add_tracks_header)
        builder.setMessage(R.string.low_memory_auto_content)
        // The OK button is the only place that cancels transfers and clears auto-sync; closing the
        // dialog any other way changes neither.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            if (DEV || logger.logLevel <= 3 || logger.forceLog) {
                Log.d(logger.tagInfo, logger.preLog + "onClick() ok".prependIndent(0))
            }
            TransferManager.cancelSendFiles(builder.context)
            preferenceRepository.isAutoSync = false
            dismiss()
        }

        // Outside touches are ignored, so the user must press OK or use the back key to close the
        // dialog.
        builder.setCanceledOnTouchOutside(false)

        return builder.create()
    }

    companion object {
        private const val TAG = "LowMemoryDialogFragment"

        /**
         * One fixed TAG means at most one such dialog is registered at a time. A call while it is
         * already present does nothing.
         */
        fun show(parent: BaseFragment) {
            if (DEV || appLogLevel <= 3) {
                Log.d(Logger.buildTag("Ui"), "$TAG show() isResumed =${parent.isResumed}".prependIndent(0))
            }
            if (parent.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                parent.childFragmentManager.apply {
                    if (findFragmentByTag(TAG) == null) {
                        LowMemoryDialogFragment().show(this, TAG)
                    }
                }
                return
            }
            // Not resumed yet: show once the parent reaches RESUMED
            parent.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    // The observer detaches itself first, so the deferred show runs once, on the
                    // first resume after the call.
                    parent.lifecycle.removeObserver(this)
                    parent.childFragmentManager.apply {
                        if (findFragmentByTag(TAG) == null) {
                            LowMemoryDialogFragment().show(this, TAG)
                        }
                    }
                }
            })
        }
    }
}
