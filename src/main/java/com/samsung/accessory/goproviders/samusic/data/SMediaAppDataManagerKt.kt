/*
 * Log tag and prefix private to this file.
 */
package com.samsung.accessory.goproviders.samusic.data

private const val TAG = "smedia"

private const val logHeader = "SMediaAppDataManager."
