/*
 * Defines the contract that a setup wizard content view implements, together with the string and
 * int keys it is driven by. The string arrays group those keys: subscription UI types, a delta
 * list per subscription type, and exception cases. A view takes a delta string through
 * replaceContentsToDelta, or a UIStep with a Bundle through replaceContentsInUiStep, and reports
 * user actions back through the UiEventListener passed to setUiEventListener.
 */
package com.samsung.android.gearoplugin.esim.android.setupwizard.contents;

import android.os.Bundle;
import android.view.View;

import com.samsung.android.gearoplugin.esim.android.model.UIStep;

public interface EsimContents {
    /**
     * The array initializers use qualified names such as EsimContents.CONTENTS_UI_OFF, which Java
     * allows even though the constants are declared further down; simple names would be illegal
     * forward references. The order here is offline, ODA, QR, exception, then NONE.
     */
    String[] UI_SUBSCRIPTION_LIST = {
            EsimContents.CONTENTS_UI_OFF,
            EsimContents.CONTENTS_UI_ODA,
            EsimContents.CONTENTS_UI_QR,
            EsimContents.CONTENTS_UI_EXEPTION,
            EsimContents.CONTENTS_DELTA_NONE
    };

    /**
     * The offline and QR lists each hold only CONTENTS_DELTA_NONE, twice.
     */
    String[]UI_OFF_DELTA_LIST = {
            EsimContents.CONTENTS_DELTA_NONE,
            EsimContents.CONTENTS_DELTA_NONE
    };

    /**
     * Six ODA-related deltas followed by CONTENTS_DELTA_NONE as the seventh entry.
     */
    String[]UI_ODA_DELTA_LIST = {
            EsimContents.CONTENTS_DELTA_ODA_QR,
            EsimContents.CONTENTS_DELTA_VZW,
            EsimContents.CONTENTS_UISTEP_ACTIVATION_ODA,
            EsimContents.CONTENTS_UISTEP_ACTIVATION_NOT_QR,
            EsimContents.CONTENTS_UISTEP_ACTIVATION_ODA_QR,
            EsimContents.CONTENTS_UISTEP_ACTIVATION_NOT_ODA_QR,
            EsimContents.CONTENTS_DELTA_NONE
    };

    String[]UI_QR_DELTA_LIST = {
            EsimContents.CONTENTS_DELTA_NONE,
            EsimContents.CONTENTS_DELTA_NONE
    };

    /**
     * Fifteen entries. CONTENTS_DELTA_NONE sits at index 13 rather than at the end, with one
     * exception after it, so code that indexes this array has to keep that position.
     */
    String[]UI_EXCEPTION_LIST = {
            EsimContents.CONTENTS_EXCEPTION_DEFAULT,
            EsimContents.CONTENTS_EXCEPTION_PHONE_NOT_COMPATIBLE,
            EsimContents.CONTENTS_EXCEPTION_WATCH_NOT_SUPPORTED_BY_THE_CARRIER,
            EsimContents.CONTENTS_EXCEPTION_WATCH_NOT_SUPPORTED_IN_THE_REGION,
            EsimContents.CONTENTS_EXCEPTION_QRCODE_NOT_VALID_ERROR,
            EsimContents.CONTENTS_EXCEPTION_TOO_MANY_WRONG_CONFIRMATION_CODE,
            EsimContents.CONTENTS_EXCEPTION_EID_NOT_MATCHED_WITH_WATCH_ERROR,
            EsimContents.CONTENTS_EXCEPTION_OFFLINE_NO_PROFILE_OR_INVALID_PROFILE_ERROR,
            EsimContents.CONTENTS_EXCEPTION_PREV_PROFILE_ACTIVE,
            EsimContents.CONTENTS_EXCEPTION_PPR_NOT_ALLOWED,
            EsimContents.CONTENTS_EXCEPTION_VF_UK_ERROR,
            EsimContents.CONTENTS_EXCEPTION_VZW_MVS_NOT_AVAILABLE_ERROR,
            EsimContents.CONTENTS_EXCEPTION_NO_SUBSCRIPTION_FOUND,
            EsimContents.CONTENTS_DELTA_NONE,
            EsimContents.CONTENTS_EXCEPTION_SPRINT_WARNING
    };

    //Subscription UI types.
    String CONTENTS_UI_EXEPTION = "eSIM Exception";
    String CONTENTS_UI_OFF = "OffLine Subscription";
    String CONTENTS_UI_ODA = "ODA Subscription";
    String CONTENTS_UI_QR = "QR Subscription";

