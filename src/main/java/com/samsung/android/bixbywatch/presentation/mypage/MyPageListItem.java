/*
 * Row model for the My Page info list. It holds a view type number, a title, a value and an
 * optional type label. Only the four-argument constructor sets the type label, otherwise it stays
 * null. There are no setters, so rows are replaced rather than edited.
 */
package com.samsung.android.bixbywatch.presentation.mypage;

public class MyPageListItem {
    private String title;
    private String type = null;
    private String value;
    private int viewType;

    MyPageListItem(int viewType, String title, String value) {
        this.viewType = viewType;
        this.title = title;
        this.value = value;
    }

    MyPageListItem(int viewType, String title, String type, String value) {
        this.viewType = viewType;
        this.title = title;
        this.type = type;
        this.value = value;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
