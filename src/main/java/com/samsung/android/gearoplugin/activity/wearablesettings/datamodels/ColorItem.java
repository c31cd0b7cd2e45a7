/*
 * Represents a colour as four decimal text channels, with an optional id, value text, name and
 * clock-hand selection, and caches the packed ARGB integer. setColor stores the channels and
 * recomputes the cache that getValue returns.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import android.graphics.Color;

public class ColorItem {
    protected int mColorId;
    protected String mColorValue;
    protected String mColorName;
    protected String mSelectedClockHands;
    protected String mR = "";
    protected String mG = "";
    protected String mB = "";
    protected String mA = "";
    protected Integer mValue;

    /**
     * Channels stay empty and mValue stays null, because updateValue is not called here.
     */
    public ColorItem() {}

    public ColorItem(int colorId, String value, String name, String r, String g, String b, String a, String selectedclockHand){
        setColor(r, g, b, a);
        mColorId = colorId;
        mColorValue = value;
        mColorName = name;
        mSelectedClockHands = selectedclockHand;
    }

    public ColorItem(String r, String g, String b, String a){
        setColor(r,g,b,a);
    }

    /**
     * Parses each channel with Integer.valueOf and packs them with Color.argb as
     * (a<<24)|(r<<16)|(g<<8)|b; for example "255","88","88","88" gives 0xFF585858. An empty, null
     * or non-numeric channel throws NumberFormatException, which is caught and leaves mValue null.
     */
    private void updateValue(){
        try {
            mValue = Color.argb(
                    Integer.valueOf(mA),
                    Integer.valueOf(mR),
                    Integer.valueOf(mG),
                    Integer.valueOf(mB));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mValue = null;
        }
    }

    public String getR() {
        return mR;
    }
    public String getG() {
        return mG;
    }
    public String getB() {
        return mB;
    }
    public String getA() {
        return mA;
    }

    /**
     * The only way to change the channels, so each change also refreshes mValue.
     */
    public void setColor(String r, String g, String b, String a) {
        mR = r;
        mG = g;
        mB = b;
        mA = a;
        updateValue();
    }

    public int getColorId(){
        return mColorId;
    }

    public void setColorId(int colorId){mColorId = colorId;}

    public String getColorValue(){
        return mColorValue;
    }

    public void setColorValue(String value){mColorValue = value;}

    public String getSelectedClockHands(){
        return mSelectedClockHands;
    }

    public void setSelectedClockHands(String selectedClockHands){mSelectedClockHands = selectedClockHands;}

    public String getColorName(){
        return  mColorName;
    }

    public void setColorName(String name){
        mColorName = name;
    }

    public Integer getValue() {
        return mValue;
    }
}
