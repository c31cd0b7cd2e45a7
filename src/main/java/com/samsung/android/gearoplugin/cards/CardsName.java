/*
 * String names for each kind of card shown on the card screens, used as identifiers when cards are
 * created, ordered or looked up. The class only holds these values, and its private constructor
 * blocks instantiation.
 */
package com.samsung.android.gearoplugin.cards;

public final class CardsName {

    public final static String BANNER_CARD = "Banner Card";
    public final static String BIG_STYLE_BANNER_CARD = "Big Style Banner Card";
    public final static String FEATURED_WATCH_CARD = "Featured Watch Card";
    public final static String WATCH_STYLE_CARD = "Watch Style Card";
    public static final String STORE_BANNER_CARD = "Store Banner Card";
    public static final String FEATURED_APP_CARD = "Featured App Card";
    public static final String APP_CATEGORY_CARD = "App Category Card";
    /**
     * SETTING_CARD is a base name with numbered variants 1 to 9 for separate settings cards;
     * unlike most of the other names, these contain no spaces.
     */
    public static final String SETTING_CARD = "SettingsCard";
    public static final String SETTING_CARD1 = "SettingsCard1";
    public static final String SETTING_CARD2 = "SettingsCard2";
    public static final String SETTING_CARD3 = "SettingsCard3";
    public static final String SETTING_CARD4 = "SettingsCard4";
    public static final String SETTING_CARD5 = "SettingsCard5";
    public static final String SETTING_CARD6 = "SettingsCard6";
    public static final String SETTING_CARD7 = "SettingsCard7";
    public static final String SETTING_CARD8 = "SettingsCard8";
    public static final String SETTING_CARD9 = "SettingsCard9";
    public static final String BATTERY_CARD = "Battery Card";
    public static final String INLINECUE_CARD = "INLINECUE Card";
    public static final String ADDITIONAL_INFO_CARD = "Additional Info Card";
    public static final String PPMT_CARD = "PPMT Card";
    public static final String SAMSUNG_HEALTH = "Shealth Card";
    public static final String SAMSUNG_PAY = "Samsung Pay";
    public static final String SMART_CARD = "Smart Manager Card";
    public static final String BIXBY = "Bixby Card";




    private CardsName() {

    }
}
