/*
 * Holds one user's registration data as plain mutable state: profile strings (contact email,
 * names, zipcode, contact number, pin), four boolean creation or verification flags, and token and
 * identifier strings. The fourteen-argument constructor fills every field at once. Each getter and
 * setter then reads or replaces a single field, and toString joins all of them into one text.
 * Unlike UserRegistrationMKBean it extends no base class, so it carries no inherited request data.
 */
package com.att.halox.common.beans;

public class UserRegistrationFNMKBean
{

    /**
     * Paired with accessId_value, but the two are set independently through the constructor or
     * their own setters, and nothing checks that they agree.
     */
    private boolean accessId_create;
    private String accessId_value;
    private String contactEmail;
    private String firstName;
    private String lastName;
    private String zipcode;
    private String contactNumber;
    private String pin;
    private boolean email_verified;
    private boolean mkid_create;
    private boolean password_verified;
    private String access_token;
    private String eapAkaToken;
    private String userGUID;


  
    /**
     * Copies each argument into its field with no validation, so null strings stay null. The
     * parameter eap_akaToken is stored in the field eapAkaToken. There is no no-argument
     * constructor, so every instance starts from this full argument list, whose many adjacent
     * String parameters must be passed in exactly this order.
     */
    public UserRegistrationFNMKBean(boolean accessId_create, String accessId_value, String contactEmail, String firstName, String lastName, String zipcode, String contactNumber, String pin, boolean email_verified, boolean mkid_create, boolean password_verified, String access_token, String eap_akaToken, String userGUID)
    {
        this.accessId_create = accessId_create;
        this.accessId_value = accessId_value;
        this.contactEmail = contactEmail;
        this.firstName = firstName;
        this.lastName = lastName;
        this.zipcode = zipcode;
        this.contactNumber = contactNumber;
        this.pin = pin;
        this.email_verified = email_verified;
        this.mkid_create = mkid_create;
        this.password_verified = password_verified;
        this.access_token = access_token;
        this.eapAkaToken = eap_akaToken;
        this.userGUID = userGUID;
    }

    /**
     * Boolean fields are read through is-prefixed getters that keep the underscore from the field
     * name, for example isAccessId_create and isEmail_verified.
     */
    public boolean isAccessId_create() {
        return accessId_create;
    }

    public void setAccessId_create(boolean accessId_create) {
        this.accessId_create = accessId_create;
    }

    public String getAccessId_value() {
        return accessId_value;
    }

    public void setAccessId_value(String accessId_value) {
        this.accessId_value = accessId_value;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean isEmail_verified() {
        return email_verified;
    }

    public void setEmail_verified(boolean email_verified) {
        this.email_verified = email_verified;
    }

    public boolean isMkid_create() {
        return mkid_create;
    }

    public void setMkid_create(boolean mkid_create) {
        this.mkid_create = mkid_create;
    }

    public boolean isPassword_verified() {
        return password_verified;
    }

    public void setPassword_verified(boolean password_verified) {
        this.password_verified = password_verified;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * The getter and setter names follow the field name eapAkaToken, not the constructor's
     * eap_akaToken parameter.
     */
    public String getEapAkaToken() {
        return eapAkaToken;
    }

    public void setEapAkaToken(String eapAkaToken) {
        this.eapAkaToken = eapAkaToken;
    }

    public String getUserGUID() {
        return userGUID;
    }

    public void setUserGUID(String userGUID) {
        this.userGUID = userGUID;
    }

    @Override
    public String toString() {
        // Concatenates every field as name=value pairs, including pin, access_token and
        // eapAkaToken as stored. A null string field appears as the text null and does not throw.
        return "UserRegistrationFNMKBean{" +
                "accessId_create=" + accessId_create +
                ", accessId_value=" + accessId_value +
                ", contactEmail=" + contactEmail +
                ", firstName=" + firstName +
                ", lastName=" + lastName +
                ", zipcode=" + zipcode +
                ", contactNumber=" + contactNumber +
                ", pin=" + pin +
                ", email_verified=" + email_verified +
                ", mkid_create=" + mkid_create +
                ", password_verified=" + password_verified +
                ", access_token=" + access_token +
                ", eapAkaToken=" + eapAkaToken +
                ", userGUID=" + userGUID +
                '}';
    }

}
