/*
 * Lists the onboarding pages in display order, Welcome then HandOver, each tied to the fragment
 * class it builds. createView calls that class's public no-argument constructor by reflection, so
 * each call yields a new fragment.
 */
package com.samsung.android.bixbywatch.presentation.onboarding.util.page;

import com.samsung.android.bixbywatch.presentation.onboarding.ProvisionBaseFragment;
import com.samsung.android.bixbywatch.presentation.onboarding.handover.HandOverFragment;
import com.samsung.android.bixbywatch.presentation.onboarding.welcome.WelcomeFragment;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public enum Page {
    Welcome(WelcomeFragment.class),
    HandOver(HandOverFragment.class);

    private final Class<? extends ProvisionBaseFragment> mViewClass;

    Page(Class<? extends ProvisionBaseFragment> viewClass) {
        mViewClass = viewClass;
    }

    public ProvisionBaseFragment createView()
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        return mViewClass.getConstructor().newInstance();
    }

    public static List<Page> getPages() {
        // A new mutable list is built on each call, so PageController can remove entries without
        // affecting other callers.
        List<Page> pages = new ArrayList<Page>();
        pages.add(Welcome);
        pages.add(HandOver);
        return pages;
    }

}
