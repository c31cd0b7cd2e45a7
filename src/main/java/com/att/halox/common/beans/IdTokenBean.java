/*
 * Holds the fields of an ID token as one mutable bean, with field names that follow the JWT header
 * and claim keys. The class is marked @JSONClass and each field @JSONField. Every field has a
 * plain getter and setter whose name keeps the field's underscores, such as getGiven_name.
 */
package com.att.halox.common.beans;

import com.dalvarel.IProtocol.json.JSONClass;
import com.dalvarel.IProtocol.json.JSONField;

/**
 * No constructor is declared, so only the implicit no-arg one exists, and every field starts as
 * null or 0 until it is set.
 */
@JSONClass
public class IdTokenBean {
    /**
     * kid and alg carry the JWT header key names for key id and algorithm, stored next to the
     * payload claims.
     */
    @JSONField
    private String kid;
    @JSONField
    private String alg;
    @JSONField
    private String given_name;
    /**
     * The nonce is only stored here; matching it against a value sent earlier is left to the
     * caller.
     */
    @JSONField
    private String nonce;
    @JSONField
    private String aaid;
    @JSONField
    private String iss;
    /**
     * at_hash and c_hash are held as received; nothing in this class computes them or checks them
     * against a token or code.
     */
    @JSONField
    private String at_hash;
    @JSONField
    private String family_name;
    @JSONField
    private String c_hash;
    @JSONField
    private String aud;
    @JSONField
    private String process_info;
    @JSONField
    private String postal_code;
    @JSONField
    private String userGroups;
    @JSONField
    private String device_subid;
    @JSONField
    private String email;
    @JSONField
    private String phone_number;
    @JSONField
    private String warnings;
    @JSONField
    private String updated_at;
    @JSONField
    private String mkid_guid;
    @JSONField
    private String mkid_status;
    @JSONField
    private String device_imsi;
    /**
     * email_verified is a String rather than a boolean, so callers compare its text, for example
     * against "true".
     */
    @JSONField
    private String email_verified;
    /**
     * iat and exp are the only numeric fields. As ints they read 0 when never set, so an absent
     * claim can't be told from a zero timestamp.
     */
    @JSONField
    private int iat;
    @JSONField
    private String sub;
    @JSONField
    private int exp;

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    /**
     * Accessor names copy the snake_case field names, so calling code must use the same spelling,
     * for example getFamily_name or setDevice_imsi.
     */
    public String getGiven_name() {
        return given_name;
    }

    public void setGiven_name(String given_name) {
        this.given_name = given_name;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getIss() {
        return iss;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public String getAt_hash() {
        return at_hash;
    }

    public void setAt_hash(String at_hash) {
        this.at_hash = at_hash;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getC_hash() {
        return c_hash;
    }

    public void setC_hash(String c_hash) {
        this.c_hash = c_hash;
    }

    public String getAud() {
        return aud;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public String getProcess_info() {
        return process_info;
    }

    public void setProcess_info(String process_info) {
        this.process_info = process_info;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(String userGroups) {
        this.userGroups = userGroups;
    }

    public String getDevice_subid() {
        return device_subid;
    }

    public void setDevice_subid(String device_subid) {
        this.device_subid = device_subid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getWarnings() {
        return warnings;
    }

    public void setWarnings(String warnings) {
        this.warnings = warnings;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getMkid_guid() {
        return mkid_guid;
    }

    public void setMkid_guid(String mkid_guid) {
        this.mkid_guid = mkid_guid;
    }

    public String getMkid_status() {
        return mkid_status;
    }

    public void setMkid_status(String mkid_status) {
        this.mkid_status = mkid_status;
    }

    public String getDevice_imsi() {
        return device_imsi;
    }

    public void setDevice_imsi(String device_imsi) {
        this.device_imsi = device_imsi;
    }

    public String getEmail_verified() {
        return email_verified;
    }

    public void setEmail_verified(String email_verified) {
        this.email_verified = email_verified;
    }

    /**
     * Returns the raw value. Under the JWT convention of seconds since the epoch, multiply by 1000
     * before comparing it with System.currentTimeMillis().
     */
    public int getIat() {
        return iat;
    }

    public void setIat(int iat) {
        this.iat = iat;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    /**
     * Returns 0 when exp was never set, and a check against the current time would treat that as
     * long past.
     */
    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    /**
     * Lists all 25 fields, in an order different from their declaration order. Unset strings print
     * as "null" and unset ints as 0. Every value, including email and phone_number, appears as
     * stored, with no masking.
     */
    @Override
    public String toString() {
        return "IdTokenBean{" +
                "kid=" + kid +
                ", alg=" + alg +
                ", postal_code=" + postal_code +
                ", userGroups=" + userGroups +
                ", device_subid=" + device_subid +
                ", email=" + email +
                ", phone_number=" + phone_number +
                ", warnings=" + warnings +
                ", updated_at=" + updated_at +
                ", mkid_guid=" + mkid_guid +
                ", mkid_status=" + mkid_status +
                ", device_imsi=" + device_imsi +
                ", email_verified=" + email_verified +
                ", given_name=" + given_name +
                ", nonce=" + nonce +
                ", aaid=" + aaid +
                ", iat=" + iat +
                ", iss=" + iss +
                ", at_hash=" + at_hash +
                ", sub=" + sub +
                ", family_name=" + family_name +
                ", exp=" + exp +
                ", c_hash=" + c_hash +
                ", process_info=" + process_info +
                ", aud=" + aud +
                '}';
    }
}
