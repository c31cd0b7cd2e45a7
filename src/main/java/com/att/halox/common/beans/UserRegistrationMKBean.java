/*
 * Holds the details of one user registration in mutable fields: contact and identity strings, a
 * pin, a password, an access token, device and subscriber identifiers, and boolean flags. Values
 * come in through the all-argument constructor or the individual setters and are read back through
 * getters, with no checks and nothing derived. The only method with logic is toString, which masks
 * the pin and password. The class extends BaseRequest, but its constructor passes nothing up, so
 * the inherited state starts from BaseRequest's no-argument constructor.
 */
package com.att.halox.common.beans;

public class UserRegistrationMKBean extends BaseRequest {

    /**
     * Set on its own, apart from accessId_value; no code here checks one against the other.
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
    private String password;
    private boolean password_verified;
    private String access_token;
    private String address;
    private String userGUID;
    private String deviceIMSI;
    private String subscriberID;



    /**
     * Takes every field in declaration order, and many neighbouring parameters are Strings, so
     * swapping two of them still compiles and silently stores values in the wrong fields. Java
     * runs BaseRequest's no-argument constructor implicitly before these assignments.
     */
    public UserRegistrationMKBean(boolean accessId_create, String accessId_value,
                                  String contactEmail, String firstName, String lastName, String zipcode,
                                  String contactNumber, String pin, boolean email_verified,
                                  boolean mkid_create, String password, boolean password_verified,
                                  String access_token, String address, String userGUID, String deviceIMSI, String subscriberID)
    {
        // Each argument is stored as given, so null or empty strings are kept without any error.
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
        this.password = password;
        this.password_verified = password_verified;
        this.access_token = access_token;
        this.address =address;
        this.userGUID = userGUID;
        this.deviceIMSI = deviceIMSI;
        this.subscriberID = subscriberID;

    }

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

    /**
     * Returns the stored password string as held, without the mask that toString applies.
     */
    public String isPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getUserGUID() {
        return userGUID;
    }

    public void setUserGUID(String userGUID) {
        this.userGUID = userGUID;
    }


    public String getdeviceIMSI() {
        return deviceIMSI;
    }

    public void setdeviceIMSI(String deviceIMSI) {
        this.deviceIMSI = deviceIMSI;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String Address) {
        this.address = Address;
    }

    public String getsubscriberID() {
        return subscriberID;
    }

    public void setsubscriberID(String subscriberID) {
        this.subscriberID = subscriberID;
    }

    /**
     * Only this class's own fields appear in the text, because super.toString is not called, so
     * nothing held by BaseRequest is shown.
     */
    @Override
    public String toString() {
        // The pin and password are always written as a fixed mask, so their real values never appear in this text.
        // Every other field is written as held, with null printed as null.
        return "UserRegistrationMKBean{" +
                "accessId_create=" + accessId_create +
                ", accessId_value=" + accessId_value +
                ", contactEmail=" + contactEmail +
                ", firstName=" + firstName +
                ", lastName=" + lastName +
                ", zipcode=" + zipcode +
                ", contactNumber=" + contactNumber +
                ", pin=######" +
                ", email_verified=" + email_verified +
                ", mkid_create=" + mkid_create +
                ",password=######" +
                ", password_verified=" + password_verified +
                ", access_token=" + access_token +
                ", address= " + address +
                ", userGUID=" + userGUID +
                ",deviceIMSI=" + deviceIMSI +
                ",subscriberID=" + subscriberID +

                '}';
    }

}
