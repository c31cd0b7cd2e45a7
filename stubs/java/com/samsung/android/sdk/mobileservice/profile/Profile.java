// Stand-in for the vendor account service SDK's profile data.
package com.samsung.android.sdk.mobileservice.profile;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    public static class Name {
        private final String mGivenName;
        private final String mFamilyName;

        public Name(String givenName, String familyName) {
            mGivenName = givenName;
            mFamilyName = familyName;
        }

        public String getGivenName() {
            return mGivenName;
        }

        public String getFamilyName() {
            return mFamilyName;
        }
    }

    public static class AccountName extends Name {
        public AccountName(String givenName, String familyName) {
            super(givenName, familyName);
        }
    }

    public static class Nickname {
        private final String mNickname;

        public Nickname(String nickname) {
            mNickname = nickname;
        }

        public String getNickname() {
            return mNickname;
        }
    }

    public static class Photo {
        private final byte[] mPhoto;

        public Photo(byte[] photo) {
            mPhoto = photo;
        }

        public byte[] getPhoto() {
            return mPhoto;
        }
    }

    public static class EmailAddressData {
        private final String mEmailAddress;

        public EmailAddressData(String emailAddress) {
            mEmailAddress = emailAddress;
        }

        public String getEmailAddress() {
            return mEmailAddress;
        }
    }

    public static class EmailAddress {
        private final List<EmailAddressData> mData = new ArrayList<EmailAddressData>();

        public List<EmailAddressData> getEmailAddressData() {
            return mData;
        }
    }

    private Name mName;
    private AccountName mAccountName;
    private Nickname mNickname = new Nickname(null);
    private Photo mPhoto = new Photo(null);
    private final EmailAddress mEmailAddress = new EmailAddress();

    public Name getNameInstance() {
        return mName;
    }

    public AccountName getAccountNameInstance() {
        return mAccountName;
    }

    public Nickname getNicknameInstance() {
        return mNickname;
    }

    public Photo getPhotoInstance() {
        return mPhoto;
    }

    public EmailAddress getEmailAddressInstance() {
        return mEmailAddress;
    }
}
