/*
 * Builds one page of the circular reorder screen. A factory stores the page number in the fragment
 * arguments. When the view is created, the fragment reads that number back, binds the
 * CircleViewGroup to the parent fragment and the shared ReorderManager, and inflates one item view
 * for each slot that has an item. The remaining methods expose the group and forward dimming and
 * the solid mask's alpha.
 */
package com.samsung.android.gearoplugin.activity.reorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;

public class CircleListFragment extends Fragment {
    private static final String TAG = "Reorder:CircleListFragment";
    public static final String PAGE_NUMBER_KEY = "page_number_key";
    private ReorderActivity activity;
    private int pageNumber;
    private CircleViewGroup circleViewGroup;
    private ImageView imvGradientBg;
    private ImageView imvSolidMask;
    private ReorderManager reorderManager;

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * The page number goes through arguments rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static CircleListFragment getInstance(int pageNumber) {
        CircleListFragment fragment = new CircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_NUMBER_KEY, pageNumber);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments or the key are missing, the page stays at 0.
            pageNumber = bundle.getInt(PAGE_NUMBER_KEY, 0);
        }
        Log.i(TAG, "onCreateView, pageNumber = " + pageNumber);
        View view = inflater.inflate(R.layout.fragment_circle_list, null);

        try {
            // The parent fragment must be a ReorderActivity. A failed cast finishes the host
            // activity and returns no view.
            activity = (ReorderActivity) getParentFragment();
        } catch (Exception e) {
            Log.i(TAG, "Fragment not bind with ReorderActivity, finish it");
            getActivity().finish();
            return null;
        }

        circleViewGroup = (CircleViewGroup) view.findViewById(R.id.circleListView);
        circleViewGroup.setPageNumber(pageNumber);
        circleViewGroup.setActivity(activity);
        imvGradientBg = (ImageView) view.findViewById(R.id.imvGradientBg);
        imvSolidMask = (ImageView) view.findViewById(R.id.imvSolidMask);

        reorderManager = ReorderManager.getInstance(getContext());
        // Stops at the first slot whose overall index is past the item count, so the last page can
        // hold fewer views than items per page.
        for (int i = 0; i < reorderManager.getItemsPerPage(); i++) {
            if (reorderManager.getIndexInAllFromPage(pageNumber, i) < reorderManager.getSize()) {
                View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_list, null);
                // A generated id is needed because CircleViewGroup chains its children's
                // accessibility traversal order by view id.
                viewItem.setId(View.generateViewId());
                viewItem.setContentDescription(reorderManager.getContentDescription(pageNumber, i));
                circleViewGroup.addView(viewItem);
            } else {
                break;
            }
        }

        return view;
    }

    public CircleViewGroup getCircleViewGroup() {
        return circleViewGroup;
    }

    public void dimView(boolean isDimming) {
        circleViewGroup.dimView(isDimming);
    }

    /**
     * The alpha goes straight onto the solid mask image, from 0 (transparent) to 1 (opaque).
     */
    public void showMaskSolid(float alpha) {
        imvSolidMask.setAlpha(alpha);
    }
}
