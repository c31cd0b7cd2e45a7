/*
 * Hands out onboarding fragments one at a time from its own list from Page.getPages(), dropping
 * Welcome up front when it is already done. getNextPage consumes the head of the list, and
 * isLastPage turns true once nothing is left.
 */
package com.samsung.android.bixbywatch.presentation.onboarding.util.page;

import com.samsung.android.bixbywatch.presentation.onboarding.ProvisionBaseFragment;
import com.samsung.android.bixbywatch.util.PLog;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class PageController {
    private static final String TAG = "PageController";
    private List<Page> mPages;

    public PageController(boolean isWelcomeDone) {
        mPages = Page.getPages();

        if (isWelcomeDone) {
            mPages.remove(Page.Welcome);
        }
    }

    public ProvisionBaseFragment getNextPage() {
        try {
            // The page is removed before it is built, so a reflection failure still consumes it;
            // on an empty list remove(0) throws IndexOutOfBoundsException, which is logged and
            // yields null.
            final Page page = mPages.remove(0);
            return page.createView();
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException |
                IndexOutOfBoundsException | InvocationTargetException e) {
            PLog.e(TAG, "getNextPage", "Unable to create fragment, " + e);
        }
        return null;
    }

    public boolean isLastPage () {
        // With isWelcomeDone true the list holds only HandOver, so one getNextPage call makes this
        // return true.
        return mPages == null || mPages.isEmpty();
    }
}
