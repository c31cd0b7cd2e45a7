/*
 * Holds a URL and a version string, both read back through SimpleUtil.emptyIfNull.
 */
package com.samsung.android.bixbywatch.entity;

import com.samsung.android.bixbywatch.util.SimpleUtil;

public class AudioRecordingReview {
    private String url;
    private String version;

    public AudioRecordingReview() {
        this.url = "";
        version = "";
    }

    /**
     * Stores the values as given; null handling is left to the getters.
     */
    public AudioRecordingReview(String url, String version){
        this.url=url;
        this.version=version;
    }

    public String getVersion() {
        return SimpleUtil.emptyIfNull(version);
    }


    public String getUrl() {
        return SimpleUtil.emptyIfNull(url);
    }

    @Override
    public String toString() {
        // Built from the getters, so it prints the same values callers see.
        return "url: " + getUrl() + ", version: " + getVersion();
    }
}
