/*
 * Keeps one shared list of the two optional China delta items, rebuilt by initModel with localized
 * descriptions, both checked at start, whose details actions call back into the given fragment.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.content.Context
import java.lang.ref.WeakReference
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncItemModel

object ChinaDeltaItemModel {
    val items: MutableList<TncItemModel.TncOptionalItem> = ArrayList()

    fun initModel(context: Context?, fragment: SetupWizardChinaDeltaFragment) {
        items.clear()
        // The weak reference stops the long-lived singleton from keeping the fragment alive; once
        // the fragment is gone, a details tap does nothing.
        val fragmentRef = WeakReference(fragment)
        // With a null context the list is left empty after the clear.
        context?.run {
            items.add(TncItemModel.TncOptionalItem(0, getString(R.string.setupwizard_china_delta_item_registration), true,
                object : TncItemModel.ITncDetailsAction {
                    override fun doAction(context: Context?) {
                        fragmentRef.get()?.showRegistrationWithNetworkOperators()
                    }
                }))
            items.add(TncItemModel.TncOptionalItem(0, getString(R.string.setupwizard_china_delta_item_collection), true,
                object : TncItemModel.ITncDetailsAction {
                    override fun doAction(context: Context?) {
                        fragmentRef.get()?.showCollectionWatchInformation()
                    }
                }))
        }
    }
}
