/*
 * Carries the full generic TransferResult type so Gson can parse the transfer_result JSON.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import com.google.gson.reflect.TypeToken
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants

class TransferResultTypeToken : TypeToken<TransferConstants.TransferResult>()
