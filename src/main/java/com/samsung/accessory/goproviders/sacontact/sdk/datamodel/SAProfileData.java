/*
 * Gathers one profile: a ProfileName, photo bytes and a photo id, four work and status strings,
 * and five lists of MultiItem for messengers, phone numbers, emails, web addresses and events.
 * Each field has a plain getter and setter with no checks or copying.
 */
package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

import java.util.ArrayList;

public class SAProfileData {
    /**
     * Stays null until setName is called, so callers must check it before reading name parts.
     */
    private ProfileName name;
    private byte[] photoBlob;
    private String photoId;
    private String company;
    private String department;
    private String profileTitle;
    private String statusMessage;
    /**
     * Each list starts empty rather than null, so getters return a usable list on a fresh object
     * unless a setter was later given null.
     */
    private ArrayList<MultiItem> messengerList = new ArrayList<>();
    private ArrayList<MultiItem> phoneNumberList = new ArrayList<>();
    private ArrayList<MultiItem> emailAddressList = new ArrayList<>();
    private ArrayList<MultiItem> webAddressList = new ArrayList<>();
    private ArrayList<MultiItem> eventList = new ArrayList<>();

    public ProfileName getName() {
        return name;
    }

    public void setName(ProfileName profileName) {
        this.name = profileName;
    }

    public byte[] getPhotoBlob() {
        return photoBlob;
    }

    public void setPhotoBlob(byte[] photoBlob) {
        this.photoBlob = photoBlob;
    }

    public String getPhotoId() { return photoId; }

    public void setPhotoId(String id) { this.photoId = id; }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getProfileTitle() {
        return profileTitle;
    }

    public void setProfileTitle(String title) {
        this.profileTitle = title;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Returns the stored list itself, so callers can add items to it directly and those items
     * become part of this profile.
     */
    public ArrayList<MultiItem> getMessengerList() {
        return messengerList;
    }

    /**
     * Replaces the list reference; the previous list is dropped and later changes to the passed
     * list show up here.
     */
    public void setMessengerList(ArrayList<MultiItem> messengerList) {
        this.messengerList = messengerList;
    }

    public ArrayList<MultiItem> getPhoneNumberList() {
        return phoneNumberList;
    }

    public void setPhoneNumberList(ArrayList<MultiItem> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    public ArrayList<MultiItem> getEmailAddressList() {
        return emailAddressList;
    }

    public void setEmailAddressList(ArrayList<MultiItem> emailAddressList) {
        this.emailAddressList = emailAddressList;
    }

    public ArrayList<MultiItem> getWebAddressList() {
        return webAddressList;
    }

    public void setWebAddressList(ArrayList<MultiItem> webAddressList) {
        this.webAddressList = webAddressList;
    }

    public ArrayList<MultiItem> getEventList() {
        return eventList;
    }

    public void setEventList(ArrayList<MultiItem> eventList) {
        this.eventList = eventList;
    }
}
