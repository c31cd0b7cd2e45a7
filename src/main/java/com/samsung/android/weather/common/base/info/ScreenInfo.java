package com.samsung.android.weather.common.base.info;

/**
 * One row of the detail screen list (type, index, title, visible and fixed flags), as
 * WeatherContentQueryHelper reads and writes it.
 */
public class ScreenInfo {
    String type;

    int index;

    String title;

    boolean visibleState;

    boolean fixedState;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisibleState() {
        return visibleState;
    }

    public void setVisibleState(boolean visibleState) {
        this.visibleState = visibleState;
    }

    public boolean isFixed() {
        return fixedState;
    }

    public void setFixedState(boolean fixedState) {
        this.fixedState = fixedState;
    }
}
