/*
 * Static UI helpers for the backup-and-restore screens. One opens the account-and-backup settings
 * page as a second-level fragment. The other builds and shows a one-button dialog telling the user
 * that processing of personal data is restricted.
 */
package com.samsung.android.gearoplugin.activity.backuprestore.util;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.commonui.CommonDialog;

public class BNRUIUitl {


    public static void navigateAccountBackupPage(Context context) {
        // Navigator calls addDataToIntent so the caller can add extras to the launch intent; here
        // it puts the boolean extra fromOthers set to true.
        Navigator.startSecondLvlFragment(context, HMAccountAndBackupFragment.class
                , new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("fromOthers", true);
                    }
                });
    }


    /**
     * The dialog is shown before it is returned, so the caller gets a visible dialog it can keep
     * and dismiss later. Touching outside the dialog does not cancel it.
     */
    public static CommonDialog createGDPRErrorDialog(Context mContext){
        CommonDialog mSettingDialog = new CommonDialog(mContext, 1, 0, 1);
        mSettingDialog.createDialog();
        mSettingDialog.setTitle(mContext.getString(R.string.bnr_processing_personal_data_restricted_popup_title));
        mSettingDialog.setMessage(mContext.getString(R.string.bnr_processing_personal_data_restricted_popup_body));
        mSettingDialog.setCanceledOnTouchOutside(false);
        mSettingDialog.setTextToOkBtn(mContext.getString(R.string.close_btn_text));
        mSettingDialog.show();
        return mSettingDialog;
    }

}
