package com.samsung.android.gearoplugin.searchable.enhancedsearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Typo-tolerant search: finds the known word a mistyped query was meant to be, and matches items
 * whose text is close to the query by edit distance.
 */
public class FuzzySearch {
    /** Items scoring at least this much (0 to 100) are results. */
    private static final int MATCH_SCORE_THRESHOLD = 70;

    /** The word to search with: the query itself, or the known word it is a typo of. */
    public static class CandidateWord {
        private final String mQuery;
        private final boolean mTypoError;
        private final boolean mFuzzySearch;

        public CandidateWord(String query, boolean typoError, boolean fuzzySearch) {
            mQuery = query;
            mTypoError = typoError;
            mFuzzySearch = fuzzySearch;
        }

        public String getQuery() {
            return mQuery;
        }

        /** True when the query was replaced by a known word. */
        public boolean isTypoError() {
            return mTypoError;
        }

        /** True when no known word fits the query, so items are matched by similarity. */
        public boolean isFuzzySearch() {
            return mFuzzySearch;
        }

        @Override
        public String toString() {
            return "CandidateWord{query=" + mQuery + ", typoError=" + mTypoError + ", fuzzySearch=" + mFuzzySearch + "}";
        }
    }

    /**
     * A word that contains the query, or equals it, keeps the query as it is. Otherwise the
     * closest word within the allowed edits (a third of the query's length, at least one) is the
     * candidate; with none, the query is searched fuzzily.
     */
    public static CandidateWord findCandidate(String query, Collection<String> words) {
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        String best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (String word : words) {
            if (word == null || word.isEmpty()) {
                continue;
            }
            if (word.contains(lowerQuery)) {
                return new CandidateWord(query, false, false);
            }
            int distance = editDistance(lowerQuery, word);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = word;
            }
        }
        int allowed = Math.max(1, lowerQuery.length() / 3);
        if (best != null && bestDistance <= allowed) {
            return new CandidateWord(best, true, false);
        }
        return new CandidateWord(query, false, true);
    }

    /** The items whose text matches the query well enough, in the order given. */
    public static <T> List<ResultWrapper> searchUnordered(String query, Collection<T> items, SearchAdapter<T> adapter) {
        List<ResultWrapper> results = new ArrayList<>();
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        for (T item : items) {
            String text = adapter.convertToString(item);
            if (text == null) {
                continue;
            }
            int score = partialScore(lowerQuery, text.toLowerCase(Locale.getDefault()));
            if (score >= MATCH_SCORE_THRESHOLD) {
                results.add(new ResultWrapper(item, score));
            }
        }
        return results;
    }

    /** 100 when the text contains the query, else the best similarity of the query to one of its words. */
    private static int partialScore(String query, String text) {
        if (text.contains(query)) {
            return 100;
        }
        int best = 0;
        for (String word : text.split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            int maxLength = Math.max(query.length(), word.length());
            int score = (int) Math.round(100.0 * (maxLength - editDistance(query, word)) / maxLength);
            best = Math.max(best, score);
        }
        return best;
    }

    /** Levenshtein distance: the fewest single-character edits that turn a into b. */
    private static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(substitution, Math.min(previous[j] + 1, current[j - 1] + 1));
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
