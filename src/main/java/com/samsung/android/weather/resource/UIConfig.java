/*
 * Keeps one shared bit mask of UI feature flags in a lazily created singleton. setSupportFlag ORs
 * bits into the mask, isSupport reports whether any of the given bits is set, and getSupportFlag
 * returns the whole mask.
 */
package com.samsung.android.weather.resource;

/**
 * Weather SDK default Resource configuration
 *
 */
public final class UIConfig{
    /** DST Icon */
    public static final int DST_ICON_VISIBLE = 0x4000;

    /** Theme Info */
    public static final int THEME_INFO = 0x0002;

    private static UIConfig sVariant = null;

    private int mFlagUI = 0;

    private UIConfig(){

    }

    private static UIConfig getInstance(){
        if(null == sVariant){
            synchronized (UIConfig.class){
                if(null == sVariant) {
                    sVariant = new UIConfig();
                }
            }
        }

        return sVariant;
    }

    public static boolean isSupport(int support_flag){
        return (getInstance().mFlagUI & support_flag) != 0;
    }

    public static int getSupportFlag(){
        return getInstance().mFlagUI;
    }

    public static void setSupportFlag(final int support_flag){
        // Bits are only ever added: after setSupportFlag(0x4000) and then setSupportFlag(0x0002),
        // the mask is 0x4002 and both DST_ICON_VISIBLE and THEME_INFO test true.
        getInstance().mFlagUI |= support_flag;
    }
}
