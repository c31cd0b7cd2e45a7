/*
 * Wraps one preference proposal and a LiveData background color as a row of the PreferenceProposal
 * type. The string getters turn null fields into empty strings, so equals can compare them without
 * null checks.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.Item;

import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.entity.PreferenceProposal;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.Objects;

public class PreferenceProposalItem extends DetailBaseItem {
    private PreferenceProposal proposal;

    /**
     * Supplied by the caller and returned as is; equals compares it with Objects.equals, so two
     * null colors count as equal.
     */
    private LiveData<Integer> backgroundColor;

    public PreferenceProposalItem(LiveData<Integer> backgroundColor, PreferenceProposal proposal) {
        this.backgroundColor = backgroundColor;
        this.proposal = proposal;
    }

    public LiveData<Integer> getBackgroundColor() {
        return backgroundColor;
    }

    public String getId() {
        return SimpleUtil.emptyIfNull(proposal.getId());
    }

    public String getCapsuleId() {
        return SimpleUtil.emptyIfNull(proposal.getCapsuleId());
    }

    public String getPreferenceName() {
        // The preference name is taken from the proposal's value field.
        return SimpleUtil.emptyIfNull(proposal.getValue());
    }

    public String getPreferenceGroupName() {
        return SimpleUtil.emptyIfNull(proposal.getGroup());
    }

    @Override
    public DetailItemType getItemType() {
        return DetailItemType.PreferenceProposal;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof PreferenceProposalItem)) {
            return false;
        }

        PreferenceProposalItem item = (PreferenceProposalItem)obj;
        // Matches on id, capsule id, name, group and color together; a difference in any one of
        // them makes the items unequal.
        return (item.getId().equals(this.getId()) &&
                item.getCapsuleId().equals(this.getCapsuleId()) &&
                item.getPreferenceName().equals(this.getPreferenceName()) &&
                item.getPreferenceGroupName().equals(this.getPreferenceGroupName()) &&
                Objects.equals(item.getBackgroundColor(), this.backgroundColor)
        );
    }
}
