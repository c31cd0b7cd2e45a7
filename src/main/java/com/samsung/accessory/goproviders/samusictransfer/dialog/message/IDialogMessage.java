/*
 * Contract between AlertDialogFragment and its messages: a null text hides or skips that element,
 * and each do* method runs after its button has dismissed the dialog.
 */
package com.samsung.accessory.goproviders.samusictransfer.dialog.message;

import com.samsung.accessory.goproviders.samusictransfer.dialog.AlertDialogFragment;

public interface IDialogMessage {
    String getTitle();
    String getContent();
    String getCheckboxText();
    String getPositiveText();
    String getNegativeText();
    String getNeutralText();
    void doPositive(AlertDialogFragment.ViewHolder holder);
    void doNegative(AlertDialogFragment.ViewHolder holder);
    void doNeutral(AlertDialogFragment.ViewHolder holder);
    boolean handleBackPressed();   //Callback method which is called when BackPress event occurred.
}
