/*
 * Asks the user whether to replace a track that is already on the watch, showing the item's title
 * and a checkbox, and reports the decision to the parent fragment's SendInfoViewModel. show() is
 * the entry point: it attaches the dialog to the parent's child fragment manager, either right
 * away or on the parent's next resume. Replace calls handleDuplicated with false as its second
 * argument, while any cancellation goes through onCancel and calls it with true. Both paths pass
 * the current checkbox state as the third argument.
 */
package com.samsung.accessory.goproviders.samusictransfer.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.viewModels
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
import com.samsung.accessory.goproviders.samusictransfer.service.SendItemInfo
import com.samsung.accessory.goproviders.samusictransfer.ui.list.SendInfoViewModel

class DuplicatedDialogFragment : BaseDialogFragment() {
    /**
     * Scoped to the parent fragment, so this dialog reaches the same SendInfoViewModel instance
     * the parent holds. The dialog must therefore be added as a child fragment, which show() does;
     * otherwise requireParentFragment throws.
     */
    private val sharedModel: SendInfoViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Re-read from the arguments on every access. show() always stores it under
     * KEY_SEND_ITEM_INFO, so the !! throws only for an instance created without those arguments.
     */
    private val sendItemInfo: SendItemInfo
        get() = requireArguments().getParcelable(KEY_SEND_ITEM_INFO)!!
    /**
     * Starts false and changes only through the checkbox listener. It is forwarded unchanged by
     * both replace() and skip().
     */
    private var isChecked: Boolean = false
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val activity = requireActivity()
        val builder = BaseAlertDialog.Builder(activity)
        builder.setTitle(R.string.replace_track)

        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.music_transfer_duplicated_dialog, null)

        val messageTextView = dialogView.findViewById<TextView>(R.id.message)
        messageTextView?.let {
            it.text = activity.getString(R.string.duplicated_track_message_watch, sendItemInfo.mTitle)
        }

        val checkBox = dialogView.findViewById<CheckBox>(R.id.checkbox)
        checkBox?.let {
            // The lambda parameter shadows the field, so the assignment below needs this. to reach
            // the property.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (DEV || logger.logLevel <= 3 || logger.forceLog) {
                    Log.d(logger.tagInfo, logger.preLog + "checkBox checked $isChecked".prependIndent(0))
                }
                this.isChecked = isChecked
            }
        }

        builder.setView(dialogView)

        builder.setPositiveButton(R.string.replace) { _, _ ->
            if (DEV || logger.logLevel <= 3 || logger.forceLog) {
                Log.d(logger.tagInfo, logger.preLog + "onClick() replace".prependIndent(0))
            }
            // The view model is updated before dismiss(), and dismissing does not run onCancel. A
            // replace click therefore calls handleDuplicated exactly once, with false.
            replace(sharedModel)
            dismiss()
        }

        builder.setNegativeButton(R.string.cancel) { _, _ ->
            if (DEV || logger.logLevel <= 3 || logger.forceLog) {
                Log.d(logger.tagInfo, logger.preLog + "onClick() cancel".prependIndent(0))
            }
            cancel()
        }

        // Outside touches cannot cancel the dialog, but the back key still can, and that also ends
        // in onCancel and the skip path.
        builder.setCanceledOnTouchOutside(false)
        return builder.create()
    }

    private fun replace(sharedModel: SendInfoViewModel) {
        sharedModel.handleDuplicated(sendItemInfo, false, isChecked)
    }

    private fun skip(sharedModel: SendInfoViewModel) {
        sharedModel.handleDuplicated(sendItemInfo, true, isChecked)
    }

    /**
     * Every cancellation, including the back key, counts as a skip, so handleDuplicated gets true
     * as its second argument. It runs before the base class handles the cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (DEV || logger.logLevel <= 3 || logger.forceLog) {
            Log.d(logger.tagInfo, logger.preLog + "onCancel()".prependIndent(0))
        }
        skip(sharedModel)
        super.onCancel(dialog)
    }

    companion object {
        private const val TAG = "DuplicatedDialogFragment"

        private const val KEY_SEND_ITEM_INFO = "key_send_item_info"

        fun show(parent: BaseFragment, sendItemInfo: SendItemInfo) {
            if (DEV || appLogLevel <= 3) {
                Log.d(Logger.buildTag("Ui"), "$TAG show() isResumed =${parent.isResumed}, $sendItemInfo".prependIndent(0))
            }
            if (parent.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // Each source id gets its own tag, for example mSourceId 7 gives
                // "DuplicatedDialogFragment_7". Dialogs for different items can coexist, while a
                // second show for an item whose dialog is already registered is logged and
                // dropped.
                val tag = "${TAG}_${sendItemInfo.mSourceId}"

                val fragmentManager = parent.childFragmentManager
                if (fragmentManager.findFragmentByTag(tag) != null) {
                    Log.e(Logger.buildTag("Ui"), "$TAG: $tag is not null. skip".prependIndent(0))
                } else {
                    DuplicatedDialogFragment().apply {
                        val bundle = Bundle()
                        bundle.putParcelable(KEY_SEND_ITEM_INFO, sendItemInfo)
                        arguments = bundle
                    }.show(fragmentManager, tag)
                }
                return
            }
            // Not resumed yet: show once the parent reaches RESUMED
            parent.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    // The observer removes itself on the first resume, so one deferred show()
                    // produces at most one attempt to add the dialog.
                    parent.lifecycle.removeObserver(this)
                    val tag = "${TAG}_${sendItemInfo.mSourceId}"

                    val fragmentManager = parent.childFragmentManager
                    if (fragmentManager.findFragmentByTag(tag) != null) {
                        Log.e(Logger.buildTag("Ui"), "$TAG: $tag is not null. skip".prependIndent(0))
                    } else {
                        DuplicatedDialogFragment().apply {
                            val bundle = Bundle()
                            bundle.putParcelable(KEY_SEND_ITEM_INFO, sendItemInfo)
                            arguments = bundle
                        }.show(fragmentManager, tag)
                    }
                }
            })
        }
    }
}
