package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GoalProfiles implements Serializable {

    /**
     * Without an initializer the list is null until setGoalProfile or addGoalProfile runs;
     * addGoalProfile creates it when it is still null.
     */
    private ArrayList<SettingGoalProfile> goalProfile;

    public ArrayList<SettingGoalProfile> getGoalProfile() {
        return goalProfile;
    }

    public void setGoalProfile(ArrayList<SettingGoalProfile> goalProfile) {
        this.goalProfile = goalProfile;
    }

    public void addGoalProfile(SettingGoalProfile settingGoalProfile)
    {
        if (this.goalProfile == null) {
            this.goalProfile = new ArrayList<>();
        }
        this.goalProfile.add(settingGoalProfile);
    }
}
