/*
 * Turns a capsule's flat preference list into one row of the Preference type, holding a list of
 * enabled preferences per group. The constructor groups the list once through
 * convertEnabledPreference, and the result is kept for the life of the row.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.Item;

import com.samsung.android.bixbywatch.entity.Preference;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreferenceItem extends DetailBaseItem {
    private List<GroupedPreferenceItem> groupedPreferenceList;
    private String capsuleId;

    public PreferenceItem(String capsuleId, List<Preference> preferenceList) {
        this.capsuleId = SimpleUtil.emptyIfNull(capsuleId);
        // Grouping uses the raw capsuleId argument, so a null id reaches each
        // GroupedPreferenceItem as null even though the field here holds an empty string.
        this.groupedPreferenceList = convertEnabledPreference(capsuleId, preferenceList);
    }

    private List<GroupedPreferenceItem> convertEnabledPreference(String capsuleId, List<Preference> preferenceList) {
        List<GroupedPreferenceItem> newList = new ArrayList<>();
        // LinkedHashMap keeps groups in the order their first preference appears, e.g. groups A,
        // B, A yield rows A then B.
        Map<String, List<Preference>> collect = new LinkedHashMap<>();

        for (Preference p : preferenceList) {
            List<Preference> list = collect.get(p.getGroup());
            if(list == null){
                list = new ArrayList<>();
            }
            // Only preferences whose state is "enable" (case-insensitive) are listed. A null state
            // throws here.
            if(p.getState().equalsIgnoreCase("enable")) {
                list.add(p);
            }
            // The group is stored even when nothing was added, so a group whose preferences are
            // all disabled still yields a row with an empty list.
            collect.put(p.getGroup(), list);
        }

        for(Map.Entry<String, List<Preference>> entry : collect.entrySet()) {
            newList.add(new GroupedPreferenceItem(capsuleId, entry.getKey(), entry.getValue()));
        }
        return newList;
    }

    public String getCapsuleId() {
        return SimpleUtil.emptyIfNull(capsuleId);
    }

    public List<GroupedPreferenceItem> getGroupedPreferenceList() {
        return groupedPreferenceList;
    }

    @Override
    public DetailItemType getItemType() {
        return DetailItemType.Preference;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof PreferenceItem)) {
            return false;
        }

        PreferenceItem item = (PreferenceItem) obj;
        // Compares only the group lists; GroupedPreferenceItem does not override equals, so list
        // elements match only when they are the same objects.
        return item.getGroupedPreferenceList().equals(this.getGroupedPreferenceList());
    }
}
