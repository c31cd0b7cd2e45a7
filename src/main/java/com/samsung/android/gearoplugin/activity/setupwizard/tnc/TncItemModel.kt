/*
 * Builds and holds the terms-and-conditions entries shown in the setup wizard, as mutable lists
 * inside a singleton object. initSamsungOptionalModel rebuilds the Samsung optional list from the
 * TNC mode, a stored auto-update setting and HERE support. Each entry carries an id from
 * SamsungItemType and may carry a details action that calls back into the passed fragment.
 * updateOptionalItemCheckedState flips check marks in place. Because the lists live in an object,
 * every caller shares whatever the last build produced.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc

import android.content.Context

import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.fragment.SetupWizardTncFragment
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.hostmanager.log.HMLog
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider

object TncItemModel {
    val TAG = "OOB:${TncItemModel::class.simpleName}"
    /**
     * List order is display order: the two Turkey items (TURKEY mode only), then diagnostic data,
     * then auto update, then HERE.
     */
    val mSamsungOptionalItems = mutableListOf<TncOptionalItem>()

    val mGoogleOptionalItems = mutableListOf<TncOptionalItem>()
    val mGoogleEssentialItems = mutableListOf<TncEssentialItem>()
    // tnc item type
    enum class SamsungItemType(val id: Int){
        NONE(-1),
        SAMSUNG_SENDING_DIAGNOSTIC_DATA(0),
        EULA_TURKEY(1),
        CROSS_BORDER_DATA_TRANSFER_TURKEY(2),
        HERE_PLATFORM(3),
        AUTO_WATCH_UPDATE(4), // custom update app background setting
        AUTO_GW_UPDATE(5); // custom update app background setting

        companion object {
            /**
             * Maps a stored id back to its constant, and any unknown id such as 7 gives NONE.
             * AUTO_WATCH_UPDATE (4) is mapped here even though initSamsungOptionalModel never adds
             * it.
             */
            fun enumFromId(id: Int): SamsungItemType {
                return when(id) {
                    SAMSUNG_SENDING_DIAGNOSTIC_DATA.id -> SAMSUNG_SENDING_DIAGNOSTIC_DATA
                    EULA_TURKEY.id -> EULA_TURKEY
                    CROSS_BORDER_DATA_TRANSFER_TURKEY.id -> CROSS_BORDER_DATA_TRANSFER_TURKEY
                    HERE_PLATFORM.id -> HERE_PLATFORM
                    AUTO_WATCH_UPDATE.id -> AUTO_WATCH_UPDATE
                    AUTO_GW_UPDATE.id -> AUTO_GW_UPDATE
                    else -> NONE
                }
            }
        }
    }


    /**
     * Being a fun interface, it can also be given as a lambda. Every implementation in this object
     * ignores the passed Context and only calls the captured fragment.
     */
    fun interface ITncDetailsAction {
        fun doAction(context: Context?)
    }

    /**
     * mIsChecked is a var, so check state changes on the item itself. Because it is a data class
     * constructor property, it also takes part in equals and hashCode, so toggling it changes how
     * two items compare.
     */
    data class TncOptionalItem(val mId: Int,
                               val mDesc: CharSequence,
                               var mIsChecked: Boolean = false,
                               val mDetailsAction: ITncDetailsAction?,
                               val mSubText: CharSequence = "")

    data class TncEssentialItem(var mDesc: String,
                                var mDetailsAction: ITncDetailsAction?)

    fun initSamsungOptionalModel(context: Context?,
                                 fragment: SetupWizardTncFragment,
                                 mode: SetupWizardTncFragment.TncMode,
                                 isHERESupport: Boolean,
                                 btAddress: String?) {
        /**
         * Clearing first keeps repeated calls, for example on re-entering the screen, from
         * stacking duplicate entries.
         */
        mSamsungOptionalItems.clear()
        /**
         * This non-GDPR text is kept for every mode other than GDPR and TURKEY. With a null
         * context the text becomes empty, and the span color is passed as null.
         */
        val description = context?.getString(R.string.setupwizard_tnc_optional_diagnositc_data_non_gdpr_kor_chn) ?: ""
        var highlightDesc = SetupWizardUtils.makeOptionalTextColorSpan(description, context?.getColor(R.color.setupwizard_sub_text_color))

        when (mode) {
            // GDPR and TURKEY use the same diagnostic text, but only TURKEY adds the two extra
            // consent items ahead of it.
            SetupWizardTncFragment.TncMode.GDPR -> {
                val desc = context?.getString(R.string.setupwizard_tnc_optional_diagnositc_data_gdpr_turkey) ?: ""
                highlightDesc = SetupWizardUtils.makeOptionalTextColorSpan(desc, context?.getColor(R.color.setupwizard_sub_text_color))
            }
            SetupWizardTncFragment.TncMode.TURKEY -> {
                val desc = context?.getString(R.string.setupwizard_tnc_optional_diagnositc_data_gdpr_turkey) ?: ""
                highlightDesc = SetupWizardUtils.makeOptionalTextColorSpan(desc, context?.getColor(R.color.setupwizard_sub_text_color))

                // add item to optional item(s)
                mSamsungOptionalItems.add(TncOptionalItem(
                                SamsungItemType.EULA_TURKEY.id,
                                context?.getString(R.string.setupwizard_tnc_optional_eula_turkey) ?: "",
                                mIsChecked = false,
                                mDetailsAction = object : ITncDetailsAction {
                                    override fun doAction(context: Context?) {
                                        fragment.showEulaDetails()
                                    }
                                }))
                mSamsungOptionalItems.add(TncOptionalItem(
                                SamsungItemType.CROSS_BORDER_DATA_TRANSFER_TURKEY.id,
                                context?.getString(R.string.setupwizard_tnc_optional_data_transfer_turkey) ?: "",
                                mIsChecked = false,
                                mDetailsAction = object : ITncDetailsAction {
                                    override fun doAction(context: Context?) {
                                        fragment.showPrivacyNoticeDetail()
                                    }
                                }))
            }
            else -> {
                // add nothing
                HMLog.i(TAG, "initSamsungOptionalModel() else SetupWizardTncFragment.TncMode : $mode")
            }
        }

        /**
         * The diagnostic-data item is added in every mode, after any Turkey items.
         */
        mSamsungOptionalItems.add(
                TncOptionalItem(
                        SamsungItemType.SAMSUNG_SENDING_DIAGNOSTIC_DATA.id,
                        highlightDesc,
                        mIsChecked = false,
                        mDetailsAction = object : ITncDetailsAction {
                            override fun doAction(context: Context?) {
                                fragment.showDiagnosticDataDetails()
                            }
                        }))


        if (context != null) {
            context.contentResolver?.let {
                // The value -1 comes back when no value is stored for the key, so an unset setting
                // passes the check below.
                val autoGwUpdateOption = SettingsDBProvider.Helper.getInt(it, "auto_update_option", -1)
                HMLog.i(TAG, "initSamsungOptionalModel() GW auto update setting value : $autoGwUpdateOption")
                // offered only when the option is unset (-1) or 1001
                if (!SetupWizardUtils.isWearableManagerSupportAppBackgroundUpdate(context)
                        || autoGwUpdateOption != -1 && autoGwUpdateOption != 1001) {
                    // return@let leaves only the let block. The HERE item below is still added
                    // when the update item is skipped.
                    return@let
                }
                val appName = context.getString(R.string.gearmanager_app_name)
                val updateApp = SetupWizardUtils.makeOptionalTextColorSpan(
                        context.getString(R.string.setupwizard_tnc_optional_auto_gw_update_title, appName),
                        context.getColor(R.color.setupwizard_sub_text_color)
                )
                val updateAppSub = context.getString(R.string.setupwizard_tnc_optional_auto_gw_update_sub_text)
                // Unlike the other items, this one starts checked, has no details action and shows
                // a sub text. It is added only when context and its contentResolver are non-null.
                mSamsungOptionalItems.add(TncOptionalItem(
                        SamsungItemType.AUTO_GW_UPDATE.id,
                        updateApp,
                        mIsChecked = true,
                        mDetailsAction = null,
                        mSubText = updateAppSub)
                )
            }
        }

        // add HERE item last
        if (isHERESupport) {
            // HERE is added whenever isHERESupport is true, even with a null context, in which
            // case its text is empty.
            mSamsungOptionalItems.add(
                    TncOptionalItem(
                            SamsungItemType.HERE_PLATFORM.id,
                            context?.getString(R.string.new_eula_here_title) ?: "",
                            mIsChecked = false,
                            mDetailsAction = object : ITncDetailsAction {
                                override fun doAction(context: Context?) {
                                    fragment.showHEREDetails()
                                }
                            }))
        }
    }


    /**
     * Sets every item in the given list to the same state, and an empty list changes nothing. The
     * items are changed in place, so passing mSamsungOptionalItems updates the shared model
     * directly.
     */
    fun updateOptionalItemCheckedState(toStatus: Boolean, items: List<TncOptionalItem>) {
        items.forEach {
            it.mIsChecked = toStatus
        }
    }

}
