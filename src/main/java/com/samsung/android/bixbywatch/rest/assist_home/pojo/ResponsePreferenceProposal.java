/*
 * Holds a list of preference proposals. The nested type exposes every field as public with no
 * getters, so callers read and write the fields directly, and each field stays null until it is
 * assigned.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;
import java.util.Map;

public class ResponsePreferenceProposal {
    private List<PreferenceProposal> preferenceProposalList;

    public List<PreferenceProposal> getPreferenceProposalList() {
        return preferenceProposalList;
    }

    public static class PreferenceProposal {
        public String capsuleId;
        public String id;
        public String value;
        public String group;
        public String iconUrl;
        public String description;
        public String backgroundUrl;
        public String acceptMesage;
        public String rejectMessage;
        /**
         * Each map is one action, mapping string keys to string values; this class sets no keys
         * itself.
         */
        public List<Map<String, String>> actionList;
        public String bixbyLocale;
    }
}
