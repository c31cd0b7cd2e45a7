/*
 * Exposes two on/off settings, music auto sync and gallery auto sync, to other apps through a
 * content provider. `query` maps the URI to one of the two paths with the matcher. It reads that
 * flag from the matching preference repository, which is looked up from the context on each call.
 * It returns a one-row cursor holding 1 or 0. `update` stores nothing: it only notifies observers
 * of the URI with the requested value attached as a query parameter. `insert` and `delete` always
 * throw.
 */
package com.samsung.accessory.goproviders.samusictransfer.companion

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log

import com.samsung.accessory.goproviders.sagallery.SAGalleryPreferenceRepository
import com.samsung.accessory.goproviders.samusictransfer.GEAR_MODEL_NAME
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.notifyChange
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.net.appendQueryParameter
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository

class ManageContentsProvider : ContentProvider() {

  companion object {
    const val SETTING_COLUMN = "setting_value"

    private const val TAG = "ManageContentsProvider"
    private val AUTHORITY =
      "com.samsung.android.$GEAR_MODEL_NAME.musictransfer.companion.managecontents"

    private const val PATH_AUTO_SYNC_MUSIC = "auto_sync_music"
    private const val PATH_AUTO_SYNC_IMAGE = "auto_sync_image"

    private const val AUTO_SYNC_MUSIC = 1
    private const val AUTO_SYNC_IMAGE = 2

    /**
     * With -1 as the no-match code, any other URI makes `match` return -1, which falls to the
     * `else` branch in `query` and throws `IllegalStateException` through `error`.
     */
    private val URI_MATCHER = UriMatcher(-1).also {
      it.addURI(AUTHORITY, PATH_AUTO_SYNC_MUSIC, AUTO_SYNC_MUSIC)
      it.addURI(AUTHORITY, PATH_AUTO_SYNC_IMAGE, AUTO_SYNC_IMAGE)
    }

    /**
     * Clients use these URIs; their paths must stay equal to the ones registered in the matcher
     * above.
     */
    val URI_AUTO_SYNC_MUSIC: Uri = Uri.parse("content://$AUTHORITY/$PATH_AUTO_SYNC_MUSIC")
    val URI_AUTO_SYNC_IMAGE: Uri = Uri.parse("content://$AUTHORITY/$PATH_AUTO_SYNC_IMAGE")
  }

  override fun query(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?
  ): Cursor {
    logD { "query $uri" }
    val onOff = when (URI_MATCHER.match(uri)) {
      AUTO_SYNC_MUSIC -> musicPreferenceRepository?.isAutoSync == true
      AUTO_SYNC_IMAGE -> galleryPreferenceRepository?.isGalleryAutoSync() == true
      else -> error("Unknown URL: $uri")
    }
    logD { "query $uri, onOff:$onOff" }
    // The cursor always has exactly one row with one column, `SETTING_COLUMN`, holding 1 or 0.
    return MatrixCursor(arrayOf(SETTING_COLUMN)).also { cursor ->
      cursor.addRow(arrayOf(if (onOff) 1 else 0))
    }
  }

  override fun insert(uri: Uri, values: ContentValues?): Uri? =
    error("insert: not support feature")

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
    error("delete: not support feature")

  override fun update(
    uri: Uri,
    values: ContentValues?,
    selection: String?,
    selectionArgs: Array<String>?
  ): Int {
    // Only a value under `SETTING_COLUMN` that converts to an integer leads to a notification. If
    // it is absent or does not convert, the method returns 0.
    values?.getAsInteger(SETTING_COLUMN)?.let { onOff ->
      logD { "update: uri[$uri], onOff[$onOff]" }
      // For example, `{setting_value=1}` on `URI_AUTO_SYNC_MUSIC` notifies
      // `.../auto_sync_music?setting_value=1`. The URI is not checked against the matcher here,
      // and 1 is returned even when the context is null.
      context?.notifyChange(uri.appendQueryParameter(SETTING_COLUMN, "$onOff"))
      return 1
    }
    return 0
  }

  override fun getType(uri: Uri): String? = null

  override fun onCreate(): Boolean = true

  private val logger: Logger by lazy(LazyThreadSafetyMode.NONE) {
    Logger().apply { tag = TAG }
  }

  // Debug log, written only in DEV builds, at debug log level or when forced.
  private inline fun logD(message: () -> String) {
    if (DEV || logger.logLevel <= 3 || logger.forceLog) {
      Log.d(logger.tagInfo, logger.preLog + message().prependIndent(0))
    }
  }

  /**
   * Looked up again on every access, not cached. It is null while the provider has no context.
   */
  private val musicPreferenceRepository get() = context?.let { PreferenceRepository.get(it) }

  private val galleryPreferenceRepository get() = context?.let { SAGalleryPreferenceRepository.get(it) }
}
