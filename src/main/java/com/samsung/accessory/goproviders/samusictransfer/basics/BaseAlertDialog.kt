/*
 * Adds an optional "cancel on outside touch" setting to the AlertDialog builder and applies it in
 * create(); the dialog keeps its default when the setter is never called.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics

import android.content.Context
import androidx.appcompat.app.AlertDialog

open class BaseAlertDialog(context: Context) : AlertDialog(context) {
    open class Builder(context: Context) : AlertDialog.Builder(context) {

        /**
         * Null means the setter was never called.
         */
        private var canceledOnTouchOutSide: Boolean? = null
        fun setCanceledOnTouchOutside(cancel: Boolean): BaseAlertDialog.Builder {
            this.canceledOnTouchOutSide = cancel
            return this
        }

        /**
         * The returned dialog is a plain AlertDialog, not a BaseAlertDialog.
         */
        override fun create(): AlertDialog {
            return super.create().also {
                canceledOnTouchOutSide?.let { canceledOnTouchOutside ->
                    it.setCanceledOnTouchOutside(canceledOnTouchOutside)
                }
            }
        }
    }
}
