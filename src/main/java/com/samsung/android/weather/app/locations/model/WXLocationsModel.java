/*
 * Per-provider resource IDs for logo, height, description and CP text, plus two flags.
 */
package com.samsung.android.weather.app.locations.model;

public interface WXLocationsModel {
    int getLogoResourceId();
    int getLogoResourceHeight();
    int getLogoDescriptionId();
    int getCPTextId();

    boolean isSupportLogo();
    boolean isSupportWebJump();
}
