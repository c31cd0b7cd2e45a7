/*
 * Immutable set of three legal URLs of a capsule, fixed at construction.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.discover;

/**
 * Links of the capsule legal card; a null link hides its row.
 */
public class DiscoverLegalItem {
    private final String termsAndConditionsUrl;
    private final String privacyPolicyUrl;
    private final String locationInfoUrl;

    /**
     * Any argument may be null; nothing is checked or copied here.
     */
    public DiscoverLegalItem(String termsAndConditionsUrl, String privacyPolicyUrl, String locationInfoUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.locationInfoUrl = locationInfoUrl;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getLocationInfoUrl() {
        return locationInfoUrl;
    }
}
