/*
 * Shows a caller-supplied list of cities as rows of a ListView, handing each row's view setup to
 * an IWeatherViewDeco and switching every row between normal and remove mode. Row ids and
 * checked-item lookup cast elements to WeatherInfo and hash their key, so any other element type
 * throws ClassCastException there. After clear() the list and context are null, so the adapter
 * must not be used again.
 */
package com.samsung.accessory.saweather.ui.citylist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.accessory.saweather.ui.citylist.viewdeco.IWeatherViewDeco;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter<E> extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so removals and reorders here also change the caller's list.
     */
    private List<E> mList;
    private boolean mIsRemoveMode;

    private IWeatherViewDeco<E> mViewDeco;

    public CityListAdapter(Context context, IWeatherViewDeco<E> viewlogic, List<E> list) {
        mContext = context;
        mViewDeco = viewlogic;
        mList = list;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from each item's key, so a row keeps its id when the list is reordered.
        return true;
    }

    public int getCount() {
        return mList.size();
    }

    @Override
    public E getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Two different keys with equal hash codes would get the same id.
        return ((WeatherInfo)getItem(position)).getKey().hashCode();
    }

    /**
     * Result follows list order; an element is added once per matching entry, so a repeated id
     * adds it twice, and an empty array gives an empty list.
     */
    public List<E> getCheckedItemById(long[] id) {
        List<E> checkedItemsList = new ArrayList<E>();
        for (E e : mList) {
            for (long itemId : id) {
                if (itemId == ((WeatherInfo)e).getKey().hashCode()) {
                    checkedItemsList.add(e);
                }
            }
        }
        return checkedItemsList;
    }

    public boolean isRemoveMode() {
        return mIsRemoveMode;
    }

    public void setIsRemoveMode(boolean isRemoveMode) {
        this.mIsRemoveMode = isRemoveMode;
    }

    public void removeItem(int index) {
        // An index at or past the end is ignored.
        if (index < getCount()) {
            mList.remove(index);
        }
    }

    public void removeItems(List<WeatherInfo> removeInfos) {
        mList.removeAll(removeInfos);
    }

    /**
     * destPos indexes the list after removal: with A,B,C, changeOrder(0, 2) removes A to leave
     * B,C, then inserts it at 2, giving B,C,A.
     */
    public void changeOrder(int startPos, int destPos) {
        E draggedObj = getItem(startPos); // 0 base position
        removeItem(startPos);
        mList.add(destPos, draggedObj); // 0 base position
        notifyDataSetChanged();
    }

    public View getView(int position, View contentView, ViewGroup parent) {

        View view = contentView;

        // Recycled rows skip inflation, so createView runs once per inflated row, not once per
        // bind.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.city_list_item, null);
            mViewDeco.createView(view);
        }

        // Check editmode
        if (!mIsRemoveMode) {
            // On TWC devices with CSC XXV or XEV, rows get a transparent background instead of a
            // ripple.
            if (DeviceUtil.isTWC() && (SAWeather_Util.isMatchedCSC(mContext.getApplicationContext(), "XXV") || SAWeather_Util.isMatchedCSC(mContext.getApplicationContext(), "XEV"))) {
                view.setBackground(mContext.getResources().getDrawable(android.R.color.transparent));


            } else if (position == 0) {
                // Position 0 is tested before the last position, so a one-item list gets the
                // top-rounded background, never type 3.
                setBackgroundWithRoundedCorner(mContext, view, 1);
            } else if (position == (mList.size() - 1)) {
                setBackgroundWithRoundedCorner(mContext, view, 2);
            } else {
                setBackgroundWithRoundedCorner(mContext, view, 0);
            }
        } else {
            view.setBackground(mContext.getResources().getDrawable(android.R.color.transparent));
        }

        if (mIsRemoveMode) {
            // The sole remaining city gets action 2 in remove mode instead of 0.
            if (mList.size() == 1) {
                mViewDeco.doAction(view, 2);
            } else {
                mViewDeco.doAction(view, 0);
            }
        } else {
            mViewDeco.doAction(view, 1);
        }

        mViewDeco.modifyView(view, mList.get(position), null);

        View divider_view = view.findViewById(R.id.list_item_divider);
        // Only the last row hides its divider; INVISIBLE keeps its space in the layout.
        if (position >= getCount()-1) {
            divider_view.setVisibility(View.INVISIBLE);
        } else {
            divider_view.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
            mList = null;
        }
        mContext = null;
    }

    /**
     * Any type other than 0 to 3 leaves the current background unchanged.
     */
    private void setBackgroundWithRoundedCorner(Context context, View view, int type) {
        switch (type) {
            case 0: // normal
                view.setBackground(context.getResources().getDrawable(R.drawable.wp_list_ripple_transparent_effect));
                break;
            case 1: //upper corner is rounded
                view.setBackground(context.getResources().getDrawable(R.drawable.wp_top_round_corner_ripple_transparent_effect));
                break;
            case 2: //bottom corner is rounded
                view.setBackground(context.getResources().getDrawable(R.drawable.wp_bottom_rounded_corner_ripple_transparent_effect));
                break;
            case 3: //upper and bottom corner is rounded
                view.setBackground(context.getResources().getDrawable(R.drawable.wp_rounded_corner_ripple_transparent_effect));
                break;
        }
    }


}
