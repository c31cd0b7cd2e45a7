/*
 * Shows the candidates of one customization tab of a third-party watch face in a RecyclerView, as
 * an icon grid, a color grid or a single-column list. onViewCreated first calls typeSelection,
 * which scans every candidate and records any provider image found on disk into the item. It then
 * picks a layout manager and span count for that type and hands the selection, tab position and
 * type to Wf3rcustomizeContentsRecycleAdapter. Item selections come back through the inner adapter
 * listener and are passed with the tab position to the listener given at construction.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomItem;
import com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomSelectionInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;

public class Wf3rCustomCommonFragment extends BaseFragment {
    private static final String TAG = Wf3rCustomCommonFragment.class.getSimpleName();
    private Context mContext = null;
    private Wf3rCustomCommonEventListener mWf3rCustomCommonEventListener;
    /**
     * Item sizes passed to WatchfaceUtils.calculateSpanCount for the icon grid and the color grid.
     */
    private int CLOCK_IMG_SIZE = 97;
    private int CLOCK_COLOR_SIZE = 67;

    /**
     * View type codes returned by typeSelection and passed to the adapter to choose how candidates
     * are drawn.
     */
    private static final int VIEW_TYPE_ICON = 1;
    private static final int VIEW_TYPE_COLOR = 2;
    private static final int VIEW_TYPE_RADIO_BUTTON = 3;

    /**
     * Index of this tab within the pager; it is sent back with every item selection.
     */
    private int mPostion = -1;

    private com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomSelectionInfo mSelection;


    /**
     * The selection must be non-null here because its toString is logged straight away.
     */
    public Wf3rCustomCommonFragment(Context context, int postion, ThirdWatchfaceCustomSelectionInfo selection, Wf3rCustomCommonEventListener wf3rCustomCommonEventListener) {
        WFLog.d(TAG, "Wf3rCustomCommonFragment");
        mContext = context;
        mPostion = postion;
        mSelection =  selection;
        WFLog.d(TAG, "mSelection : "+ mSelection.toString());
        mWf3rCustomCommonEventListener = wf3rCustomCommonEventListener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_wf_3r_cusomize_common, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without candidates no layout manager or adapter is set, so the inflated view stays
        // empty.
        if(mSelection == null || mSelection.getCandidates() == null || mSelection.getCandidates().isEmpty()) {
            WFLog.e(TAG, "onViewCreated fail!!   data null");
            return;
        }
        WFLog.d(TAG, "onViewCreated");
        RecyclerView commonRecyclerView = (RecyclerView) view.findViewById(R.id.wf_3r_gridview);
        float screenSize = WatchfaceUtils.getDisPlaySize(mContext);
        WFLog.d(TAG, mSelection.toString());

        // Used as padding only for the two grid types; the list keeps the layout's own padding.
        int spacing= mContext.getResources().getDimensionPixelSize(R.dimen.watch_face_category_left_right_margin);

        int type = typeSelection();
        switch (type) {
            case VIEW_TYPE_ICON:
                int iconSpanCount = WatchfaceUtils.calculateSpanCount(mContext, CLOCK_IMG_SIZE);
                // Large screens get a fixed 4 columns; otherwise the computed count is capped at
                // 3, so a computed 5 becomes 3 while 2 stays 2.
                if(screenSize >= 530)
                    iconSpanCount = 4;
                else if(iconSpanCount >= 4)
                    iconSpanCount = 3;

                commonRecyclerView.setLayoutManager(new GridLayoutManager(mContext, iconSpanCount));
                commonRecyclerView.setPadding(spacing, spacing, spacing, spacing);
                break;
            case VIEW_TYPE_COLOR:
                int colorSpanCount = WatchfaceUtils.calculateSpanCount(mContext, CLOCK_COLOR_SIZE);
                // Color cells are smaller, so the limits are one higher: 5 on large screens,
                // otherwise at most 4.
                if(screenSize >= 530)
                    colorSpanCount = 5;
                else if(colorSpanCount >= 4)
                    colorSpanCount = 4;

                commonRecyclerView.setLayoutManager(new GridLayoutManager(mContext, colorSpanCount));
                commonRecyclerView.setPadding(spacing, spacing, spacing, spacing);
                break;

            case VIEW_TYPE_RADIO_BUTTON:
                commonRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                break;
            default:
                break;
        }
        // The adapter's selection callbacks go to mWf3rcustomizeContentsRecycleAdapterListener,
        // declared at the end of the class.
        Wf3rcustomizeContentsRecycleAdapter wf3rcustomizeAdapter = new Wf3rcustomizeContentsRecycleAdapter(mContext, mPostion, type, mSelection, mWf3rcustomizeContentsRecycleAdapterListener);
        commonRecyclerView.setAdapter(wf3rcustomizeAdapter);
    }

    /**
     * Icons win over colors: one candidate with an icon or provider image makes the whole tab an
     * icon grid. If no candidate has either, a non-null color selects the color grid, and the list
     * is the fallback.
     */
    private int typeSelection() {
        int type = VIEW_TYPE_ICON;
        boolean iconData = false;
        boolean colorData = false;

        for (int i = 0; i<mSelection.getCandidates().size(); i++) {
            ThirdWatchfaceCustomItem item = mSelection.getCandidates().get(i);

            if(item.getIcon() != null && item.getIcon().length() > 0)
                iconData = true;
            if(item.getID() != null) {
                String id = item.getID();
                // An ID such as "a/b" maps to "a_b.png" in the third_provider_list folder under
                // the device folder, because the slash cannot be kept in a file name.
                String imgName = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + "third_provider_list" + File.separator + id.replace("/", "_") + ".png";
                WFLog.d(TAG, "typeSelection  id : " + id + "     imgPath : " + imgName);
                File file = new File(imgName);
                if(file.exists()) {
                    // The found path is stored on the candidate itself, so the adapter can show it
                    // later.
                    item.setProviderImagePath(imgName);
                    iconData = true;
                }
            }

            if(item.getColor() != null)
                colorData = true;
        }
        WFLog.d(TAG, "typeSelection : iconData = " + iconData + "    colorData = " + colorData);
        if(iconData)
            type = VIEW_TYPE_ICON;
        else if (colorData)
            type = VIEW_TYPE_COLOR;
        else
            type = VIEW_TYPE_RADIO_BUTTON;
        return type;
    }

    @Override
    public void onStart() {
        WFLog.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        WFLog.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        WFLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    public interface Wf3rCustomCommonEventListener {
        void onCustomItemSelected(int position, int item);
    }

    /**
     * Forwards the tab position and item index unchanged to the listener passed to the
     * constructor.
     */
    Wf3rcustomizeContentsRecycleAdapter.Wf3rcustomizeContentsRecycleAdapterListener mWf3rcustomizeContentsRecycleAdapterListener = new Wf3rcustomizeContentsRecycleAdapter.Wf3rcustomizeContentsRecycleAdapterListener() {
        @Override
        public void onWFItemSelected(int position, int item) {
            WFLog.d(TAG, "onWFItemSelected - tabPosition : " + position + "     itemPosition : "+ item);
            mWf3rCustomCommonEventListener.onCustomItemSelected(position, item);
        }
    };
}
