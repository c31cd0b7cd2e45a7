/*
 * Log tag, log prefix and the discovery retry limit shared by this package.
 */
package com.samsung.accessory.goproviders.samusic

internal const val TAG = "smedia"

internal const val logHeader = "SMediaProviderImpl."

internal const val maxRetryCount = 3
