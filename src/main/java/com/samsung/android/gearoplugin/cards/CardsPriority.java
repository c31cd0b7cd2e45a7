/*
 * Integer priority values, one constant per card kind, in a class that cannot be instantiated.
 */
package com.samsung.android.gearoplugin.cards;

public final class CardsPriority {
    public static final int BANNER_CARD = 300;
    public static final int FEATURED_WATCH_CARD = 500;
    public static final int FEATURED_APP_CARD = 600;
    public static final int BATTERY_CARD = 100;
    public static final int INLINECUE_CARD = 50;
    public static final int ADDITIONAL_INFO_CARD = 1;
    public static final int CONTENT_FEED_CARD = 4000;
    /**
     * Each settings card value is 2000 plus 100 times the card number; for example, card 3 gets
     * 2300.
     */
    public static final int SETTINGS_CARD1 = 2100;
    public static final int SETTINGS_CARD2 = 2200;
    public static final int SETTINGS_CARD3 = 2300;
    public static final int SETTINGS_CARD4 = 2400;
    public static final int SETTINGS_CARD5 = 2500;
    public static final int SETTINGS_CARD6 = 2600;
    public static final int SETTINGS_CARD8 = 2800;
    public static final int SETTINGS_CARD9 = 2900;
    public static final int PPMT_CARD = 70;
    /**
     * Values are not unique: BANNER_CARD and SAMSUNG_HEALTH are both 300, so a comparison by
     * priority alone cannot order those two cards.
     */
    public static final int SAMSUNG_HEALTH = 300;
    public static final int SAMSUNG_PAY = 400;
    public static final int SMART_CARD = 200;
    public static final int BIXBY_CARD = 450;


    private CardsPriority() {

    }
}
