package com.samsung.android.hostmanager.pm.appinfopromotion;

/** A source of recommended items for the connected watch (watch apps or watch faces). */
public interface IRecommendationManager {
    /** Fetches the recommendations (again when force is set); false when no request was made. */
    boolean getRecommendation(boolean force);

    boolean isInstalledApplication(String packageName);

    /** Whether a fetch is already pending. */
    boolean isMessageExists();

    /** Stops listening and drops pending work. */
    void clear();
}
