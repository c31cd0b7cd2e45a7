/*
 * Holds the three levels of the theme browser as lists of WXLocation, tracks which level is
 * current and tells a WXThemeRecyclerAdapter whenever the level changes. updateThemeData sorts
 * incoming locations by the name that fits the level, copies them into that level's list and makes
 * that level current. The title getters read the first entry of the current list. setAdapter must
 * be called before anything that changes the step. onDestroy nulls every list and the adapter, so
 * it must be the last call.
 */
package com.samsung.android.weather.app.search.model;

import android.text.TextUtils;

import com.samsung.android.weather.app.search.adapter.WXThemeRecyclerAdapter;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXThemeDataModel {

    private static final String LOG_TAG = "SEARCH";

    private int mCurrentThemeStep = 0; // category=0, region=1, place=2
    private List<WXLocation> mCategoryList = new ArrayList<>();
    private List<WXLocation> mRegionList = new ArrayList<>();
    private List<WXLocation> mPlaceList = new ArrayList<>();
    /**
     * This is dereferenced without a null check in setCurrentThemeStep and updateThemeData.
     */
    private WXThemeRecyclerAdapter mAdapter;

    public void setAdapter(WXThemeRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    public int getCurrentThemeStep() {
        return mCurrentThemeStep;
    }

    /**
     * It only advances 0 to 1 and 1 to 2; 2 or any other value yields -1, meaning there is no
     * further level.
     */
    public int getNextThemeStep(int step) {
        if (step == 0) {
            return 1;
        } else if (step == 1) {
            return 2;
        } else {
            return -1;
        }
    }

    public void setCurrentThemeStep(int step) {

        SLog.d(LOG_TAG, "setCurrentThemeStep] step=" + step);

        mCurrentThemeStep = step;
        mAdapter.updateThemeStep(step);
    }

    public int getPrevThemeStep() {

        // From step 2 it goes back to 1; from 1, from 0 or from any other value it falls back to
        // 0.
        if (mCurrentThemeStep == 2) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns the live list rather than a copy; for a step outside 0 to 2 it returns null.
     */
    public List<WXLocation> getCurrentThemeList() {
        if (mCurrentThemeStep == 0) {
            return mCategoryList;
        } else if (mCurrentThemeStep == 1) {
            return mRegionList;
        } else if (mCurrentThemeStep == 2) {
            return mPlaceList;
        }

        return null;
    }

    public String getCurrentThemeTitle() {

        // At step 1 the title is the country of the first region entry, at step 2 the state of the
        // first place entry; step 0 or an empty list gives an empty string.
        if (mCurrentThemeStep == 1) {
            if (mRegionList != null && !mRegionList.isEmpty()) {
                return mRegionList.get(0).getCountryName();
            }
        }

        if (mCurrentThemeStep == 2) {
            if (mPlaceList != null && !mPlaceList.isEmpty()) {
                return mPlaceList.get(0).getStateName();
            }
        }

        return "";
    }

    public String getCurrentThemeCategory() {
        // Differs from the title only at step 2, where it returns the country of the first place
        // entry instead of its state.
        if (mCurrentThemeStep == 1) {
            if (mRegionList != null && !mRegionList.isEmpty()) {
                return mRegionList.get(0).getCountryName();
            }
        }

        if (mCurrentThemeStep == 2) {
            if (mPlaceList != null && !mPlaceList.isEmpty()) {
                return mPlaceList.get(0).getCountryName();
            }
        }

        return "";
    }

    public String getCurrentThemeRegion() {
        if (mCurrentThemeStep == 2) {
            if (mPlaceList != null && !mPlaceList.isEmpty()) {
                return mPlaceList.get(0).getStateName();
            }
        }

        return "";
    }

    public List<WXLocation> getThemeList(int step) {
        if (step == 0) {
            return mCategoryList;
        } else if (step == 1) {
            return mRegionList;
        } else if (step == 2) {
            return mPlaceList;
        }

        return null;
    }

    public void updateThemeData(int step, List<WXLocation> list) {

        SLog.d(LOG_TAG, "updateThemeData] step=" + step + ", list=" + ((list != null) ? list.size() : "null"));

        if (list != null) {

            // The caller's list is sorted in place before it is copied, so the list passed in is
            // reordered too.
            sortThemeList(step, list);

            if (step == 0) {
                // Clearing and refilling keeps the same list object, so any list returned earlier
                // by getThemeList or getCurrentThemeList shows the new content.
                mCategoryList.clear();
                mCategoryList.addAll(list);
            } else if (step == 1) {
                mRegionList.clear();
                mRegionList.addAll(list);
            } else if (step == 2) {
                mPlaceList.clear();
                mPlaceList.addAll(list);
            }

            // The step is set even when it lies outside 0 to 2; then no list was replaced and
            // getCurrentThemeList returns null.
            mCurrentThemeStep = step;
            mAdapter.updateThemeStep(step);
        }
    }

    /**
     * The sort key follows the level: country at step 0, state at step 1, city otherwise, ignoring
     * case. Entries with an empty name sort after the named ones and keep their relative order.
     */
    private void sortThemeList(int step, List<WXLocation> list) {
        Collections.sort(list, (o1, o2) -> {
            String str1;
            String str2;

            if (step == 0) {
                str1 = o1.getCountryName();
                str2 = o2.getCountryName();
            } else if (step == 1) {
                str1 = o1.getStateName();
                str2 = o2.getStateName();
            } else {
                str1 = o1.getCityName();
                str2 = o2.getCityName();
            }

            if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
                return str1.compareToIgnoreCase(str2);
            }

            // Here exactly one name is empty, and it ranks greater; for example, keys "b", "", "a"
            // end up ordered "a", "b", "".
            if (TextUtils.isEmpty(str1) != TextUtils.isEmpty(str2)) {
                return TextUtils.isEmpty(str1) ? 1 : -1;
            }

            return 0;
        });
    }

    public void onDestroy() {

        SLog.d(LOG_TAG, "onDestroy]");

        // Afterwards every list and the adapter are null, so no other method of this model may be
        // called.
        if (mCategoryList != null) {
            mCategoryList.clear();
            mCategoryList = null;
        }
        if (mRegionList != null) {
            mRegionList.clear();
            mRegionList = null;
        }
        if (mPlaceList != null) {
            mPlaceList.clear();
            mPlaceList = null;
        }

        mAdapter = null;
    }
}
