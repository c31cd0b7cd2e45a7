/*
 * Keeps in-memory records, keyed by account id, of message ids already sent, the read, flag and
 * delete state of sent messages, message ids already alerted, and cleared notifications. Each
 * nested store owns one HashMap or ArrayList field and works only on that field, and every store
 * logs through SAEmailNotiLogs under the one shared tag. Lists that callers pass in or get back
 * are the very objects the stores hold, so changes on either side show up on the other. Lookups
 * for an unknown account return null rather than an empty list.
 */
package com.samsung.accessory.saproviders.saemail.backend;

import java.util.ArrayList;
import java.util.HashMap;

public class SAEmailLightStorageForS2 {

    /**
     * One tag for the outer class and every nested store, so all their log lines group together.
     */
    private static String TAG = "SAEmailLightStorageForS2";

    public static class AlreadySentMsgDB {

        /**
         * We're using HashMap here to store 1. [Key : int -> Value : int[]] pair 2. int : The Ids of
         * the Accounts. 3. int[] : Sent message IDs against integer key.
         */
        private HashMap<Integer, ArrayList<Integer>> mMsgDb = new HashMap<Integer, ArrayList<Integer>>();

        /**
         * Appends every id, including ones the account already has, so duplicates can build up. A
         * null messageIds throws at the log line before the map is touched.
         */
        public void insert(int accountId, ArrayList<Integer> messageIds) {

            SAEmailNotiLogs.LogI(TAG, "AlreadySentMsgDB.insert() accountId : " + accountId + "| size : " + messageIds.size());

            // For a new account the caller's list itself becomes the stored value. Later appends
            // for that account then grow the caller's list, and changes the caller makes show up
            // here.
            ArrayList<Integer> list = mMsgDb.get(accountId);
            if (list != null) {
                SAEmailNotiLogs.LogI(TAG, "add items for exist account");
                for (int i = 0; i < messageIds.size(); i++) {
                    list.add(messageIds.get(i));
                }
            } else {
                SAEmailNotiLogs.LogI(TAG, "add items for new account");
                mMsgDb.put(accountId, messageIds);
            }

        }

        /**
         * The null check only skips the log line for absent accounts, since removing a missing key
         * changes nothing.
         */
        public void deleteOneAccountItems(int accountId) {
            ArrayList<Integer> list = mMsgDb.get(accountId);

            if (list != null) {
                SAEmailNotiLogs.LogI(TAG, "deleteOneAccountItems : " + accountId);
                mMsgDb.remove(accountId);
            }
        }

        /**
         * Returns the live stored list, or null when the account has no entry.
         */
        public ArrayList<Integer> getOneAccountItems(int accountId) {
            return mMsgDb.get(accountId);
        }

    }

    /**
     * Per-account lists of sent-message state, looked up by message id with a linear scan.
     */
    public static class AlreadySentStateDB {
        /**
         * We're using HashMap here to store 1. [Key : int -> Value : StateDataSet list] pair 2. int :
         * The Ids of the Accounts. 3. StateDataSet list : states of sent message IDs against integer key.
         */

        // WE STORE msgId and its current seen state

        public static class StateDataSet {
            /**
             * The identity of the entry; no method changes it after construction.
             */
            private int mMsgId;
            private boolean mFlagRead;
            private int mFlagStatus;
            private int mIrm;
            /**
             * Not set by the constructor, so it stays 0 until update is called.
             */
            private int mIrmDeleted;

            
            /**
             * Cleared for every entry by resetIsNotDeleted and restored only through update.
             */
            private boolean mIsNotDeleted;
            /**
             * Fixed at construction; update leaves it as first inserted.
             */
            private boolean mIsEAS;

            StateDataSet(int msgId, boolean flagRead, int flagStatus, int irm, boolean isNotDeleted, boolean isEAS) {
                mMsgId = msgId;
                mFlagRead = flagRead;
                mFlagStatus = flagStatus;
                mIrm = irm;
                mIsNotDeleted = isNotDeleted;
                mIsEAS = isEAS;
            }

