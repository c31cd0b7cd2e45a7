/*
 * Hands out Glide RequestManagers that all share one lazily built set of request options and one
 * logging listener. The options cache source data on disk. They also show the default cover as the
 * placeholder, on error and for null models. The listener logs each failure, with its root causes
 * formatted by errorMessage, and each finished load.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ui

import android.content.Context

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag

object ImageLoader {
    /**
     * Built on first use; every log line carries the UiList tag.
     */
    private val logger by lazy { Logger().apply { tag = "UiList"; preLog = ImageLoader.simpleTag() } }

    /**
     * Binds the given context to a RequestManager and applies one-size-fits-all [RequestOptions].
     *
     * See [Glide.with]
     */
    fun with(context: Context): RequestManager {
        return Glide.with(context).applyDefault()
    }

    fun with(fragment: Fragment): RequestManager {
        return Glide.with(fragment).applyDefault()
    }

    private fun RequestManager.applyDefault(): RequestManager {
        // Both default objects are created once and then reused for every RequestManager these
        // methods return.
        return applyDefaultRequestOptions(options).addDefaultRequestListener(logListener)
    }

    private val options by lazy {
        RequestOptions().also {
            // DATA caches the retrieved source data, not the decoded or transformed results.
            it.diskCacheStrategy(DiskCacheStrategy.DATA)
            it.placeholder(AlbumArt.DEFAULT)
            it.error(AlbumArt.DEFAULT)
            it.fallback(AlbumArt.DEFAULT)
        }
    }

    private val logListener by lazy {
        object : RequestListener<Any> {
            override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Any>?,
                    isFirstResource: Boolean
            ): Boolean {
                logger.e("Load failed for, $model, $target e:${errorMessage(e)}")
                // Returning false lets Glide continue its normal failure handling, so the error
                // drawable is still shown.
                return false
            }

            override fun onResourceReady(
                    resource: Any?,
                    model: Any?,
                    target: Target<Any>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
            ): Boolean {
                logger.e("Finished loading From $dataSource for content: $model, $target")
                // Returning false lets Glide deliver the resource to the target as usual.
                return false
            }
        }
    }

    /**
     * Returns null when there is no exception or it has no root causes. Otherwise it puts each
     * cause on a new line; for example, one IOException with message "gone" yields
     * "\njava.io.IOException(gone)".
     */
    private fun errorMessage(e: GlideException?): String? {
        if (e == null) {
            return null
        }
        val causeList = e.rootCauses
        if (causeList.isEmpty()) {
            return null
        }
        return buildString {
            causeList.forEach {
                append('\n')
                append(it.javaClass.name)
                append('(')
                append(it.message)
                append(')')
            }
        }
    }
}
