/*
 * Holds a contact's bot data. Its fields are package-private, so code in the same package fills
 * them, and the getters only read them.
 */
package com.samsung.accessory.saproviders.samessage.utils;

public class BotContact {
    int mBotType;
    String mName;
    String mSubTitle;
    String mSubNumber;
    String mPhoneNumber;

    public BotContact() {
        mBotType = BotConstant.BOT_TYPE_NONE;
    }

    public String getName() {
        return mName;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getSubNumber() {
        return mSubNumber;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * True for any type other than BOT_TYPE_NONE. The constructor sets that value, so a new
     * instance reports false until mBotType is assigned.
     */
    public boolean isDataFromBot() {
        if (this.mBotType != BotConstant.BOT_TYPE_NONE) {
            return true;
        }
        return false;
    }
}
