/*
 * Declares the contract between the last-transaction view and its presenter. It holds the map keys
 * for view data, the transaction type and status strings, the two interfaces, and the statuses the
 * view can show.
 */
package com.samsung.android.gearoplugin.activity;

import com.samsung.android.gearoplugin.BasePresenter;
import com.samsung.android.gearoplugin.BaseView;

import java.util.HashMap;

public interface SamsungPayStatus {
    static final String KEY_STATUS = "Status";
    static final String KEY_POSNAME = "POSName";
    static final String KEY_TIME = "Time";
    static final String KEY_AMOUNT = "Amount";
    static final String KEY_CURRENCYCODE = "CurrencyCode";
    static final String KEY_TRANSACTIONID = "TransactionId";
    static final String KEY_TRANSACTIONTYPE = "TransactionType";
    static final String KEY_TRANSACTIONSTATUS = "TransactionStatus";

    static final String TRANSACTION_TYPE_PURCHASE  = "Purchase";
    static final String TRANSACTION_TYPE_REFUND  = "Refund";
    static final String TRANSACTION_STATUS_APPROVED  = "Approved";
    static final String TRANSACTION_STATUS_PENDING  = "Pending";
    static final String TRANSACTION_STATUS_REVERSED  = "REVERSED";
    static final String TRANSACTION_STATUS_REFUNDED  = "Refunded";
    static final String TRANSACTION_STATUS_DECLINED  = "Declined";

    interface View extends BaseView<Presenter> {
        /**
         * transactionInfoList is keyed by the KEY_ constants; the presenter sends an empty map for
         * every status except LastTransaction.
         */
        void setStatusAndData(Status status, HashMap<String, String> transactionInfoList);
        void deviceConnected();
        void deviceDisconnected();
    }

    interface Presenter extends BasePresenter {
        void getSamsungPayStatus();
        void onDestroy();
    }

    /**
     * The presenter picks one per refresh, from either a numeric result code or a provider status
     * string.
     */
    enum Status {
        LastTransaction,
        NoTransactionData,
        NoSamsungPayUser,
        NoCard,
        Exception,
        NeedToInstall,
        InProgress
    }
}
