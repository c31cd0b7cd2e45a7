/*
 * Carries the full details of one capsule, including developer, utterances, languages,
 * preferences, version, update date, description and terms text, and can be sent through an
 * Android Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so the two must change together. The public constructor and the getters pass lists by
 * reference, and only the id and the utterance list can be replaced after construction.
 */
package com.samsung.android.bixbywatch.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CapsuleDetail implements Parcelable {
    private static final String TAG = "CapsuleDetail";

    private String id;
    private String name;
    private String developer;
    private String iconUrl;
    private List<String> utteranceList;
    private List<String> languageList;
    private String developerSiteUrl;
    private List<Preference> preferenceList;
    private String version;
    private String updatedDate;
    private String description;
    private String terms;
    private String privacyPolicyUrl;
    private String termsForLocation;

    /**
     * Mirrors writeToParcel field for field; reading one value out of turn would shift every later
     * value. String lists come back as new lists, or as null when a null list was written.
     */
    protected CapsuleDetail(Parcel in) {
        id = in.readString();
        name = in.readString();
        developer = in.readString();
        iconUrl = in.readString();
        utteranceList = in.createStringArrayList();
        languageList = in.createStringArrayList();
        developerSiteUrl = in.readString();
        // Preference elements are rebuilt through Preference.CREATOR, which matches writeTypedList
        // on the writing side.
        preferenceList = in.createTypedArrayList(Preference.CREATOR);
        version = in.readString();
        updatedDate = in.readString();
        description = in.readString();
        terms = in.readString();
        privacyPolicyUrl = in.readString();
        termsForLocation = in.readString();
    }

    public static final Creator<CapsuleDetail> CREATOR = new Creator<CapsuleDetail>() {
        @Override
        public CapsuleDetail createFromParcel(Parcel in) {
            return new CapsuleDetail(in);
        }

        @Override
        public CapsuleDetail[] newArray(int size) {
            return new CapsuleDetail[size];
        }
    };

    /**
     * Stores each argument as given, including nulls and list references; policyUrl fills
     * privacyPolicyUrl.
     */
    public CapsuleDetail(String id, String name, String developer, String iconUrl, List<String> utteranceList, List<String> languageList, String developerSiteUrl, List<Preference> preferenceList, String version, String updatedDate, String description, String terms, String policyUrl, String termsForLocation) {
        this.id = id;
        this.name = name;
        this.developer = developer;
        this.iconUrl = iconUrl;
        this.utteranceList = utteranceList;
        this.languageList = languageList;
        this.developerSiteUrl = developerSiteUrl;
        this.preferenceList = preferenceList;
        this.version = version;
        this.updatedDate = updatedDate;
        this.description = description;
        this.terms = terms;
        this.privacyPolicyUrl = policyUrl;
        this.termsForLocation = termsForLocation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDeveloperSiteUrl() {
        return developerSiteUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeveloper() {
        return developer;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object and in
     * anything written to a parcel afterwards.
     */
    public List<String> getUtteranceList() {
        return utteranceList;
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

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getDescription() {
        return description;
    }

    public String getTerms() {
        return terms;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getTermsForLocation() {
        return termsForLocation;
    }

    /**
     * Replaces the list reference, and the new list is the one writeToParcel will write.
     */
    public void setUtteranceList(List<String> utteranceList) {
        this.utteranceList = utteranceList;
    }

    @Override
    public String toString() {
        return "CapsuleDetail{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", developer='" + developer + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", utteranceList=" + utteranceList +
                ", languageList=" + languageList +
                ", developerSiteUrl='" + developerSiteUrl + '\'' +
                ", preferenceList=" + preferenceList +
                ", version='" + version + '\'' +
                ", updatedDate='" + updatedDate + '\'' +
                ", description='" + description + '\'' +
                ", terms='" + terms + '\'' +
                ", privacyPolicyUrl='" + privacyPolicyUrl + '\'' +
                ", termsForLocation='" + termsForLocation + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: id, name, developer, icon URL, the utterance and
        // language lists, developer site URL, preferences, then version, date, description, terms,
        // policy URL and location terms.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(developer);
        dest.writeString(iconUrl);
        dest.writeStringList(utteranceList);
        dest.writeStringList(languageList);
        dest.writeString(developerSiteUrl);
        dest.writeTypedList(preferenceList);
        dest.writeString(version);
        dest.writeString(updatedDate);
        dest.writeString(description);
        dest.writeString(terms);
        dest.writeString(privacyPolicyUrl);
        dest.writeString(termsForLocation);
    }
}
