/*
 * Holds a URL, an agreed flag and a version string, with plain getters and setters.
 */
package com.samsung.android.bixbywatch.entity;

public class AudioDataDetails {
    private String ARRUrl;
    private boolean isAgreed;
    private String version;

    /**
     * The no-argument form starts with empty strings and false, while the three-argument form
     * stores its values unchanged, nulls included.
     */
    public AudioDataDetails(){
        ARRUrl="";
        isAgreed=false;
        version="";
    }

    public AudioDataDetails(String arrUrl, boolean isAgreed, String version) {
        ARRUrl = arrUrl;
        this.isAgreed = isAgreed;
        this.version = version;
    }

    public String getARRUrl() {
        return ARRUrl;
    }

    public void setARRUrl(String ARRUrl) {
        this.ARRUrl = ARRUrl;
    }

    public boolean isAgreed() {
        return isAgreed;
    }

    public void setAgreed(boolean agreed) {
        isAgreed = agreed;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
