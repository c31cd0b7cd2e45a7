/*
 * Holds an ordered list of reject-message strings and copes with a null list installed through
 * setList: the count drops to zero, lookups return null and additions are dropped. getList hands
 * out the internal list itself, so changes made through it show up here.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import java.util.ArrayList;

public class SACallHandlerRejectMessageList {

    private ArrayList<String> mMessageList = new ArrayList<>();

    SACallHandlerRejectMessageList() {
    }

    public int getCount() {

        if (mMessageList != null) {
            return mMessageList.size();
        } else {
            return 0;
        }

    }

    public String getMessage(int position) {

        if (mMessageList == null) {
            return null;
        }

        // Out-of-range positions, such as -1 or a position equal to the count, return null rather
        // than throwing.
        if ((position >= 0) && (position < getCount())) {
            return mMessageList.get(position);
        } else {
            return null;
        }

    }

    public ArrayList<String> getList() {
        return mMessageList;
    }

    public void setList(ArrayList<String> list) {
        mMessageList = list;
    }

    public void add(String message) {
        if (mMessageList != null) {
            mMessageList.add(message);
        }

    }

}
