/*
 * Holds one named group of preferences for a capsule, as PreferenceItem builds it from preferences
 * that share a group value. The list reference is kept as given, so changes to it show through
 * getPreferenceList.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.Item;

import com.samsung.android.bixbywatch.entity.Preference;

import java.util.List;

public class GroupedPreferenceItem {
        private String capsuleId;
        private String name;
        private List<Preference> preferenceList;

    public GroupedPreferenceItem(String capsuleId, String name, List<Preference> list) {
        this.capsuleId = capsuleId;
        this.name = name;
        this.preferenceList = list;
    }

    public String getCapsuleId() {
        return capsuleId;
    }

    public String getName() {
        return name;
    }

    public List<Preference> getPreferenceList() {
        return preferenceList;
    }

}
