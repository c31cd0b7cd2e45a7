/*
 * Holds one entry of the sectioned notification app list. It is either an app row, carrying the
 * app plus its index and the total count within its sublist, or a title row carrying only a
 * heading text. Both kinds share a category, and fields a kind doesn't set keep their defaults.
 */
package com.samsung.android.gearoplugin.activity.notification.util.structure;

import com.samsung.android.gearoplugin.activity.notification.util.NotificationConstants;
import com.samsung.android.hostmanager.aidl.NotificationApp;

public class NotificationAppData {
	private NotificationConstants.NotificationListCategory category;
    private String title = "";
    private NotificationApp app = null;
	/**
	 * Stays -1 for title rows, which have no position in a sublist.
	 */
	private int indexInSubList = -1;
	private int totalCountInSubList = -1;

	public NotificationAppData(NotificationConstants.NotificationListCategory category, NotificationApp app, int indexInSubList, int totalCountInSubList) {
        this.category = category;
        this.app = app;
		this.indexInSubList = indexInSubList;
		this.totalCountInSubList = totalCountInSubList;
	}

    public NotificationAppData(NotificationConstants.NotificationListCategory category, String title) {
        this.category = category;
        this.title = title;
    }

    public NotificationConstants.NotificationListCategory getCategory()
    {
        return this.category;
    }

    public String getTitle()
    {
        return this.title;
    }

	/**
	 * Replaces the app while keeping the row's position.
	 */
	public void setApp(NotificationApp app) {
		this.app = app;
	}

	public NotificationApp getApp() {
		return this.app;
	}

	public int getIndexInSubList() {
		return this.indexInSubList;
	}

	public int getTotalCountInSubList() {
		return this.totalCountInSubList;
	}

}
