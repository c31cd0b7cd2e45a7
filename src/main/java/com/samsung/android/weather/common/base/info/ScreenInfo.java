package com.samsung.android.weather.common.base.info;

/**
 * A value bean of the weather SDK (fields as its callers set and read them).
 */
public class ScreenInfo {
    String fixed;

    boolean fixedState;



    int index;


    boolean visibleState;

    String title;

    int type;


    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisibleState() {
        return visibleState;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisibleState(boolean visibleState) {
        this.visibleState = visibleState;
    }

    public void setFixedState(boolean fixedState) {
        this.fixedState = fixedState;
    }

    public String getIndex() {
        return index;
    }

    public String isFixed() {
        return fixed;
    }
}
