package com.samsung.android.bixbywatch.presentation.services.detail.discover;

/**
 * Data of the capsule information card: description, version, update date, website and
 * languages. Any field may be null or empty; the card hides those rows.
 */
public class DiscoverInfoItem {
    private final String description;
    private final String version;
    private final String updateDate;
    private final String website;
    private final String availableLanguage;

    public DiscoverInfoItem(String description, String version, String updateDate, String website,
                            String availableLanguage) {
        this.description = description;
        this.version = version;
        this.updateDate = updateDate;
        this.website = website;
        this.availableLanguage = availableLanguage;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getWebsite() {
        return website;
    }

    public String getAvailableLanguage() {
        return availableLanguage;
    }
}
