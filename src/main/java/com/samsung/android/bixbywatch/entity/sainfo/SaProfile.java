/*
 * Holds a user account profile as a value object. The constructor passes each string field through
 * SimpleUtil.emptyIfNull and stores the name and photo bytes as given. Later, accountId, photoUrl
 * and emailAddress can be replaced through setters that store the argument unchanged. Equality
 * compares every field, with photo bytes compared by content, and the nested Name type groups
 * first and last name with its own field-wise equality.
 */
package com.samsung.android.bixbywatch.entity.sainfo;

import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.Arrays;

/**
 * SaProfile class for containing profile's data
 */
public class SaProfile {
    private String accountId;
    private Name name;
    private String nickname;
    private String photoUrl;
    private String emailAddress;
    private byte[] photoByteArray;

    /**
     * The photo array is kept as the same reference the caller passed, so later writes to that
     * array show up through getPhotoByteArray and equals.
     */
    public SaProfile(String accountId, Name name, String nickname, String photoUrl, String emailAddress, byte[] photoByteArray) {
        this.accountId = SimpleUtil.emptyIfNull(accountId);
        this.name = name;
        this.nickname = SimpleUtil.emptyIfNull(nickname);
        this.photoUrl = SimpleUtil.emptyIfNull(photoUrl);
        this.emailAddress = SimpleUtil.emptyIfNull(emailAddress);
        this.photoByteArray = photoByteArray;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Unlike the constructor, this setter stores the argument without emptyIfNull, which is why
     * equals and toString wrap accountId in emptyIfNull again; setPhotoUrl and setEmailAddress
     * below follow the same pattern.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Name getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Returns the stored array itself rather than a copy, so writing into it changes this profile.
     */
    public byte[] getPhotoByteArray() {
        return photoByteArray;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SaProfile saProfile = (SaProfile) o;

        // nickname is compared without emptyIfNull because only the constructor assigns it. name
        // may be null, and two null names count as equal. Arrays.equals compares photo bytes
        // element by element, so two separately loaded copies of the same photo match, and two
        // null arrays also match.
        return SimpleUtil.emptyIfNull(accountId).equals(SimpleUtil.emptyIfNull(saProfile.accountId)) &&
                (name == null ? saProfile.name == null : name.equals(saProfile.name)) &&
                nickname.equals(saProfile.nickname) &&
                SimpleUtil.emptyIfNull(photoUrl).equals(SimpleUtil.emptyIfNull(saProfile.photoUrl)) &&
                SimpleUtil.emptyIfNull(emailAddress).equals(SimpleUtil.emptyIfNull(saProfile.emailAddress)) &&
                Arrays.equals(photoByteArray, saProfile.photoByteArray);
    }

    @Override
    public String toString() {
        // Photo bytes are left out of the text; only the other fields appear.
        StringBuilder stringBuilder = new StringBuilder()
                .append("SaProfile ")
                .append("{accountId: ")
                .append(SimpleUtil.emptyIfNull(accountId))
                .append(", ")
                .append("name=")
                .append(name)
                .append(", ")
                .append("nickname: ")
                .append(nickname)
                .append(", ")
                .append("photoUrl: ")
                .append(SimpleUtil.emptyIfNull(photoUrl))
                .append("emailAddress: ")
                .append(SimpleUtil.emptyIfNull(emailAddress))
                .append("}");

        return stringBuilder.toString();
    }

    public static class Name {
        private String first;
        private String last;

        /**
         * first and last are assigned only here, so equals below compares them directly without
         * applying emptyIfNull again.
         */
        public Name(String first, String last) {
            this.first = SimpleUtil.emptyIfNull(first);
            this.last = SimpleUtil.emptyIfNull(last);
        }

        public String getFirst() {
            return first;
        }

        public String getLast() {
            return last;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Name name = (Name) o;

            return first.equals(name.first) && last.equals(name.last);
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder()
                    .append("Name ")
                    .append("{first: ")
                    .append(first)
                    .append(", ")
                    .append("last: ")
                    .append(last)
                    .append("}");

            return stringBuilder.toString();
        }
    }
}
