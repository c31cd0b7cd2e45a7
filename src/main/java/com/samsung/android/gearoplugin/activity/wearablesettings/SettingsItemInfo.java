/*
 * Collects what describes one watch face setting entry: ids and titles, and the setting type that
 * SettingsClockTypesAdapter uses to pick its layout. It also holds optional check box, switch,
 * apps-clock list item and dynamic fragment data, plus the Selections its choices come from. Most
 * members are plain getters and setters; select passes a position to the Selections, the copy
 * constructor duplicates part of the state, and destroy drops references.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selections;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;

public class SettingsItemInfo {
    private static final String TAG = SettingsItemInfo.class.getSimpleName();
    private String mID = null;
    private String mName = null;
    private String mTitle_Type = null;
    private String mSetting_Type = null;
    private String mTitle = null;
    private String mSubTitle = null;
    private SettingsItemCheckBox mCheckBox = null;
    private SettingsItemSwitchBtn mSwitchBtn = null;
    private SettingsItemAppsClockListItem mAppsClockListItem = null;
    private ArrayList<SettingsItemDynamicFragment> mSettingsItemDynamicFragmentList = null;
    private String mShowType = null;
    private Selections mSelections;

    /**
     * Boxed, and null until setTitleNumber is called.
     */
    private Integer mTitleNumber;

    public SettingsItemInfo() {
    }

    /**
     * Copies references, not objects, so the copy shares its check box, switch and Selections with
     * orig, and a select on either one changes both. The apps-clock list item, dynamic fragment
     * list and title number are not copied and stay null.
     */
    public SettingsItemInfo(SettingsItemInfo orig) {
        mID = orig.mID;
        mName = orig.mName;
        mTitle_Type = orig.mTitle_Type;
        mSetting_Type = orig.mSetting_Type;
        mTitle = orig.mTitle;
        mSubTitle = orig.mSubTitle;
        mCheckBox = orig.mCheckBox;
        mSwitchBtn = orig.mSwitchBtn;
        mShowType = orig.mShowType;
        mSelections = orig.mSelections;
    }


    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getTitleType() {
        return mTitle_Type;
    }

    public void setTitleType(String title_type) {
        this.mTitle_Type = title_type;
    }

    public String getSettingType() {
        return mSetting_Type;
    }

    public void setSettingType(String setting_type) {
        this.mSetting_Type = setting_type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public Integer getTitleNumber() {
        return mTitleNumber;
    }

    public void setTitleNumber(Integer number) {
        this.mTitleNumber = number;
    }

    public void setSubTitle(String sub_title) {
        this.mSubTitle = sub_title;
    }

    public SettingsItemCheckBox getCheckBox() {
        return mCheckBox;
    }

    public void setCheckBox(SettingsItemCheckBox checkbox) {
        this.mCheckBox = checkbox;
    }

    public SettingsItemSwitchBtn getSwitchBtn() {
        return mSwitchBtn;
    }

    public void setSwitchBtn(SettingsItemSwitchBtn switch_btn) {
        this.mSwitchBtn = switch_btn;
    }

    public SettingsItemAppsClockListItem getAppsClockListItem() {
        return mAppsClockListItem;
    }

    public void setAppsClockListItem(SettingsItemAppsClockListItem appsclocklistitem) {
        this.mAppsClockListItem = appsclocklistitem;
    }

    public ArrayList<SettingsItemDynamicFragment> getDynamicFragmentItemList() {
        return mSettingsItemDynamicFragmentList;
    }

    public void setDynamicFragmentItemList(ArrayList<SettingsItemDynamicFragment> dynamicfragmentitemlist) {
        this.mSettingsItemDynamicFragmentList = dynamicfragmentitemlist;
    }


    public Selections getSelections() {
        return mSelections;
    }

    public void setSelections(Selections mSelections) {
        Log.i(TAG, "setSelections()");
        this.mSelections = mSelections;
    }


    /**
     * Needs setSelections first; with no Selections this throws a NullPointerException.
     */
    public void select(int position) {
        mSelections.select(position);
    }

    public String getShowType() {
        return mShowType;
    }

    public void setShowType(String showtype) {
        this.mShowType = showtype;
    }

    /**
     * Clears the references but leaves the dynamic fragment list and title number as they are;
     * select fails after this call.
     */
    public void destroy() {
        mID = null;
        mName = null;
        mTitle_Type = null;
        mSetting_Type = null;
        mTitle = null;
        mSubTitle = null;
        mCheckBox = null;
        mSwitchBtn = null;
        mAppsClockListItem = null;
        mShowType = null;
        mSelections = null;
    }
}