    String CONTENTS_DELTA_ODA_QR = "ODA+QA Delta";
    String CONTENTS_DELTA_VZW = "VZW Delta";
    String CONTENTS_UISTEP_ACTIVATION_ODA = "[SAM]Only ODA Support";
    String CONTENTS_UISTEP_ACTIVATION_NOT_QR = "[SAM]Not Support QR";
    String CONTENTS_UISTEP_ACTIVATION_ODA_QR = "[SAM]ODA and QR Support";
    String CONTENTS_UISTEP_ACTIVATION_NOT_ODA_QR = "[SAM]Not Support ODA and QR";
    String CONTENTS_DELTA_NONE = "NONE";

    String CONTENTS_EXCEPTION_DEFAULT = "DEFAULT";
    String CONTENTS_EXCEPTION_PHONE_NOT_COMPATIBLE = "Phone not compatible";
    String CONTENTS_EXCEPTION_WATCH_NOT_SUPPORTED_BY_THE_CARRIER = "(carrier) Watch not supported";
    String CONTENTS_EXCEPTION_WATCH_NOT_SUPPORTED_IN_THE_REGION = "(region) Watch not supported";
    String CONTENTS_EXCEPTION_QRCODE_NOT_VALID_ERROR = "QRcode not valid error";
    String CONTENTS_EXCEPTION_TOO_MANY_WRONG_CONFIRMATION_CODE = "Wrong confirmation code";
    String CONTENTS_EXCEPTION_EID_NOT_MATCHED_WITH_WATCH_ERROR = "EID not matched";
    String CONTENTS_EXCEPTION_OFFLINE_NO_PROFILE_OR_INVALID_PROFILE_ERROR = "No profile or invalid profile";
    String CONTENTS_EXCEPTION_PREV_PROFILE_ACTIVE = "Prev profile active";
    String CONTENTS_EXCEPTION_PPR_NOT_ALLOWED = "PPR not allowed";
    String CONTENTS_EXCEPTION_VF_UK_ERROR = "VF UK error";
    String CONTENTS_EXCEPTION_VZW_MVS_NOT_AVAILABLE_ERROR = "Vzw mvs not available";
    String CONTENTS_EXCEPTION_NO_SUBSCRIPTION_FOUND = "No subscription found";
    String CONTENTS_EXCEPTION_SPRINT_WARNING = "sprint warning";

    /**
     * Any lookup through this key must use the exact value "uiCase".
     */
    String KEY_SELECT_ACTIVATION_TYPE = "uiCase";

    /**
     * These two values differ ("QR_BUTTON_CLICK" and "CONTENTS_DELTA_QR_BUTTON_CLICK"), so they
     * never compare equal, whatever their names suggest.
     */
    String CONTENTS_DELTA_QR_BUTTON_CLICK = "QR_BUTTON_CLICK";
    String CONTENTS_DELTA_QR_ACTIVATION_BUTTON_CLICK = "CONTENTS_DELTA_QR_BUTTON_CLICK";

    String BOTTOM_NEXT_BUTTON_CLICK = "BOTTOM_NEXT_BUTTON_CLICK";
    String NAVIGATE_TO_TEST_PROGRESS_SCREEN = "NAVIGATE_TO_TEST_PROGRESS_SCREEN";
    String GET_LISTVIEW_FOR_TEST = "GET_LISTVIEW_FOR_TEST";

    /**
     * Two distinct int codes, 1 and 2, for the two kinds of network issue.
     */
    int NETWORK_ISSUE_ERROR  = 1;
    int NETWORK_ISSUE_EXCEPTION = 2;

    /**
     * Callback from a content view to its host, covering clicks, check changes, and a flag for
     * whether the QR activation result came from a QR code response.
     */
    interface UiEventListener {
        void onClick(View view);

        void onCheckedChanged(View view, boolean isChecked);
        /**
         * This getter is paired with setResultFromQRCodeResponse below, which stores the same
         * flag.
         */
        boolean isResultFromQRCodeResponse();
        void setShowRetryButton(boolean isClick);
        void setResultFromQRCodeResponse(boolean isQR_ActivationResultReceivedFromQRCode);
    }

    /**
     * Supplies the listener that the view reports its clicks and check changes to.
     */
    void setUiEventListener(EsimContents.UiEventListener eventListener);

    /**
     * This method will help to handle all the UI delta state combination.
     * @param deltaString Contents String Type to be updated.
     */
    void replaceContentsToDelta(String deltaString);

    /**
     * Updates the contents for the given UI step, with step-specific values in the Bundle.
     */
    void replaceContentsInUiStep(UIStep uiStep, Bundle bundle);
}
