/*
 * Builds rows of tappable recommended-location labels and adds them as children of a
 * WXSearchRecommendView. The static setRecommendItems splits the list into groups of four and
 * creates one horizontal row per group. It asks createRecommendItemView for each label, which
 * styles it and sets its text and tag from the location. A click on a label calls the listener's
 * onSaveLocation with position 0, the location and the text shown on that label.
 */
package com.samsung.android.weather.app.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.binder.WXSearchUserActionsListener;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

import java.util.List;

public class WXSearchRecommendView extends LinearLayout
{
    public static final String LOG_TAG = "SEARCH";

    public WXSearchRecommendView(Context context)
    {
        super(context);
    }

    public WXSearchRecommendView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WXSearchRecommendView(Context context, AttributeSet attrs, int defstyle)
    {
        super(context, attrs);
    }

    public WXSearchRecommendView(Context context, AttributeSet attrs, int defstyleRes, int defstyle)
    {
        super(context, attrs, defstyleRes, defstyle);
    }

    /**
     * Returns without touching the view when the list is null or empty or the view has no context,
     * so any rows already shown stay in place.
     */
    public static void setRecommendItems(WXSearchRecommendView view, List<WXLocation> locations, WXSearchUserActionsListener listener) {
        Context context = view.getContext();
        if (locations == null || locations.size() <= 0 || context == null) {
            return;
        }
        SLog.d(LOG_TAG, "setRecommendItems] size=" + locations.size());
        // Clears rows from an earlier call so that a second call replaces the grid instead of
        // adding to it.
        if (view.getChildCount() > 0) {
            view.removeAllViews();
        }
        // Each row holds up to four items; missing slots are filled with invisible placeholders
        for(int i=0;i < locations.size() && i < locations.size();i+=4) {
            // For example, 6 locations give rows at i=0 and i=4, and the second row shows items 4
            // and 5 followed by two placeholders.
            LinearLayout linearLayout = new LinearLayout(context);
            LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(linearParams);
            linearLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.recommend_row_padding_bottom));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            final WXLocation loc1 = locations.get(i);
            TextView tv1 = createRecommendItemView(context, true, loc1);
            // The city name is read from the label once, while the row is built, and each click
            // lambda sends that stored string.
            String location1 = tv1.getText().toString();
            tv1.setOnClickListener(v -> listener.onSaveLocation(v, 0, loc1, location1));
            linearLayout.addView(tv1);

            TextView tv2;
            if (i+1 < locations.size()) {
                final WXLocation loc2 = locations.get(i + 1);
                tv2 = createRecommendItemView(context, true, loc2);
                String location2 = tv2.getText().toString();
                tv2.setOnClickListener(v -> listener.onSaveLocation(v, 0, loc2, location2));
            } else {
                // The placeholder is INVISIBLE rather than GONE, so it still takes its weighted
                // share of the row and the labels in a short last row stay as wide as those in
                // full rows.
                tv2 = createRecommendItemView(context, true, null);
                tv2.setVisibility(View.INVISIBLE);
            }
            linearLayout.addView(tv2);

            TextView tv3;
            if (i+2 < locations.size()) {
                final WXLocation loc3 = locations.get(i + 2);
                tv3 = createRecommendItemView(context, true, loc3);
                String location3 = tv3.getText().toString();
                tv3.setOnClickListener(v -> listener.onSaveLocation(v, 0, loc3, location3));
            } else {
                tv3 = createRecommendItemView(context, true, null);
                tv3.setVisibility(View.INVISIBLE);
            }
            linearLayout.addView(tv3);

            TextView tv4;
            if (i+3 < locations.size()) {
                final WXLocation loc4 = locations.get(i + 3);
                // The fourth slot passes false, so the last label in a row gets no end margin.
                tv4 = createRecommendItemView(context, false, loc4);
                String location4 = tv4.getText().toString();
                tv4.setOnClickListener(v -> listener.onSaveLocation(v, 0, loc4, location4));
            } else {
                tv4 = createRecommendItemView(context, false, null);
                tv4.setVisibility(View.INVISIBLE);
            }
            linearLayout.addView(tv4);

            view.addView(linearLayout, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Each label has zero width and weight 1, so the four labels in a row share its width equally;
     * attachParent only decides whether the end margin is added. With a null location the label
     * gets neither text nor tag.
     */
    private static TextView createRecommendItemView(Context context, boolean attachParent, WXLocation location) {
        WXSizeLimitedTextView recommendView = new WXSizeLimitedTextView(context);

        LayoutParams itemParam = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        if (attachParent) {
            itemParam.setMarginEnd(context.getResources().getDimensionPixelOffset(R.dimen.recommend_item_margin_end));
        }
        recommendView.setLayoutParams(itemParam);
        recommendView.setTextAppearance(R.style.Weather_TextAppearance_Recommend);

        recommendView.setBackground(context.getResources().getDrawable(R.drawable.wx_search_recommend_ripple, context.getTheme()));
        recommendView.setMinHeight(context.getResources().getDimensionPixelOffset(R.dimen.recommend_item_min_height));
        int padding_side = context.getResources().getDimensionPixelOffset(R.dimen.recommend_item_padding_side);
        int padding_top_bottom = context.getResources().getDimensionPixelOffset(R.dimen.recommend_item_padding_top_bottom);
        recommendView.setPadding(padding_side, padding_top_bottom, padding_side, padding_top_bottom);
        // Stops the label from copying the pressed or focused state of its row, so the ripple
        // reacts only to a touch on that label.
        recommendView.setDuplicateParentStateEnabled(false);
        recommendView.setGravity(Gravity.CENTER);
        recommendView.setLimitTextSize(context, 1.3f);

        if (location != null) {
            recommendView.setText(location.getCityName());
            // The tag joins the location key and id with a semicolon, for example key "K" and id
            // "7" give "K;7".
            recommendView.setTag(location.getKey() + ";" + location.getId());
        }
        return recommendView;
    }
}
