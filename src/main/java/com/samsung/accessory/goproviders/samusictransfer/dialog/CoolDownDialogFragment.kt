/*
 * Shows an alert explaining that tracks cannot be transferred, whose OK button asks
 * FinishHandingLiveData to finish the activity before it dismisses itself. show() returns early
 * when a fragment with TAG is already registered, so it avoids a duplicate dialog.
 */
package com.samsung.accessory.goproviders.samusictransfer.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseAlertDialog
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseDialogFragment
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.ui.event.FinishHandingLiveData

class CoolDownDialogFragment : BaseDialogFragment() {
    companion object {
        private const val TAG = "CoolDownDialogFragment"

        fun show(fm: FragmentManager) {
            // The same TAG is used both for this lookup and in show(fm, TAG), so the two must stay
            // equal.
            if (fm.findFragmentByTag(TAG) != null) {
                return
            }
            CoolDownDialogFragment().show(fm, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val context = requireActivity()

        return BaseAlertDialog.Builder(context)
            .apply {
                setTitle(R.string.cant_transfer_tracks)
                setMessage(R.string.cool_down_explanation)

                setPositiveButton(R.string.ok) { _, _ ->
                    logger.d { "onClick() ok".prependIndent() }
                    // The activity is finished through FinishHandingLiveData rather than
                    // requireActivity().finish().
                    FinishHandingLiveData.get().finishActivity()
                    dismiss()
                }

                // Touching outside does not close the dialog, so OK is the way this code closes it
                // and triggers the finish request.
                setCanceledOnTouchOutside(false)
            }.create()
    }
}