            /**
             * Leaves the message id, irm and EAS flag unchanged, and puts the third argument into
             * mIrmDeleted.
             */
            public void update(boolean flagRead, int flagStatus, int irmDeleted, boolean isNotDeleted) {
                mFlagRead = flagRead;
                mFlagStatus = flagStatus;
                mIrmDeleted = irmDeleted;
                mIsNotDeleted = isNotDeleted;
            }

            /**
             * Sets the not-deleted flag to FALSE.
             */

            private void resetIsNotDeleted() {
                mIsNotDeleted = false;
            }

            public int getMsgId() {
                return mMsgId;
            }

            public boolean geFlagRead() {
                return mFlagRead;
            }

            public int getFlagStatus() {
                return mFlagStatus;
            }

            /**
             * Flag to identify EAS account or not.
             */
            public boolean getIsEAS() {
                return mIsEAS;
            }

            public boolean getIsNotDeleted() {
                return mIsNotDeleted;
            }

            public int getIrm() {
                return mIrm;
            }

            /**
             * The only way to change mIrm after construction, since update does not touch it.
             */
            public void setIrm(int irm) {
                this.mIrm = irm;
            }

            public int getIrmDeleted() {
                return mIrmDeleted;
            }
        }

        private HashMap<Integer, ArrayList<StateDataSet>> mStateDb = new HashMap<Integer, ArrayList<StateDataSet>>();

        /**
         * Copies the keys into a new list, so callers may change the result without touching the
         * map. The order follows the HashMap and is not fixed.
         */
        public ArrayList<Integer> getAccountIds() {
            ArrayList<Integer> ids = new ArrayList<Integer>();

            for (Integer i : mStateDb.keySet()) {
                ids.add(i);
            }

            return ids;
        }

        /**
         * Returns the live list, or null for an unknown account.
         */
        public ArrayList<StateDataSet> getOneAccountItems(int accountId) {
            return mStateDb.get(accountId);
        }

        /**
         * Replaces any existing list for the account outright, with no merge and no duplicate
         * check.
         */
        public void insertItem(int accountId, ArrayList<StateDataSet> items) {
            mStateDb.put(accountId, items);
        }

