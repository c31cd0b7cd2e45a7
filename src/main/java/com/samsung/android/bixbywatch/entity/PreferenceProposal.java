/*
 * Holds one preference proposal as eleven values fixed at construction: an id, icon and background
 * URLs, group, value, description, capsule id, a list of string maps for actions, accept and
 * reject messages, and a locale. There are no setters, and each getter returns its field directly,
 * including null.
 */
package com.samsung.android.bixbywatch.entity;

import java.util.List;
import java.util.Map;

public class PreferenceProposal {

    private static final String TAG = PreferenceProposal.class.getSimpleName();
    private String id;
    private String iconUrl;
    private String backgroundUrl;

    private String group;
    private String value;
    private String description;
    private String capsuleId;
    private List<Map<String, String>> actionList;
    private String acceptMessage;
    private String rejectMessage;
    private String bixbyLocale;

    /**
     * Ten of the eleven parameters are Strings in one long positional list, so an argument placed
     * out of order compiles without error.
     */
    public PreferenceProposal(String id, String iconUrl, String backgroundUrl, String group, String value,
                              String description, String capsuleId, List<Map<String, String>> actionList,
                              String acceptMessage, String rejectMessage, String bixbyLocale) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.backgroundUrl = backgroundUrl;

        this.group = group;
        this.value = value;
        this.description = description;
        this.capsuleId = capsuleId;
        // The list reference is stored as given, and getActionList returns that same list, so
        // changes made to it by the caller or by any reader are shared with this object.
        this.actionList = actionList;
        this.acceptMessage = acceptMessage;
        this.rejectMessage = rejectMessage;
        this.bixbyLocale = bixbyLocale;
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getGroup() {
        return group;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getCapsuleId() {
        return capsuleId;
    }

    public List<Map<String, String>> getActionList() {
        return actionList;
    }

    public String getAcceptMessage() {
        return acceptMessage;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }

    public String getBixbyLocale() {
        return bixbyLocale;
    }
}
