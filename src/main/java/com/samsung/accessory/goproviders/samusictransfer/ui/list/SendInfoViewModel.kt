/*
 * Exposes the state of a file send to the UI through LiveData and runs the step where the user
 * resolves duplicate tracks. The init block registers one local broadcast receiver and two content
 * observers on the main looper, and onCleared unregisters all three. Progress and completion
 * notifications arrive as URIs whose query parameters are parsed into ProgressInfo. A duplicate
 * broadcast fills two lists and publishes the first duplicate. Each later handleDuplicated call
 * takes duplicates off the list until none remain, then sends the collected items, or cancels the
 * send if no items are left.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.samsung.accessory.goproviders.samusictransfer.basics.Event
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.registerContentObserver
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.unregisterContentObserver
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository
import com.samsung.accessory.goproviders.samusictransfer.service.SendItemInfo
import com.samsung.accessory.goproviders.samusictransfer.transfer.NotifyManager
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants

@Suppress("HasPlatformType")
class SendInfoViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val TAG = "SendInfoViewModel"
    }

    /**
     * Lazy without synchronization, so the logger should only be reached from one thread; the
     * observers post to the main looper.
     */
    private val logger by lazy(LazyThreadSafetyMode.NONE) { Logger().apply { tag = TAG } }

    val duplicatedSendItemInfo by lazy(mode = LazyThreadSafetyMode.NONE) {
        MutableLiveData<SendItemInfo>()
    }

    val sendCompleteResult by lazy(mode = LazyThreadSafetyMode.NONE) {
        MutableLiveData<Boolean>()
    }
    /**
     * Duplicates still waiting for a user decision; element 0 is always the one published to
     * duplicatedSendItemInfo.
     */
    private val duplicatedSendItemInfoArray by lazy(mode = LazyThreadSafetyMode.NONE) { ArrayList<SendItemInfo>() }
    /**
     * Items that will be sent once every duplicate has been decided; it starts with the
     * broadcast's send_info list.
     */
    private val sendItemInfoArray by lazy(mode = LazyThreadSafetyMode.NONE) { ArrayList<SendItemInfo>() }
    private val duplicatedIntentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both values are needed to read the extras; if either is null, only an error is
            // logged and nothing changes.
            if (context != null && intent != null) {
                handleDuplicatedIntent(intent)
                return
            }
            with(logger) {
                Log.e(tagInfo, preLog + "duplicatedIntentReceiver context[$context], intent[$intent]".prependIndent(0))
            }
        }
    }

    /**
     * Reads the stored sending flag once, on first access, and starts as the inverse: not sending
     * gives Event(true), already sending gives Event(false).
     */
    private val _loading: MutableLiveData<Event<Boolean>> by lazy(mode = LazyThreadSafetyMode.NONE) {
        val sending: Boolean = PreferenceRepository.get(application).isSending
        logger.log(Log.DEBUG) { "_loading sending=$sending" }
        return@lazy MutableLiveData(Event(!sending))
    }

    val loading: LiveData<Event<Boolean>> get() = _loading

    data class ProgressInfo(val filePath: String?,
        val sentCount: Int,
        val totalCount: Int,
        val progress: Int,
        val result: TransferConstants.TransferResult?)

    val progressInfo by lazy(mode = LazyThreadSafetyMode.NONE) {
        MutableLiveData<ProgressInfo>()
    }
    private val progressObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            logger.log(Log.DEBUG) { "onChange() uri=$uri" }
            if (uri == null) {
                return
            }

            // The first progress notification ends the loading state; peekContent leaves the event
            // unconsumed for its observers.
            if (_loading.value?.peekContent() == true) {
                _loading.value = Event(false)
            }
            val filePath = uri.getQueryParameter("track_title")
            // A missing parameter gives 0, but a non-numeric value makes toInt throw.
            val sentCount = uri.getQueryParameter("sent_count")?.toInt() ?: 0
            val totalCount = uri.getQueryParameter("total_count")?.toInt() ?: 0
            val progress = uri.getQueryParameter("sending_progress")?.toInt() ?: 0

            // A null result marks an update during the send; only completeObserver sets a result,
            // and it clears filePath.
            progressInfo.value = ProgressInfo(filePath = filePath,
                sentCount = sentCount,
                totalCount = totalCount,
                progress = progress,
                result = null)
        }
    }

    private val completeObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            logger.log(Log.DEBUG) { "onChange() uri=$uri" }
            if (uri == null) {
                return
            }

            val sentCount = uri.getQueryParameter("sent_count")?.toInt() ?: 0
            val totalCount = uri.getQueryParameter("total_count")?.toInt() ?: 0
            val progress = uri.getQueryParameter("sending_progress")?.toInt() ?: 0
            // transfer_result must be present, because !! throws on a completion URI without it.
            val resultJsonStr = uri.getQueryParameter("transfer_result")!!
            // The TypeToken subclass carries the generic TransferResult type to Gson, which a
            // plain class reference would not.
            val resultType = TransferResultTypeToken().type
            val resultData = Gson().fromJson<TransferConstants.TransferResult>(resultJsonStr, resultType)

            progressInfo.value = ProgressInfo(filePath = null,
                sentCount = sentCount,
                totalCount = totalCount,
                progress = progress,
                result = resultData)
        }
    }

    /**
     * Registered for the whole life of the view model; every registration here must be matched in
     * onCleared, or the observers and receiver would outlive it.
     */
    init {
        val broadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(application)
        val iFilter: IntentFilter = IntentFilter().apply {
            addAction("com.samsung.android.companionapps.musictransfer.action.duplicate_track_dialog")
        }
        broadcastManager.registerReceiver(duplicatedIntentReceiver, iFilter)

        application.registerContentObserver(NotifyManager.TRANSFER_NOTIFY_PROGRESS_URI,
            false,
            progressObserver)
        application.registerContentObserver(NotifyManager.TRANSFER_NOTIFY_COMPLETE_URI,
            false,
            completeObserver)
    }

    override fun onCleared() {
        val broadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(getApplication<Application>())
        broadcastManager.unregisterReceiver(duplicatedIntentReceiver)

        getApplication<Application>().unregisterContentObserver(progressObserver)
        getApplication<Application>().unregisterContentObserver(completeObserver)
        super.onCleared()
    }

    private fun handleDuplicatedIntent(intent: Intent) {
        logger.log(Log.DEBUG) { "handleDuplicatedIntent: $intent " }

        // Both lists are reset, so each broadcast replaces any earlier duplicate session. The
        // extras and both lists are required, and duplicate_info must be non-empty because element
        // 0 is published.
        duplicatedSendItemInfoArray.clear()
        sendItemInfoArray.clear()
        val bundle = intent.extras
        duplicatedSendItemInfoArray.addAll(bundle!!.getParcelableArrayList<SendItemInfo>("duplicate_info")!!)
        sendItemInfoArray.addAll(bundle.getParcelableArrayList<SendItemInfo>("send_info")!!)
        duplicatedSendItemInfo.value = duplicatedSendItemInfoArray[0]
    }

    /**
     * isChecked applies one answer to all remaining duplicates, and otherwise only the given item
     * is resolved. For example, with duplicates [A,B,C] and send list [X], calling with A,
     * skipped=false, isChecked=false leaves [B,C] and [X,A] and publishes B. Calling then with B,
     * skipped=true, isChecked=true clears the duplicates and sends the two ids of X and A.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun handleDuplicated(sendItemInfo: SendItemInfo, skipped: Boolean, isChecked: Boolean) {
        logger.log(Log.DEBUG) { "handleDuplicated: skipped[$skipped], isChecked[$isChecked] $sendItemInfo" }

        if (isChecked) {
            if (!skipped) {
                sendItemInfoArray.addAll(duplicatedSendItemInfoArray)
            }
            duplicatedSendItemInfoArray.clear()
        } else {
            val sourceId = sendItemInfo.mSourceId
            var removeItem: SendItemInfo? = null
            // Matches on mSourceId only. If several duplicates share the id, the last one found is
            // removed.
            for (sendItem in duplicatedSendItemInfoArray) {
                if (sendItem.mSourceId == sourceId) {
                    removeItem = sendItem
                }
            }

            if (removeItem != null) {
                duplicatedSendItemInfoArray.remove(removeItem)
            } else {
                Log.e(logger.tagInfo,
                    logger.preLog + "handleDuplicated: sendItemInfo is not exist in duplicatedSendItemInfoArray : $sendItemInfo".prependIndent(0))
            }

            // The item is queued even when it was not in the duplicate list.
            if (!skipped) {
                sendItemInfoArray.add(sendItemInfo)
            }
        }

        // Once no duplicates remain, an empty send list means every track was skipped. The UI then
        // gets sendCompleteResult=true and the pending send is cancelled instead of sending
        // nothing.
        if (duplicatedSendItemInfoArray.size == 0) {
            logger.log(Log.DEBUG) { "handleDuplicated: sendFilesDirect size[${sendItemInfoArray.size}]" }
            if (sendItemInfoArray.size == 0) {
                logger.log(Log.DEBUG) { "handleDuplicated: sendCompleteResult.value = true" }
                sendCompleteResult.value = true
                cancelSendFiles()
                return
            }
            sendFilesDirect(sendItemInfoArray)
        } else {
            // More duplicates remain, so the next one is published for the user to decide on.
            val sendItem = duplicatedSendItemInfoArray[0]
            logger.log(Log.DEBUG) { "handleDuplicated: notify $sendItem" }
            duplicatedSendItemInfo.value = sendItem
        }
    }

    private fun cancelSendFiles() {
        TransferManager.cancelSendFiles(getApplication<Application>())
    }

    private fun sendFilesDirect(sendItemInfoArray: ArrayList<SendItemInfo>) {
        // Only each item's mSourceId is passed on, widened to Long, in list order.
        val sendDataIdArray = ArrayList<Long>()
        for (sendItem in sendItemInfoArray) {
            sendDataIdArray.add(sendItem.mSourceId.toLong())
        }

        TransferManager.sendFilesDirect(getApplication<Application>(), sendDataIdArray.toLongArray())
    }
}

// Writes the message only when DEV, the logger's level or forceLog allows it.
private inline fun Logger.log(level: Int, message: () -> String) {
    // Inline with a lambda so that the message string is only built when one of the conditions
    // lets it through.
    if (DEV || logLevel <= level || forceLog) {
        Log.println(level, tagInfo, preLog + message().prependIndent(0))
    }
}
