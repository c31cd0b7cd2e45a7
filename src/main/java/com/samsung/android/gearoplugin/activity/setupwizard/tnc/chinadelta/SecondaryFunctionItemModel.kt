/*
 * Holds the optional secondary-function consent items for the setup wizard's terms screen, split
 * into four process-wide groups: BnR, SCS, SOS and diagnostic. initModel must run first: it clears
 * and refills the groups with localized labels and a details action that opens a dialog for each
 * item's type. Callers then flip checked flags per group and query whether one group or all groups
 * are fully checked. Because the object is a singleton, every caller shares the same lists and
 * flags.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import androidx.fragment.app.FragmentActivity

import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardConst
import com.samsung.android.gearoplugin.activity.setupwizard.tnc.TncItemModel

object SecondaryFunctionItemModel {
    /**
     * These four lists stay empty until initModel runs, and every other method here reads or
     * changes the items they hold.
     */
    val mBnRItems = mutableListOf<TncItemModel.TncOptionalItem>()
    val mSCSItems = mutableListOf<TncItemModel.TncOptionalItem>()
    val mSOSItems = mutableListOf<TncItemModel.TncOptionalItem>()
    val mDiagnosticItems = mutableListOf<TncItemModel.TncOptionalItem>()

    /**
     * Rebuilds all four lists and yields eight items: one BnR, two SCS, three SOS and two
     * diagnostic. A null activity still produces all eight items, but each label falls back to ""
     * and each details action does nothing.
     */
    fun initModel(activity: FragmentActivity?) {
        // Clearing first stops repeated calls from duplicating entries. It also drops any checked
        // state on the old items, because new item objects replace them.
        mBnRItems.clear()
        mSCSItems.clear()
        mSOSItems.clear()
        mDiagnosticItems.clear()
        //Bnr
        val bnrSecondaryFunctionPrivacyCollection = activity?.getString(R.string.setupwizard_china_tnc_collection_personal_information)
        val bnrSecondaryFunctionPrivacyShare = activity?.getString(R.string.setupwizard_china_tnc_sharing_personal_information)
        val bnrSecondaryFunctionPrivacyCrossBorderTransfer = activity?.getString(R.string.setupwizard_china_tnc_cross_border_transfer)
        val bnrSecondaryFunctionSensitivePrivacyCollection = activity?.getString(R.string.setupwizard_china_tnc_collection_sensitive_information)

        // Each item pairs a ChinaSecondaryFunctionType id with a details action that shows
        // ChinaTncDetailsDialogFragment for that same type. When adding an item, keep the id and
        // the dialog type in step.
        mBnRItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION.id, bnrSecondaryFunctionPrivacyCollection?: "", false, TncItemModel.ITncDetailsAction { context ->
            if (activity != null)
                // The lambda captures the activity from the initModel call that created this item,
                // so the dialog is shown through that activity's fragment manager with an empty
                // tag.
                activity.supportFragmentManager?.let { fm ->
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION).show(fm, "")
                }
        }))

        mSCSItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.SCS_COLLECTION_PERSONAL_INFORMATION.id, bnrSecondaryFunctionPrivacyCollection?: "", false, TncItemModel.ITncDetailsAction { context ->
            if (activity != null)
                activity.supportFragmentManager?.let { fm ->
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SCS_COLLECTION_PERSONAL_INFORMATION).show(fm, "")
                }
        }))

        mSCSItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.SCS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION.id, bnrSecondaryFunctionPrivacyCrossBorderTransfer?: "", false, TncItemModel.ITncDetailsAction { context ->
            if (activity != null)
                activity.supportFragmentManager?.let { fm ->
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SCS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION).show(fm, "")
                }
        }))

        mSOSItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.SOS_COLLECTION_SENSITIVE_INFORMATION.id, bnrSecondaryFunctionSensitivePrivacyCollection?: "", false, TncItemModel.ITncDetailsAction { context ->
            if (activity != null)
                activity.supportFragmentManager?.let { fm ->
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SOS_COLLECTION_SENSITIVE_INFORMATION).show(fm, "")
                }
        }))

        mSOSItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.SOS_SHARING_PERSONAL_INFORMATION.id, bnrSecondaryFunctionPrivacyShare?: "", false, TncItemModel.ITncDetailsAction { context ->
            if (activity != null)
                activity.supportFragmentManager?.let { fm ->
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SOS_SHARING_PERSONAL_INFORMATION).show(fm, "")
                }
        }))

        mSOSItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.SOS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION.id, bnrSecondaryFunctionPrivacyCrossBorderTransfer?: "", false, TncItemModel.ITncDetailsAction { context ->
            if (activity != null)
                activity.supportFragmentManager?.let { fm ->
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.SOS_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION).show(fm, "")
                }
        }))

        mDiagnosticItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION.id, bnrSecondaryFunctionPrivacyCollection?: "", false, TncItemModel.ITncDetailsAction { context ->
            if (activity != null)
                activity.supportFragmentManager?.let { fm ->
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION).show(fm, "")
                }
        }))

        mDiagnosticItems.add(TncItemModel.TncOptionalItem(SetupWizardConst.ChinaSecondaryFunctionType.DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION.id, bnrSecondaryFunctionPrivacyCrossBorderTransfer?: "", false, TncItemModel.ITncDetailsAction { context ->
            if (activity != null)
                activity.supportFragmentManager?.let { fm ->
                    ChinaTncDetailsDialogFragment(SetupWizardConst.ChinaSecondaryFunctionType.DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION).show(fm, "")
                }
        }))
    }

    /**
     * Sets every item in the given list to toStatus, which suits a group-level toggle; an empty
     * list is left as it is. Pass one of the four lists held here so that isAllItemChecked sees
     * the change.
     */
    fun updateOptionalItemCheckedState(toStatus: Boolean, items: MutableList<TncItemModel.TncOptionalItem>) {
        for (item in items) {
            item.mIsChecked = toStatus
        }
    }

    /**
     * Returns true for an empty list, so a group with no items counts as fully checked.
     */
    fun isSecondaryFunctionAllChecked(items: MutableList<TncItemModel.TncOptionalItem>): Boolean {
        for (item in items)
            if (!item.mIsChecked)
                return false
        return true
    }

    /**
     * Checks the groups in the order BnR, SCS, SOS, diagnostic and returns false at the first
     * unchecked item. Before initModel runs, all lists are empty, so this returns true.
     */
    fun isAllItemChecked(): Boolean {
        for (item in mBnRItems)
            if (!item.mIsChecked) {
                return false
            }
        for (item in mSCSItems)
            if (!item.mIsChecked) {
                return false
            }
        for (item in mSOSItems)
            if (!item.mIsChecked) {
                return false
            }
        for (item in mDiagnosticItems)
            if (!item.mIsChecked) {
                return false
            }
        return true
    }

}
