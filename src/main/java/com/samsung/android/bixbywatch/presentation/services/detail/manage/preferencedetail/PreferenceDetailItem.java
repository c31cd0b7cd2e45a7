/*
 * One toggleable preference row that remembers the state it was created with, so a later save can
 * tell which rows changed.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.preferencedetail;

public class PreferenceDetailItem {
    private String id;
    private String name;
    private String state;
    /**
     * Fixed at construction; comparing it with state shows whether the row changed, e.g. enable
     * followed by two taps gives enable again and no save.
     */
    private final String prevState;

    public PreferenceDetailItem(String id, String name, String state) {
        this.id = id;
        this.name = name;
        this.state = state;
        prevState = state;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    /**
     * Exact, case-sensitive match, so a state of "Enable" reads as off.
     */
    public boolean getBooleanState() { return state.equals("enable"); }

    public void setState(String state) {
        this.state = state;
    }

    public void setState(boolean isEnable) { setState(isEnable? "enable" : "disable");}

    public String getPrevState() {
        return prevState;
    }
}
