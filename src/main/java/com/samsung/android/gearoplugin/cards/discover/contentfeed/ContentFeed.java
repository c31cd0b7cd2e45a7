package com.samsung.android.gearoplugin.cards.discover.contentfeed;

/**
 * Interfaces shared by the content feed components.
 */
public interface ContentFeed {

    /**
     * Base View interface to be used in all view components.
     *
     * @param <T> data to display
     */
    interface View<T> {
        /**
         * Receives loaded data; implementations decide from it between the list, loading and error
         * states.
         */
        void setAdapter(T data);
        void setLoadingCase();
        /**
         * The meaning of errorType is set by each implementation.
         */
        void setErrorCase(int errorType);
    }
}
