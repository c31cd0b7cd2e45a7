/*
 * A LiveData that reloads its value with a caller-supplied suspend loader whenever content under a
 * Uri changes, but only while it has active observers. onActive registers a ContentObserver and
 * starts an immediate refresh, and each change notification also calls refresh. refresh cancels
 * any pending load and launches a new one on this class's IO-backed scope, posting the result
 * back. onInactive unregisters the observer, so changes made while inactive are picked up by the
 * refresh on the next onActive.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.permission.DefaultPermission
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.PermissionCheckUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DbTrackingLiveData<T>(context: Context, private var uri: Uri, private var changedAction: (suspend () -> T?)) :
    MutableLiveData<T>(),
    CoroutineScope by CoroutineScope(Dispatchers.IO + SupervisorJob()) {
    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            setTag("UiList")
            setPreLog(simpleTag(this@DbTrackingLiveData))
        }
    }

    /**
     * Held weakly so this LiveData does not keep the Context alive. If the Context is gone when
     * the resolver is first read, the resolver stays null, so registration is skipped and loads
     * return null.
     */
    private val contextRef = WeakReference(context)
    private val contentResolver by lazy { contextRef.get()?.contentResolver }
    private var refreshJob: Job? = null

    /**
     * Notifications are delivered on the main looper, but refresh only launches a coroutine, so no
     * query runs there.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            refresh()
        }
    }

    override fun onActive() {
        super.onActive()
        // Passing true also reports changes to descendant Uris.
        contentResolver?.registerContentObserver(uri, true, observer)
        refresh()
    }

    override fun onInactive() {
        contentResolver?.unregisterContentObserver(observer)
        super.onInactive()
    }

    private fun refresh() {
        // Cancelling first lets only the newest load post. A superseded load that still finishes
        // fails the isActive check and is dropped.
        refreshJob?.cancel()
        refreshJob = launch {
            val result = loadInBackground()
            // postValue is needed because this runs on an IO thread, not the main thread.
            if (isActive) postValue(result)
        }
    }

    @WorkerThread
    private suspend fun loadInBackground(): T? {
        return withContext(coroutineContext) {
            contextRef.get()?.let { context ->
                // Media content can't be queried without the storage permission
                if (uri.authority == "media" && !PermissionCheckUtil.hasPermission(context, DefaultPermission.REQUIRED_PERMISSION)) {
                    logger.d("loadInBackground() no Permission")
                    return@withContext null
                }
                return@withContext changedAction()
            }
            logger.d("loadInBackground() no context")

            return@withContext null
        }
    }
}
