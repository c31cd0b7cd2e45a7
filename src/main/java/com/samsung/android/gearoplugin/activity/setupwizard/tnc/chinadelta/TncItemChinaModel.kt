/*
 * Builds the shared list of optional consent items for a setup-wizard terms step, and answers
 * whether those items are checked. initModel clears and refills mItems on each call; the two check
 * methods only read mItems, so initModel must run before them. Before that, or if the list is
 * empty, both checks return true. Items added later in initModel appear later in the list, and
 * each item with a details action opens its own dialog or view when triggered.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardConst
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.SetupWizardTncBaseFragment
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncItemModel
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.hostmanager.log.HMLog
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider

object TncItemChinaModel {
    val TAG: String = "OOB:TncItemChinaModel"

    /**
     * Singleton state shared by every caller; its contents reflect only the most recent initModel
     * call.
     */
    val mItems: MutableList<TncItemModel.TncOptionalItem> = ArrayList()

    fun initModel(fragment: SetupWizardTncBaseFragment?, activity: FragmentActivity?, isHERESupport: Boolean, btAddress: String?) {
        // Clearing first keeps repeated initModel calls from adding the same items twice.
        mItems.clear()

        // The auto-update item needs the content resolver, so a null activity or resolver skips it
        // while the other items are still added.
        if (activity?.contentResolver != null) {
            val autoUpdateValue = SettingsDBProvider.Helper.getInt(activity.contentResolver, "auto_update_option", -1)
            HMLog.i(TncItemModel.TAG, "initSamsungOptionalModel() GW auto update setting value : $autoUpdateValue")

            // Shown only when the background-update check passes and the stored value is -1 (the
            // default passed to getInt when nothing is read) or 1001. Any other stored value hides
            // the item.
            if (SetupWizardUtils.isWearableManagerSupportAppBackgroundUpdate(activity.applicationContext) && (autoUpdateValue == -1 || autoUpdateValue.equals(1001))) {
                val gearGWAppName = activity.getString(R.string.gearmanager_app_name)
                val title = SetupWizardUtils.makeOptionalTextColorSpan(activity.getString(R.string.setupwizard_tnc_optional_auto_gw_update_title, gearGWAppName),
                        activity.getColor(R.color.setupwizard_sub_text_color))
                val subText = activity.getString(R.string.setupwizard_tnc_optional_auto_gw_update_sub_text)
                // This item starts checked and has no details action (null).
                mItems.add(TncItemModel.TncOptionalItem(TncItemModel.SamsungItemType.AUTO_GW_UPDATE.id,
                        title, true, null, subText))
            }
        }
        // Added on every call and starts unchecked. With a null activity the title falls back to
        // an empty string, and doAction shows nothing because the fragment manager lookup yields
        // null.
        mItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.BASIC_COLLECTION_PERSONAL_INFORMATION.id,
                activity?.getString(R.string.setupwizard_china_tnc_collection_personal_information) ?: "",
                false, object : TncItemModel.ITncDetailsAction {
            override fun doAction(context: Context?) {
                activity?.supportFragmentManager?.also {
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.BASIC_COLLECTION_PERSONAL_INFORMATION)
                            .show(it, "")
                }
            }
        }));
        mItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION.id,
                activity?.getString(R.string.setupwizard_china_tnc_cross_border_transfer) ?: "",
                false, object : TncItemModel.ITncDetailsAction {
            override fun doAction(context: Context?) {
                activity?.supportFragmentManager?.also {
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION)
                            .show(it, "")
                }
            }
        }));
        // The HERE item is added last and only when isHERESupport is true. Its details are
        // delegated to the fragment, so a null fragment makes the action do nothing.
        if (isHERESupport) {
            mItems.add(TncItemModel.TncOptionalItem(TncItemModel.SamsungItemType.HERE_PLATFORM.id,
                    activity?.getString(R.string.new_eula_here_title) ?: "",
                    false, object : TncItemModel.ITncDetailsAction {
                override fun doAction(context: Context?) {
                    fragment?.showHEREDetails();
                }
            }))
        }
    }

    /**
     * Works on whatever list it is given, not necessarily mItems, and sets every item to the same
     * state.
     */
    fun updateOptionalItemCheckedState(toStatus: Boolean, items: List<TncItemModel.TncOptionalItem>) {
        for (item in items) {
            item.mIsChecked = toStatus
        }
    }

    /**
     * Every item except HERE_PLATFORM must be checked. For example, with HERE unchecked and all
     * others checked, the result is true; with one other item unchecked, it is false.
     */
    fun isEssentialItemChecked(): Boolean {
        for (item in mItems) {
            if (item.mId == TncItemModel.SamsungItemType.HERE_PLATFORM.id) continue
            if (!item.mIsChecked) return false;
        }
        return true
    }

    /**
     * Unlike isEssentialItemChecked, the HERE item counts here too, so an unchecked HERE item
     * makes the result false.
     */
    fun isAllItemChecked(): Boolean {
        for (item in mItems) {
            if (!item.mIsChecked) return false;
        }
        return true;

    }
}
