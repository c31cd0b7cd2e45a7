/*
 * Header fields of a media message: message id, result text, numeric reason and app id.
 */
package com.samsung.accessory.goproviders.samusic.data

class SMediaMessageHead(
        val messageId: String,
        val result: String,
        val reason: Int,
        val appId: String
)
