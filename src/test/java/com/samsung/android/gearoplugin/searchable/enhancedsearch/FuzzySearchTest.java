/*
 * Feeds queries to FuzzySearch.findCandidate against a small word set and, when no word fits, runs
 * the candidate's query through searchUnordered over plain strings. The candidate decides which
 * path applies: a typo flag with the corrected word, or a fuzzy flag meaning items are then
 * matched by similarity.
 */
package com.samsung.android.gearoplugin.searchable.enhancedsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings search's typo handling: a mistyped query becomes the known word, or items are matched by similarity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuzzySearchTest {
    /**
     * Known words are all lower case, and the mistyped query below differs from one of them by
     * case and one missing letter.
     */
    private static final Set<String> WORDS = Set.of("bluetooth", "wallpaper", "notifications", "sound");

    @Test
    public void aMistypedQueryIsSearchedAsTheKnownWordItMeant() {
        FuzzySearch.CandidateWord candidate = FuzzySearch.findCandidate("Bluetoth", WORDS);

        // The corrected word comes back in the set's lower case, not with the query's capital
        // letter.
        assertEquals("bluetooth", candidate.getQuery());
        assertTrue(candidate.isTypoError());
        assertFalse(candidate.isFuzzySearch());
    }

    @Test
    public void aQueryNearNoKnownWordMatchesTheSettingsWhoseTextIsCloseEnough() {
        FuzzySearch.CandidateWord candidate = FuzzySearch.findCandidate("vibraton", WORDS);
        assertTrue(candidate.isFuzzySearch());

        List<String> settings = List.of("Vibration intensity", "Wallpaper", "Long vibration");
        List<Object> found = new ArrayList<>();
        // The identity function serves as the text extractor, so each string is matched on itself;
        // the expected list keeps input order and drops the unrelated entry.
        for (ResultWrapper result : FuzzySearch.searchUnordered(candidate.getQuery(), settings, item -> item)) {
            found.add(result.getMainObejct());
        }

        assertEquals(List.of("Vibration intensity", "Long vibration"), found);
    }
}
