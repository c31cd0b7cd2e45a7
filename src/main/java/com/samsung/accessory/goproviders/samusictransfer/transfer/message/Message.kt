/*
 * Message envelope in which only msgId is required; every other field defaults to null.
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.message

data class Message(
    val msgId: String,
    val msgType: Int? = null,
    val deviceId: String? = null,
    val result: Int? = null,
    val reason: Int? = null,
    val data: MessageData? = null
)
