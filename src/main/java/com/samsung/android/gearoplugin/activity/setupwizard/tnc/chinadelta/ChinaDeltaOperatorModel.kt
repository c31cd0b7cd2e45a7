/*
 * Holds one shared, mutable list of operator entries. Each entry has a title, a legal description,
 * an optional flag and a checked flag that starts true. initModels rebuilds the list from string
 * resources, so anyone reading it sees an empty list until it has run with a non-null context.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.content.Context
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.util.Log

object ChinaDeltaOperatorModel {
    val TAG = "OOB:${this::class.simpleName}"

    data class OperatorItem(var mTitle: String, var mDesc: String, var isOptional: Boolean, var mIsChecked: Boolean = true)
    val mOperatorItems: MutableList<OperatorItem> = mutableListOf()

    fun initModels(context: Context?) {
        Log.i(TAG, "initModels() starts...")
        /**
         * Clearing first stops repeated calls from duplicating entries; with a null context the
         * list is left empty.
         */
        mOperatorItems.clear()
        if (context != null) {
            mOperatorItems.add(OperatorItem(context.getString(R.string.china_mobile), context.getString(R.string.china_mobile_legal_description), false))
            mOperatorItems.add(OperatorItem(context.getString(R.string.china_telecom), context.getString(R.string.china_telecom_legal_description), false))
            // Only this third entry is flagged optional; all three start checked through the
            // default value.
            mOperatorItems.add(OperatorItem(context.getString(R.string.china_unicom), context.getString(R.string.china_unicom_legal_description), true))
        }
    }
}
