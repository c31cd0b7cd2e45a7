/*
 * Carries nine string parts of a person's name, including three phonetic forms and a nickname, all
 * set once by the constructor and read back by getters; with no setters, changing a name means
 * building a new instance.
 */
package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

public class ProfileName {
    private String prefixName;
    private String givenName;
    private String middleName;
    private String familyName;
    private String suffixName;
    private String phoneticGivenName;
    private String phoneticMiddleNmae;
    private String phoneticFamilyName;
    private String nickName;

    /**
     * All nine parameters are Strings, so arguments passed in the wrong order still compile and
     * land in the wrong fields; callers must follow this exact order.
     */
    public ProfileName(String prefixName, String givenName, String middleName,
               String familyName, String suffixName, String phoneticGivenName,
               String phoneticMiddleNmae, String phoneticFamilyName, String nickName ) {
        this.prefixName = prefixName;
        this.givenName = givenName;
        this.middleName = middleName;
        this.familyName = familyName;
        this.suffixName = suffixName;
        this.phoneticGivenName = phoneticGivenName;
        this.phoneticMiddleNmae = phoneticMiddleNmae;
        this.phoneticFamilyName = phoneticFamilyName;
        this.nickName = nickName;
    }

    public String getPrefixName() {
        return prefixName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getSuffixName() {
        return suffixName;
    }

    public String getPhoneticGivenName() {
        return phoneticGivenName;
    }

    /**
     * Getter and field keep the spelling phoneticMiddleNmae, so code calling it must use that
     * name.
     */
    public String getPhoneticMiddleNmae() { return phoneticMiddleNmae; }

    public String getPhoneticFamilyName() {
        return phoneticFamilyName;
    }

    public String getNickName() {
        return nickName;
    }
}
