/*
 * Click events for a terms-and-conditions screen: the text, the agree button and the cancel
 * button.
 */
package com.samsung.android.gearoplugin.activity.numbersync.eventhandler;

public interface TermsAndConditionEventListener {

    void onClickTermsAndConditionText();

    void onClickAgreeButton();

    void onClickTermsAndConditionCancelButton();

}
