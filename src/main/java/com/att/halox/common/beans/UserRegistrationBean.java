/*
 * Holds the data of a user registration request on top of BaseRequest's state. It covers the
 * access ID choice and value, contact and address details, the PIN, three further flags, the
 * access and EAP-AKA tokens, and the user and subscriber ids. Each field has a setter and a
 * getter, with an "is" prefix for booleans. toString masks only the PIN.
 */
package com.att.halox.common.beans;

public class UserRegistrationBean extends BaseRequest{

    /**
     * Boolean fields default to false and can't be null, unlike the String fields, so "not
     * provided" and false read the same.
     */
    private boolean accessId_create;
    private String accessId_value;
    private String contactEmail;
    private String firstName;
    private String lastName;
    private String zipcode;
    private String contactNumber;
    /**
     * Held as plain text in a String; toString never prints its value.
     */
    private String pin;
    private boolean email_verified;
    private boolean mkid_create;
    private boolean password_verified;
    private String access_token;
    /**
     * The constructor parameter for this field is spelled eap_akaToken, while the field, getter
     * and setter use eapAkaToken.
     */
    private String eapAkaToken;
    private String userGUID;
    private String subscriberId;
    private String address;

    /**
     * Takes sixteen positional arguments, twelve Strings and four booleans. Swapping neighbours
     * such as firstName and lastName, or any of the boolean flags, compiles silently, so callers
     * must follow this exact order. No value is checked or trimmed.
     */
    public UserRegistrationBean(boolean accessId_create, String accessId_value, String contactEmail,
                                String firstName, String lastName, String zipcode, String contactNumber, String pin,
                                boolean email_verified, boolean mkid_create, boolean password_verified,
                                String access_token,String eap_akaToken,String userGUID,String subscriberId, String address) {

        // Runs BaseRequest's no-arg constructor before any field of this class is set.
        super();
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
        this.subscriberId = subscriberId;
        this.address=address;

    }

    /**
     * Boolean getters keep the underscore after the "is" prefix, as in isAccessId_create and
     * isEmail_verified.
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

    /**
     * Returns the PIN as stored and unmasked, unlike toString.
     */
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

    public String getEapAkaToken() {
        return eapAkaToken;
    }

    public void setEapAkaToken(String eapAkaToken) {
        this.eapAkaToken = eapAkaToken;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserGUID() {
        return userGUID;
    }

    public void setUserGUID(String userGUID) {
        this.userGUID = userGUID;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    /**
     * Prints every field in declaration order, except that the PIN always appears as the fixed
     * text "######", so neither its value nor its length shows. access_token and eapAkaToken are
     * printed in full.
     */
    @Override
    public String toString() {
        return "UserRegistrationBean{" +
                "accessId_create=" + accessId_create +
                ", accessId_value=" + accessId_value +
                ", contactEmail=" + contactEmail +
                ", firstName=" + firstName +
                ", lastName=" + lastName +
                ", zipcode=" + zipcode +
                ", contactNumber=" + contactNumber +
                ", pin=######"+
                ", email_verified=" + email_verified +
                ", mkid_create=" + mkid_create +
                ", password_verified=" + password_verified +
                ", access_token=" + access_token +
                ", eapAkaToken=" + eapAkaToken +
                ", userGUID=" + userGUID +
                ", subscriberId=" + subscriberId +
                ", address=" + address +
                '}';
    }
}
