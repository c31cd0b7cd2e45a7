/*
 * Collects a list of transactions into one row of the Transaction type. Each nested Transaction is
 * a read-only record of an id, a capsule id, two display strings and a creation time.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.Item;

import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.List;

public class TransactionItem extends DetailBaseItem {
    public static class Transaction {
        private String id;
        private String capsuleId;
        private String primary;
        private String secondary;
        private long createDate;

        public Transaction(String id, String capsuleId, String primary, String secondary, long createDate){
            // Null strings are stored as empty strings, so the getters never return null;
            // createDate is kept as passed.
            this.id = SimpleUtil.emptyIfNull(id);
            this.capsuleId = SimpleUtil.emptyIfNull(capsuleId);
            this.primary = SimpleUtil.emptyIfNull(primary);
            this.secondary = SimpleUtil.emptyIfNull(secondary);
            this.createDate = createDate;
        }

        public String getPrimary(){
            return this.primary;
        }

        public String getSecondary(){
            return this.secondary;
        }

        public String getId(){
            return this.id;
        }

        public String getCapsuleId(){
            return this.capsuleId;
        }

        public long getCreateDate(){ return this.createDate; }
    }

    private List<Transaction> transactionList;

    public TransactionItem (List<Transaction> transactionList){
        // The list reference is kept, not copied, so later changes made by the caller show in the
        // row.
        this.transactionList = transactionList;
    }

    public List<Transaction> getTransactionList(){
        return this.transactionList;
    }

    @Override
    public DetailItemType getItemType() {
        return DetailItemType.Transaction;
    }
}
