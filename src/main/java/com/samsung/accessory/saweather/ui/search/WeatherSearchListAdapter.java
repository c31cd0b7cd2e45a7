/*
 * Adapter that renders SearchInfo rows as a city line and a secondary state line for the search
 * list. For each row, getView picks which name fields to show from the CP type read at
 * construction and from whether the current search key looks Latin-only. It highlights the search
 * key inside the city name and picks a background with rounded corners from the row's place in the
 * list. The adapter holds the caller's list itself rather than a copy, so clear and addAll change
 * that same list. release drops the list and the context, after which the adapter must not be
 * used.
 */
package com.samsung.accessory.saweather.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.resource.util.ResourceUtil;

import java.util.ArrayList;

class WeatherSearchListAdapter extends BaseAdapter {
    private static final String LOG_TAG = "SEARCH";

    private Context mContext = null;
    private String mLanguage;
    private String mSearchKey;
    private ArrayList<SearchInfo> mSearchList = null;
    private String mCpType;

    /**
     * The display language is captured once from the context's locale here and is later passed to
     * the highlight helper. The CP type also comes from DeviceUtil here, not from the caller.
     */
    public WeatherSearchListAdapter(Context context, int textViewResourceId, ArrayList<SearchInfo> objects) {
        mContext = context;
        mLanguage = context.getResources().getConfiguration().locale.getLanguage();
        mSearchList = objects;

        mCpType = DeviceUtil.getCPType();
        SLog.d(LOG_TAG, "WeatherSearchListAdapter] cpType=" + mCpType);
    }

    /**
     * Read on every getView, so a new key changes both the name language and the highlight on the
     * next redraw.
     */
    public void setSearchKey(String searchKey) {
        SLog.d(LOG_TAG, "setSearchKey] " + searchKey);
        this.mSearchKey = searchKey;
    }

    @Override
    public SearchInfo getItem(int position) {
        return mSearchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return mSearchList.size();
    }

    private static class ViewHolder {
        TextView locationTextView;
        TextView stateTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SearchInfo entry = getItem(position);
        ViewHolder holder;
        // ViewHolder pattern: a fresh row is inflated and its two TextViews are cached in the tag.
        // A recycled row reuses the cached views.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null parent means the item layout's root layout_* attributes are
            // not applied.
            v = vi.inflate(R.layout.search_list_item_city, null);

            holder = new ViewHolder();
            holder.locationTextView = (TextView)v.findViewById(R.id.search_list_item_city_name);
            holder.stateTextView = (TextView)v.findViewById(R.id.search_list_item_city_state);

            v.setTag(holder);
        } else {
            holder = (ViewHolder)v.getTag();
        }

        String city = entry.getName();
        String state = entry.getState();

        boolean bNameEng = false;
        // The key counts as Latin when it contains only ASCII letters, digits, apostrophes,
        // periods, commas, spaces and hyphens. For example, "New York" matches, while "Zürich"
        // does not, because ü is outside the set.
        if (!TextUtils.isEmpty(mSearchKey) && mSearchKey.matches("^[a-zA-Z0-9'., -]+$")) {
            bNameEng = true;
        }

        // For KOR, theme entries (non-empty theme code) show "country / state". A Latin key
        // switches both the name and the state to the English fields.
        if ("KOR".equals(mCpType)) {
            boolean isTheme = !TextUtils.isEmpty(entry.getThemeCode());
            if (bNameEng) {
                city = entry.getNameEng();
                if (isTheme) {
                    state = entry.getCountryEng() + " / " + entry.getStateEng();
                } else {
                    state = entry.getStateEng();
                }
            } else {
                if (isTheme) {
                    state = entry.getCountry() + " / " + entry.getState();
                }
            }
        } else if ("CMA".equals(mCpType)) {
            if (bNameEng) {
                city = entry.getNameEng();

                // Tests the native state, before any swap. If it is empty, the English country is
                // shown; otherwise the English state is.
                if (TextUtils.isEmpty(state)) {
                    state = entry.getCountryEng();  // country name
                } else {
                    state = entry.getStateEng();
                }
            }

            // Runs whatever the key. If the state is still empty, the native country fills it in;
            // for example, a Latin key with an empty English country falls back here.
            if (TextUtils.isEmpty(state)) {
                state = entry.getCountry(); // country name
            }
        } else if ("JPN".equals(mCpType)) {
            // For JPN, only the city name switches to English; the state keeps the native value.
            if (bNameEng) {
                city = entry.getNameEng();
            }
        }

        CharSequence fullname = null;
        // The highlight is attempted only for a non-empty key. A null result from insertHighlight
        // falls back to the plain city text below.
        if (!TextUtils.isEmpty(mSearchKey)) {
            fullname = ResourceUtil.insertHighlight(mSearchKey, city,
                    mLanguage, Color.rgb(0xE0, 0x97, 0x21));
        }

        if (fullname != null) {
            holder.locationTextView.setText(fullname);
        } else {
            holder.locationTextView.setText(city);
        }

        holder.stateTextView.setText(state);

        SLog.d(LOG_TAG, "getView] " + city + " / " + state);

        View divider_view = v.findViewById(R.id.search_item_divider);

        // Hides the divider on the last row; for a single-row list, count minus one is 0, so that
        // row has no divider.
        if (position >= getCount() - 1) {
            divider_view.setVisibility(View.INVISIBLE);
        } else {
            divider_view.setVisibility(View.VISIBLE);
        }

        // The first row gets top rounded corners and the last gets bottom ones. In a single-row
        // list, the only row gets style 3 and is rounded on all corners.
        if (getCount() == 1) {
            setBackgroundWithRoundedCorner(mContext, v, 3);
        } else if (position == 0) {
            setBackgroundWithRoundedCorner(mContext, v, 1);
        } else if (position == getCount() - 1) {
            setBackgroundWithRoundedCorner(mContext, v, 2);
        } else {
            setBackgroundWithRoundedCorner(mContext, v, 0);
        }

        return v;
    }

    /**
     * Empties the caller's list in place but keeps it, unlike release.
     */
    public void clear() {
        if (mSearchList != null) {
            mSearchList.clear();
        }
    }

    /**
     * Has no null check, so it must not be called after release.
     */
    public void addAll(ArrayList<SearchInfo> addList) {
        mSearchList.addAll(addList);
    }

    /**
     * After this, getCount and getItem would read a null list, so the adapter has to be detached
     * before it is released.
     */
    public void release() {
        if (mSearchList != null) {
            mSearchList.clear();
            mSearchList = null;
        }

        mContext = null;
    }

    /**
     * Despite its name, position here is a style code from getView: 0 for a middle row, 1 top, 2
     * bottom, 3 all corners. Any other value leaves the background unchanged.
     */
    public void setBackgroundWithRoundedCorner(Context activity, View linearLayout, int position) {
        switch (position) {
            case 0:
                linearLayout.setBackground(activity.getResources().getDrawable(R.drawable.wp_list_ripple_transparent_effect));
                break;
            case 1:
                linearLayout.setBackground(activity.getResources().getDrawable(R.drawable.wp_top_round_corner_ripple_transparent_effect));
                break;

            case 2:
                linearLayout.setBackground(activity.getResources().getDrawable(R.drawable.wp_bottom_rounded_corner_ripple_transparent_effect));
                break;

            case 3:
                linearLayout.setBackground(activity.getResources().getDrawable(R.drawable.wp_rounded_corner_ripple_transparent_effect));
                break;

            default:
                break;
        }
    }
}
