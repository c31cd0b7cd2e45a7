/*
 * Serves item info for a list from an LRU cache and refreshes it in the background with a
 * caller-supplied loader. update hands the cached or a bare ItemInfo to the callback at once,
 * stops any earlier load for the same item id, then launches an actor on the single-thread
 * dispatcher and sends it one Message. The actor stores the loaded info in the cache and calls the
 * callback on the main thread.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.util.Log
import android.util.LruCache
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach

class ItemAsyncUpdater(
    internal val loader: suspend (Long, String) -> ItemInfo,
) {
    data class ItemInfo(
        val id: Long,
        val key: String,
        var albumId: Long? = null,
        var count: Int? = null,
    )

    internal val cache: LruCache<String, ItemInfo> by lazy {
        /**
         * Every entry weighs 1, so the cache holds up to 1000 items; create returns null, so a
         * miss reads as null.
         */
        object : LruCache<String, ItemInfo>(1000) {
            override fun create(key: String): ItemInfo? = null
            override fun sizeOf(key: String, value: ItemInfo): Int = 1
            override fun entryRemoved(
                evicted: Boolean,
                key: String,
                oldValue: ItemInfo,
                newValue: ItemInfo?
            ) {
            }
        }
    }
    private val jobs: HashMap<Long, WeakReference<Job?>> by lazy { hashMapOf() }

    internal val channels: HashMap<Long, WeakReference<SendChannel<Message>?>> by lazy { hashMapOf() }

    internal val dispatcher: ExecutorCoroutineDispatcher by lazy {
        Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    }

    internal data class Message(
        val info: ItemInfo,
        var doOnUpdatedAction: ((ItemInfo) -> Unit)? = null
    )

    fun update(itemId: Long, key: String, doOnUpdatedAction: ((ItemInfo) -> Unit)? = null) {
        /**
         * On a cache miss the callback gets an ItemInfo with only id and key set, so the view can
         * show something before the load finishes.
         */
        val info = cache[key] ?: ItemInfo(itemId, key)
        doOnUpdatedAction?.invoke(info)
        if (DEV || appLogLevel <= Log.INFO) {
            Log.i(Logger.buildTag("UiList"), "update() itemId=$itemId, key=$key".prependIndent(0))
        }
        synchronized(channels) { channels[itemId]?.get()?.close() }
        /**
         * The actor is a child of this launched job, so cancelling the job also cancels its
         * pending load for the same item id.
         */
        jobs[itemId]?.get()?.cancel()
        jobs[itemId] = WeakReference(CoroutineScope(Dispatchers.IO).launch {
            // Loads run one at a time on the single-thread dispatcher
            val channel = actor<Message>(dispatcher) {
                consumeEach {
                    // A cancelled actor stops here instead of calling the loader.
                    if (!isActive) return@actor
                    // The loader's result replaces the cache entry under the key, and the callback
                    // receives that result, not the object it got earlier.
                    loader(it.info.id, it.info.key).apply {
                        cache.put(it.info.key, this)
                        withContext(Dispatchers.Main) { it.doOnUpdatedAction?.invoke(this@apply) }
                    }
                }
            }
            channel.send(Message(info, doOnUpdatedAction))
            synchronized(channels) { channels[itemId] = WeakReference(channel) }
        })
    }
}
