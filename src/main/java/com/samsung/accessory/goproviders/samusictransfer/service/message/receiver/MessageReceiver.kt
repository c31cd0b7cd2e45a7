/*
 * Contract every handler implements: an id for its message type and a callback for its payload.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message.receiver

import com.samsung.accessory.goproviders.samusictransfer.service.MessageManager

interface MessageReceiver {
    fun getMessageId(): String?
    fun onReceive(messageManager: MessageManager, message: String?)
}
