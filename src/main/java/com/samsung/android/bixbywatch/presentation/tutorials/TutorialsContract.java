package com.samsung.android.bixbywatch.presentation.tutorials;

/**
 * Callback the tutorial list adapter hands to each row holder; it takes a tutorial item.
 */
public interface TutorialsContract {
    void launchTutorialDetailActivity(TutorialListItem item);
}
