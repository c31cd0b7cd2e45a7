/*
 * Builds the settings section of search results. A caller hands SearchItem results to setData.
 * createData turns each one into a SettingsItemData row, resolving an optional drawable icon and a
 * row view type, appends a footer row, then posts message 3 to the caller's Handler. createView
 * binds those rows to a RecyclerView through a new SettingItemsRecyclerAdapter and shows the
 * result count in the title. refreshSettingsView redraws through that adapter. The layout and its
 * child views are inflated once in the constructor and reused by every createView call, which
 * reads the list createData built, so createData is expected to run first.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.searchable.command.Controller;
import com.samsung.android.gearoplugin.searchable.command.ControllerFactory;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.hostmanager.searchable.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsView implements SearchView {

    private static final String TAG = SettingsView.class.getSimpleName();

    /**
     * Handed unchanged to every SettingItemsRecyclerAdapter that createView builds.
     */
    private final SearchViewsHelperInterface saveSearchListener;
    private final Context mContext;
    /**
     * Supplied by the caller rather than created here; createData signals it once the rows are
     * ready.
     */
    private final Handler mHandler;
    private View mMenusView;
    private SettingItemsRecyclerAdapter mMenusRecyclerAdapter;
    /**
     * Raw results from setData; while it is still null, createData builds an empty row list.
     */
    private List<SearchItem> searchResultList;
    private RecyclerView mMenusRecyclerView;
    /**
     * Rows built by createData: one per search result plus a trailing footer. It is replaced by a
     * new list on every createData call.
     */
    private List<SettingsItemData> settingsViewData;
    private String query;
    private TextView mTitleNumber;

    public SettingsView(final Context context,
                        final SearchViewsHelperInterface saveSearchListener,
                        final Handler mHandler) {
        this.mContext = context;
        this.mHandler = mHandler;
        this.saveSearchListener = saveSearchListener;
        init();
    }

    private void init() {
        SearchLog.d(TAG, "init");
        // Inflated without a parent, so whoever receives the view from createView attaches it.
        mMenusView = LayoutInflater.from(mContext).inflate(R.layout.searchable_menus, null);
        mTitleNumber = (TextView) mMenusView.findViewById(R.id.title_setting_number);
        mMenusRecyclerView = (RecyclerView) mMenusView.findViewById(R.id.recycler_view);
    }

    @Override
    public void setData(List data) {
        // Stored by reference with no element check; createData later iterates it as SearchItem
        // values.
        searchResultList = data;
    }

    @Override
    public void createData(String query) {
        SearchLog.i(TAG, "createData: inside query: " + query);
        this.query = query;
        // A fresh list on each call keeps rows from an earlier query out of the new results.
        settingsViewData = new ArrayList<>();
        if (searchResultList != null) {
            Drawable tempImageBitmap;
            for (SearchItem searchItem : searchResultList) {
                SearchLog.i(TAG, "createData: found the menu");
                int viewType = getViewTypeForSettingsItems(searchItem.getControlState());

                Controller actionController = ControllerFactory.create(mContext,
                        searchItem.getClickId());
                tempImageBitmap = null;

                if (!TextUtils.isEmpty(searchItem.getIcon())) {

                    // The icon is looked up by name as a drawable in this app's package;
                    // getIdentifier returns 0 when no such resource exists, and the icon then
                    // stays null.
                    String iconName = SearchUtil.getIcon(searchItem);
                    String imagePath = "@drawable/" + iconName;
                    int imageResource = mContext.getResources()
                            .getIdentifier(imagePath, null, mContext.getPackageName());
                    if (imageResource != 0) {
                        tempImageBitmap = mContext.getResources().getDrawable(imageResource);
                    }
                }

                // Both branches add a row; they differ only in whether the resolved drawable or
                // null is stored as the icon.
                if (tempImageBitmap != null) {
                    settingsViewData.add(new SettingsItemData(searchItem.getTitle(),
                            searchItem.getSubtext(), searchItem.getPath(), searchItem.getFragment(),
                            tempImageBitmap, viewType, searchItem.getState(),
                            searchItem.getMenuType(), searchItem.getMenuId(),
                            searchItem.getClickId(), searchItem.getDepth(), actionController,
                            searchItem.getCtrlAttr()));
                } else {
                    settingsViewData.add(new SettingsItemData(searchItem.getTitle(),
                            searchItem.getSubtext(), searchItem.getPath(), searchItem.getFragment(),
                            null, viewType, searchItem.getState(), searchItem.getMenuType(),
                            searchItem.getMenuId(), searchItem.getClickId(), searchItem.getDepth(),
                            actionController, searchItem.getCtrlAttr()));
                    SearchLog.e(TAG, "createData: image data is null so cannot add the data");
                }
            }
            // Trailing footer entry; not counted in the result number shown in the title
            settingsViewData.add(new SettingsItemData("Title",
                    "Subtitle", "Path", "", null,
                    FOOTER, CONTROL_STATE_NORMAL, 0,
                    0, "dummy", "0", null, ""));
        } else {
            SearchLog.w(TAG, "createData: appsSetupList is NULL");
        }
        // Dropping a still-pending message 3 before sending a new one keeps repeated createData
        // calls from stacking up messages.
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessage(3);
    }

    @Override
    public View createView() {
        SearchLog.d(TAG, "createView: inside");
        // A new adapter is made on each call from the current rows and query, while the
        // RecyclerView and title view are reused.
        mMenusRecyclerAdapter =
                new SettingItemsRecyclerAdapter(settingsViewData,
                        saveSearchListener, query, mContext);
        mMenusRecyclerView.setAdapter(mMenusRecyclerAdapter);
        mMenusRecyclerView
                .setLayoutManager(new LinearLayoutManager(mContext));
        try {
            // Subtracting one leaves out the footer row; for example, three search results give
            // four rows and the title shows 3.
            String numberOfResultString = String.format("%d", (settingsViewData.size() - 1));
            mTitleNumber.setText(numberOfResultString);
        } catch (Exception e) {
            SearchLog.e(TAG, "SettingsView Exception in setting text " + e.getMessage());
        }
        return mMenusView;
    }

    public void refreshSettingsView() {
        // Does nothing until createView has built an adapter.
        if (mMenusRecyclerAdapter != null) {
            mMenusRecyclerAdapter.notifyDataSetChanged();
            SearchLog.i(TAG, "refreshSettingsView ");
        }
    }

    /**
     * Maps a SearchItem control state to the view type stored in SettingsItemData; any state other
     * than the four handled ones yields -1.
     */
    private int getViewTypeForSettingsItems(int controlState) {
        int viewType;
        switch (controlState) {
            case CONTROL_STATE_NORMAL:
                viewType = MAIN_ITEM;
                break;
            case CONTROL_STATE_WITH_SWITCH:
                viewType = MAIN_ITEM_WITH_SWITCH;
                break;
            case CONTROL_STATE_WITH_SLIDER:
                viewType = MAIN_ITEM_WITH_SLIDER;
                break;
            case CONTROL_STATE_RADIO_BUTTON:
                viewType = MAIN_ITEM_WITH_THREE_RADIO_BUTTON;
                break;
            default:
                viewType = -1;
                break;
        }
        return viewType;

    }
}