        /**
         * Finds the first entry with a matching msgId, then updates it or appends a new one. For
         * example, if account 3 holds ids [10, 12], a call with msgId 12 updates the second entry,
         * while msgId 14 appends a third entry.
         */
        public void insertOrUpdate(int accountId, int msgId, boolean flagRead, int flagStatus, int irm, boolean isNotDelete, boolean isEAS) {

            SAEmailNotiLogs.LogI(TAG, "AlreadySentState.insertOrUpdate() account : " + accountId + "| messageId : " + msgId);

            int itemIdx = -1;

            ArrayList<StateDataSet> items = mStateDb.get(accountId);

            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getMsgId() == msgId) {
                        itemIdx = i;
                        break;

                    }
                }
            }

            // Only the index is kept, not the entry, so items must stay the same list between the
            // search and this use.
            if (itemIdx != -1) {
                // update state
                SAEmailNotiLogs.LogI(TAG, "update state");
                // On this path the irm argument goes to update as the irm-deleted value, and isEAS
                // is ignored. The entry keeps the irm and EAS flag it was created with.
                items.get(itemIdx).update(flagRead, flagStatus, irm, isNotDelete);

            } else {
                // insert new state
                if (items == null) {
                    items = new ArrayList<StateDataSet>();
                }
                SAEmailNotiLogs.LogI(TAG, "insert state");
                items.add(new StateDataSet(msgId, flagRead, flagStatus, irm, isNotDelete, isEAS));
                // Putting the same list back is harmless when the account already existed, and it
                // is needed when the list was just created.
                mStateDb.put(accountId, items);
            }

        }

        public void deleteOneAccountItems(int accountId) {

            SAEmailNotiLogs.LogI(TAG, "AlreadySentState.deleteOneAccountItems() account : " + accountId);

            if (mStateDb.containsKey(accountId)) {
                mStateDb.remove(accountId);
            }
        }

        /**
         * Marks every entry of every account as deleted. A caller can then call insertOrUpdate
         * again for the messages still present, and the entries left false are the ones that were
         * not reported. An account mapped to a null list, which insertItem allows, makes this
         * throw.
         */
        public void resetIsNotDeleted() {
            for (int id : mStateDb.keySet()) {
                SAEmailNotiLogs.LogI(TAG, "AlreadySentStateDB.resetIsNotDeleted() accountId : " + id);
                ArrayList<StateDataSet> allSet = mStateDb.get(id);
                for (StateDataSet s : allSet) {
                    s.resetIsNotDeleted();
                }
            }
        }
    }

    public static class AlertedMsgDB {

        /**
         * We're using HashMap here to store 1. [Key : int -> Value : int[]] pair 2. int : The Ids of
         * the Accounts. 3. int[] : Alerted message IDs against integer key.
         */
        private HashMap<Integer, ArrayList<Integer>> mAlertedMsgDb = new HashMap<Integer, ArrayList<Integer>>();

        /**
         * Merges ids into an existing account without duplicates. Because each accepted id is
         * added before the next is checked, repeats within one batch are also dropped. For
         * example, existing [5, 7] plus incoming [7, 9, 9] gives [5, 7, 9]. The inner scan does
         * not stop at the first match, so each check is linear in the list size.
         */
        public void insert(int accountId, ArrayList<Integer> messageIds) {

            SAEmailNotiLogs.LogI(TAG, "AlertedMsgDB.insert() account : " + accountId + "| size : " + messageIds.size());

            ArrayList<Integer> accountItem = mAlertedMsgDb.get(accountId);
            // check account already exist or not
            if (accountItem != null) {
                for (int i = 0; i < messageIds.size(); i++) {
                    int id = messageIds.get(i);
                    boolean isExist = false;
                    for (int aid : accountItem) {
                        if (aid == id) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        SAEmailNotiLogs.LogI(TAG, "insert exist account item : " + id);
                        accountItem.add(id);
                    }
                }
            } else {
                SAEmailNotiLogs.LogI(TAG, "insert new account items");
                // A new account stores the caller's list as given, so duplicates inside that first
                // batch stay, and later merges change the caller's list.
                mAlertedMsgDb.put(accountId, messageIds);
            }

        }

        /**
         * Exposes the live map, so callers can change stored data directly.
         */
        public HashMap<Integer, ArrayList<Integer>> queryAll() {
            return mAlertedMsgDb;
        }

        public void clearAll() {
            SAEmailNotiLogs.LogI(TAG, "AlertedMsgDB.clearAll()");
            mAlertedMsgDb.clear();
        }

        public void deleteOneAccountItems(int accountId) {
            SAEmailNotiLogs.LogI(TAG, "AlertedMsgDB.deleteOneAccountItems(), accountId : " + accountId);
            // Absent keys are skipped, and removing them would change nothing anyway.
            if (mAlertedMsgDb.get(accountId) != null) {
                mAlertedMsgDb.remove(accountId);
            }
        }

        /**
         * True only if some account holds at least one id; accounts with an empty list do not
         * count. A key mapped to null throws here.
         */
        public boolean hasAnyItems() {
            boolean idsExist = false;
            for (int id : mAlertedMsgDb.keySet()) {
                if (mAlertedMsgDb.get(id).size() != 0) {
                    idsExist = true;
                    break;
                }
            }
            return idsExist;
        }

        /**
         * True whenever the key is present, even if its list is empty, which differs from
         * hasAnyItems. The key scan gives the same answer as containsKey.
         */
        public boolean hasOneAccountItems(int accountId) {
            boolean idsExist = false;
            for (int id : mAlertedMsgDb.keySet()) {
                if (id == accountId) {
                    idsExist = true;
                    break;
                }
            }
            return idsExist;
        }
    }

    /* stores cleared notifications */
    public static class ClearedNotiDB {

        /**
         * One cleared notification, identified by its notification id; the account id and package
         * name are fixed at construction.
         */
        public static class ClearedNotiDataSet {
            private int mAccountId;
            private int mNotiId;
            private String mPkgName;
            private boolean mIsAccountDeleted;
            private boolean mIsLaunched;

            ClearedNotiDataSet(int accountId, int notiId, String pkgName, boolean isAccountDeleted, boolean isLaunched) {
                mAccountId = accountId;
                mNotiId = notiId;
                mPkgName = pkgName;
                mIsAccountDeleted = isAccountDeleted;
                mIsLaunched = isLaunched;
            }

            /**
             * Changes only the two flags; account id and package name keep their first values.
             */
            public void update(boolean isAccountDeleted, boolean isLaunched) {
                mIsAccountDeleted = isAccountDeleted;
                mIsLaunched = isLaunched;
            }

            public int getAccountId() {
                return mAccountId;
            }

            public int getNotiId() {
                return mNotiId;
            }

            public String getPkgName() {
                return mPkgName;
            }

            public boolean getIsAccountDeleted() {
                return mIsAccountDeleted;
            }

            public boolean getIsLaunched() {
                return mIsLaunched;
            }
        }

        /**
         * A flat list across all accounts, scanned linearly by notification id or account id.
         */
        private ArrayList<ClearedNotiDataSet> mClearedMsgDb = new ArrayList<ClearedNotiDataSet>();

        /**
         * Matches on notiId alone, across all accounts. For example, if notification 40 was stored
         * for account 1, inserting 40 for account 2 updates that record's flags, while its account
         * id and package name stay those of account 1.
         */
        public void insert(int accountId, int notiId, String pkgName, boolean isAccountDeleted, boolean isLaunched) {

            SAEmailNotiLogs.LogI(TAG, "ClearedNotiDB.insert() account : " + accountId);

            boolean isExist = false;

            for (ClearedNotiDataSet item : mClearedMsgDb) {
                if (item.getNotiId() == notiId) {
                    isExist = true;
                    SAEmailNotiLogs.LogI(TAG, "update cleared noti : " + accountId);
                    item.update(isAccountDeleted, isLaunched);
                    // Stops at the first match, so at most one record changes; insert itself never
                    // adds a second record with the same notiId.
                    break;
                }
            }

            if (!isExist) {
                SAEmailNotiLogs.LogI(TAG, "insert cleared noti : " + accountId);
                mClearedMsgDb.add(new ClearedNotiDataSet(accountId, notiId, pkgName, isAccountDeleted, isLaunched));
            }

        }

        /**
         * Returns the live list, so callers can change stored records directly.
         */
        public ArrayList<ClearedNotiDataSet> queryAll() {
            return mClearedMsgDb;
        }

        public void clearAll() {
            SAEmailNotiLogs.LogI(TAG, "ClearedNotiDB.clearAll()");
            mClearedMsgDb.clear();
        }

        public boolean hasAnyItems() {
            return mClearedMsgDb.size() > 0;
        }

        /**
         * Removes every entry for the account. The loop runs by index from the end, so a removal
         * does not shift the entries still to be checked.
         */
        public void deleteOneAccountItems(int accountId) {
            SAEmailNotiLogs.LogI(TAG, "ClearedNotiDB.deleteOneAccountItems() account : " + accountId);

            for (int i = mClearedMsgDb.size() - 1; i >= 0; i--) {
                if (mClearedMsgDb.get(i).getAccountId() == accountId) {
                    mClearedMsgDb.remove(i);
                }
            }
        }
    }

}
