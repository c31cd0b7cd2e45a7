/*
 * Collects a contact's phone numbers as a list of type-and-number pairs, with primary numbers kept
 * at the head of the list.
 */
package com.samsung.accessory.goproviders.sacontact.datastructures;

import android.text.TextUtils;

import java.util.ArrayList;

public class SAContactB2SimpleContactDetailDS {
    public ArrayList<PhonesDS> mPhones;

    public SAContactB2SimpleContactDetailDS() {mPhones = new ArrayList<>();}

    /**
     * mPhones is only created inside setPhones, so it stays null when the number passed here is
     * empty.
     */
    public SAContactB2SimpleContactDetailDS(final int phoneType, final String number, final boolean primary) {
        setPhones(phoneType, number, primary);
    }

    public void setPhones(final int phoneType, final String number, final boolean primary) {
        if(TextUtils.isEmpty(number)) {
            return;
        } else if(mPhones == null) {
            mPhones = new ArrayList<>();
        }

        // Inserting at index 0 puts primary numbers first; if several are primary, the most
        // recently added one comes first.
        if (primary) {
            mPhones.add(0, new PhonesDS(phoneType, number));
        } else {
            mPhones.add(new PhonesDS(phoneType, number));
        }
    }

    public static class PhonesDS {
        public int mType;
        public String mNumber;

        public PhonesDS(final int phoneType, final String number) {
            mType = phoneType;
            mNumber = number;
        }
    }

}
