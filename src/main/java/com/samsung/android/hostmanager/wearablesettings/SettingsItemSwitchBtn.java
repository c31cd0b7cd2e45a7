/*
 * Holds a switch item's id, an array of item strings and its checked state, with every value kept
 * as plain strings.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemSwitchBtn {
    private String ID = null;
    private String Item[] = new String[] {};
    private String SwitchChecked = null;

    public String getId(){
        return ID;
    }
    public void setId(String aID){
        ID=aID;
    }

    public String[] getItem(){
        return Item;
    }
    /**
     * Stores a shallow clone, so later changes to the caller's array do not reach this object. A
     * null argument throws NullPointerException.
     */
    public void setItem(String tItem[]){
        Item=tItem.clone();
    }

    public String getSwitchChecked(){
        return SwitchChecked;
    }
    public void setSwitchChecked(String _SwitchChecked){
        SwitchChecked=_SwitchChecked;
    }
}
