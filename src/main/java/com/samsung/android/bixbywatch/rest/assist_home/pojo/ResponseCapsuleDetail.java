/*
 * Holds a read-only record of one capsule's details: its id, name, seller and developer,
 * description and site link, icon and image links, sample utterances, supported devices and
 * languages, preference entries, version and update date. Nothing in the class assigns the fields,
 * so they keep the Java default of null unless they are set by reflection or a similar means.
 * Callers can read values only through the getters, and toString prints every field for logging.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import com.samsung.android.bixbywatch.entity.Preference;

import java.util.List;

public class ResponseCapsuleDetail {
    private static final String TAG = ResponseCapsuleDetail.class.getSimpleName();
    private String id;
    private String name;
    private String seller;
    private String developerSiteUrl;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private String developer;
    private List<String> utteranceList;
    private List<String> deviceList;
    private List<String> languageList;
    /**
     * Entries use the app's shared Preference entity type rather than a nested type declared here.
     */
    private List<Preference> preferenceList;
    private String version;
    /**
     * Kept as a plain String; nothing here parses it or applies a date format.
     */
    private String updateDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSeller() {
        return seller;
    }

    public String getDeveloperSiteUrl() {
        return developerSiteUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeveloper() {
        return developer;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes what
     * this object and toString report.
     */
    public List<String> getUtteranceList() {
        return utteranceList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public List<String> getLanguageList() {
        return languageList;
    }

    public List<Preference> getPreferenceList() {
        return preferenceList;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and any null field prints as the word null.
        return "ResponseCapsuleDetail{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", seller='" + seller + '\'' +
                ", developerSiteUrl='" + developerSiteUrl + '\'' +
                ", description='" + description + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", developer='" + developer + '\'' +
                ", utteranceList=" + utteranceList +
                ", deviceList=" + deviceList +
                ", languageList=" + languageList +
                ", preferenceList=" + preferenceList +
                ", version='" + version + '\'' +
                ", updateDate='" + updateDate + '\'' +
                '}';
    }
}
