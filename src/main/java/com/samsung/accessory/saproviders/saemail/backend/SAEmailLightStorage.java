/*
 * Keeps two in-memory lists with no persistence: a retry queue of pending transactions keyed by
 * sequence id, and the ids of notifications shown on the device.
 */
package com.samsung.accessory.saproviders.saemail.backend;

import java.util.ArrayList;

/**
 * This class provides light DataBase to support notification service.
 */
public class SAEmailLightStorage {

    /**
     * An ordered list of DataSet entries whose sequence ids are not checked for uniqueness, so
     * update and delete act only on the first match.
     */
    public static class RetryPendingQueue {
        // This DataSet will contain seq_id, data(Json string) for transaction details, retryCount for transaction.
        public static class DataSet {
            long mSeqId;
            String mData;
            int mRetryCount;

            public DataSet(long id, String data, int count) {
                mSeqId = id;
                mData = data;
                mRetryCount = count;
            }

            public long getSeqId() {
                return mSeqId;
            }

            public String getData() {
                return mData;
            }

            public int getRetryCount() {
                return mRetryCount;
            }

            public void setSeqId(long seq_id) {
                mSeqId = seq_id;
            }

            public void setretryCount(int retryCount) {
                mRetryCount = retryCount;
            }

        }

        private ArrayList<DataSet> mPendingQueue = new ArrayList<DataSet>();

        /**
         * Appends even when seq_id is already queued, which leaves two entries with that id.
         */
        public void insert(long seq_id, String data, int retryCount) {
            DataSet d = new DataSet(seq_id, data, retryCount);
            mPendingQueue.add(d);
        }

        /**
         * Renumbers the first entry holding seq_id and replaces its retry count, keeping its data
         * string; nothing changes if no entry matches.
         */
        public void update(long seq_id, long newSeqid, int retryCount) {
            for (int i = 0; i < mPendingQueue.size(); i++) {
                DataSet item = mPendingQueue.get(i);
                if (item.getSeqId() == seq_id) {
                    item.setSeqId(newSeqid);
                    item.setretryCount(retryCount);
                    break;
                }
            }
        }

        // A seq_id of -1 clears the whole queue
        public void delete(long seq_id) {
            if (seq_id != -1) {
                for (int i = 0; i < mPendingQueue.size(); i++) {
                    DataSet item = mPendingQueue.get(i);
                    if (item.getSeqId() == seq_id) {
                        // Removes only the first match, and the loop stops right after the
                        // removal.
                        mPendingQueue.remove(i);
                        break;
                    }
                }
            } else {
                mPendingQueue.clear();
            }
        }

        public int size() {
            return mPendingQueue.size();
        }

        /**
         * The index is a list position, not a sequence id, and an out-of-range index throws
         * IndexOutOfBoundsException.
         */
        public DataSet get(int idx) {
            return mPendingQueue.get(idx);
        }
    }

    public static class ShowingNotificationsOnDevice {

        /**
         * Ids are appended in call order, duplicates are allowed, and nothing in this class
         * removes them.
         */
        private ArrayList<Integer> msgIds = new ArrayList<Integer>();

        public void add(int id) {
            msgIds.add(id);
        }

        public int get(int idx) {
            return msgIds.get(idx);
        }

        public int size() {
            return msgIds.size();
        }
    }
}
