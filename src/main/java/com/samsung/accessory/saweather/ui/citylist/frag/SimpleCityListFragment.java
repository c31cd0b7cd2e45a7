/*
 * Shows the saved weather cities in a drag-sortable list, with a footer row for adding the current
 * location and a delete mode run through an ActionMode. refresh refills mDataList in place, and
 * the adapter is built over that same list; a drag drop reorders through the adapter and reports
 * the new order to the event listener. Tapping a city reports it and opens its provider page. Edit
 * or a long press enters delete mode: it removes the footer and starts an action mode whose
 * select-all header and Delete item follow the list view's checked ids. Finishing the mode calls
 * setDeleteMode(false), which restores the footer, pushes the order and sends a broadcast.
 */
package com.samsung.accessory.saweather.ui.citylist.frag;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.common.BroadcastIntentUtil;
import com.samsung.accessory.saweather.ui.TTSUtils;
import com.samsung.accessory.saweather.ui.citylist.adapter.CityListAdapter;
import com.samsung.accessory.saweather.ui.citylist.dnd.DragSortListView;
import com.samsung.accessory.saweather.ui.citylist.viewdeco.WeatherCityListViewDeco;
import com.samsung.android.app.watchmanager.plugin.libfactory.widget.AbsListViewFactory;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.resource.broadcast.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleCityListFragment extends BaseWeatherFragment<WeatherInfo> {

    public static String WEATHER_INFO_TAG = "DELETE_WEATHER_VIEWS";
    public static String LOCATION_INFO_TAG = "DELETE_LOCATION_VIEWS";
    public static String CHECKBOX_TAG = "DELETE_CHECKBOX";

    /**
     * Given to the adapter when it is built, and never reassigned until onDestroy. Code here
     * indexes this list and the adapter with the same positions, so refresh clears and refills it
     * rather than replacing it.
     */
    private ArrayList<WeatherInfo> mDataList = new ArrayList<WeatherInfo>();
    private CityListAdapter<WeatherInfo> mListAdapter;
    private DragSortListView mDragSortListView;
    private View mCurrentLocationFooter;
    private View mCurrentLocationFooterProgress;
    /**
     * True from setDeleteMode(true) until the action mode is destroyed. While it is true, refresh
     * leaves the footer alone and item taps toggle checks instead of opening a city.
     */
    private boolean mIsDeleteMode;

    private CheckBox mSelectAllCheckBox;
    private RelativeLayout mSelectAllCheckBoxLayout;
    private TextView mSelectAllCount;
    private Menu mActionModeMenu;
    /**
     * Size of the selected-count text in dp, captured in onCreateActionMode and scaled again by
     * setSelectedCount.
     */
    private float defaultTextSize;

    public static SimpleCityListFragment newInstance(Bundle bundle) {
        SimpleCityListFragment fragment = new SimpleCityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView must find the list view before initialize runs, because initialize
        // dereferences it straight away.
        View view = inflater.inflate(R.layout.city_list_layout_f, null);

        mDragSortListView = (DragSortListView) view.findViewById(R.id.city_list_listview);

        initialize();

        return view;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (menu != null) {
            int size = menu.size();
            // Clearing first stops a repeated call from stacking a second copy of the menu items.
            if (0 != size) {
                menu.clear();
            }

            menuInflater.inflate(R.menu.city_list_menu, menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        // Edit is hidden when no row can be deleted. Current-location rows are never checked by
        // the selection code, so a list holding only that row has nothing to offer.
        if(mDataList.isEmpty() || isCurrentLocationOnlyItem()) {
            menu.removeItem(R.id.menu_Edit);
        }
        super.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean isConsumed = true;
        SLog.d("", "onOptionsItemSelected is called, item :" + menuItem.getTitle());
        // If the list is already in delete mode, Edit is consumed and does nothing more. Otherwise
        // a sole deletable city is pre-checked before the mode starts.
        if (menuItem.getItemId() == R.id.menu_Edit) {
            if (mIsDeleteMode == false) {
                selectOnlyOneItem();
                setDeleteMode(true);
            }
        } else {
            isConsumed = super.onOptionsItemSelected(menuItem);
        }
        return isConsumed;
    }

    private void deleteItems() {
        deleteCheckedItems();
    }

    public void refresh(List<WeatherInfo> weatherInfoList) {
        // The size is read before any check, so a null list throws here.
        SLog.d("", "refresh is called, size :" + weatherInfoList.size());
        if (isAdded()) {
            // The footer is only adjusted outside delete mode. Leaving delete mode calls addFooter
            // itself, so the footer catches up then.
            if (mIsDeleteMode == false) {
                if (isSetCurrentLocation()) {
                    removeFooter();
                } else {
                    addFooter();
                }
            }

            mDataList.clear();
            mDataList.addAll(weatherInfoList);

            if (null != mListAdapter) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan of the backing list; returns false for an empty list.
     */
    public boolean hasCurrentLocation() {

        for (WeatherInfo item : mDataList) {
            if (item.isCurrentLocation()) {
                return true;
            }
        }
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    private void launchCPWebSite(WeatherInfo info) {
        // A null or empty URL opens nothing. Otherwise query parameters are appended through a
        // builder, so existing ones are kept. For example, a URL with query a=1 and temperature
        // scale 1 becomes a=1&unit=c on an ACC device; any other scale gives unit=f.
        if (info.getUrl() != null && !info.getUrl().isEmpty()) {
            Uri uri = Uri.parse(info.getUrl());
            Uri.Builder builder = uri.buildUpon();

            if (DeviceUtil.isACC()) {
                String unit = (getWeatherFragmentEventListener().getSettingInfo().getTempScale() == 1) ? "c" : "f";
                builder.appendQueryParameter("unit", unit);
            }

            String partnerID = Util.getPartnerCode();
            // The partner parameter is added only when the code is non-empty.
            if (!partnerID.isEmpty()) {
                builder.appendQueryParameter("partner", partnerID);
            }

            Intent launchCPWebSite = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the viewer activity start in its own task.
            launchCPWebSite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchCPWebSite.setData(builder.build());
            IntentUtil.startActivitySafe(getActivity(), launchCPWebSite);
        }
    }

    protected void initialize() {

        setHasOptionsMenu(true);
        mListAdapter = new CityListAdapter<WeatherInfo>(getActivity(), WeatherCityListViewDeco.getInstance(),
                mDataList);

        mDragSortListView.setAdapter(mListAdapter);
        mDragSortListView.setItemsCanFocus(true);
        mDragSortListView.setDropListener(mDragDropListener);
        // The drag-block call is made only on Samsung devices. NoSuchMethodError is caught so a
        // platform lacking that method still builds the list.
        if(DeviceUtil.isSamsungDevice(getActivity().getApplicationContext())){	        
        	try{
        		AbsListViewFactory.get().setDragBlockEnabled(mDragSortListView, true);
        	} catch (NoSuchMethodError ne){  
                // ignore for unsupported device                 
             }            
        }
        // Multiple choice makes the list view keep the checked state that getCheckedItemIds reads
        // in delete mode.
        mDragSortListView.setChoiceMode(DragSortListView.CHOICE_MODE_MULTIPLE);

        // Inflated once and reused; addFooter and removeFooter attach and detach this same view. A
        // tap on it arrives either through its own click listener or through onItemClick, and both
        // paths ask for the current location.
        mCurrentLocationFooter = getActivity().getLayoutInflater().inflate(R.layout.city_list_current_location, null, false);
        mCurrentLocationFooterProgress = mCurrentLocationFooter.findViewById(R.id.city_list_add_current_location_flipper);
        mCurrentLocationFooter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getWeatherFragmentEventListener().onFindCurrentLocation();
            }
        });

        addFooter();

        mDragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (v == mCurrentLocationFooter) {
                    getWeatherFragmentEventListener().onFindCurrentLocation();
                } else if (mIsDeleteMode) {
                    setMenuVisibleOnActionMode();
                    setSelectedCount();
                    mListAdapter.notifyDataSetChanged();
                } else {
                    // Clearing choices stops a normal tap from leaving a checked row behind once
                    // delete mode starts later.
                    mDragSortListView.clearChoices();
                    WeatherInfo selectedCity = (WeatherInfo) parent.getItemAtPosition(position);
                    getWeatherFragmentEventListener().onSelectCity(selectedCity);
                    launchCPWebSite(selectedCity);
                }
            }
        });

        mDragSortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                boolean isConsumed = false;
                // Long presses on the footer, or when the current location is the only row, return
                // false so the press is not consumed.
                if (v != mCurrentLocationFooter) {
                    if (!isCurrentLocationOnlyItem()) {
                        if (mIsDeleteMode == false) {
                            WeatherInfo info = mDataList.get(position);
                            // A current-location row starts delete mode unchecked.
                            // jumpDrawablesToCurrentState skips the pressed-state animation before
                            // the row is checked.
                            if (!info.isCurrentLocation()){
                            	mDragSortListView.jumpDrawablesToCurrentState();
                            	mDragSortListView.setItemChecked(position, true);
                            }
                            setDeleteMode(true);
                        }
                        // Consumed in delete mode too, so a second long press cannot start another
                        // action mode.
                        isConsumed = true;
                    }
                }
                return isConsumed;
            }
        });
        mDragSortListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(mIsDeleteMode) {
                    // In delete mode, Enter on the selected current-location row is consumed on
                    // key up, and focus stays on that row. Only the up event is caught; key down
                    // still passes through.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            View view = mDragSortListView.getSelectedView();
                            if (view != null) {
                               View v_current = view.findViewById(R.id.city_list_item_current_location_icon);
                               if (v_current != null && v_current.getVisibility() == View.VISIBLE) {
                                   view.requestFocus();
                                   return true;
                               }
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    public void showCurrentLocationProgress() {
        // Safe to call before initialize or after onDestroy: a null view makes it a no-op. Both
        // show and hide make the view focusable and move focus to it.
        if (mCurrentLocationFooterProgress != null) {
            mCurrentLocationFooterProgress.setVisibility(View.VISIBLE);
            mCurrentLocationFooterProgress.setFocusable(true);
            mCurrentLocationFooterProgress.requestFocus();
        }
    }

    public void hideCurrentLocationProgress() {
        if (mCurrentLocationFooterProgress != null) {
            mCurrentLocationFooterProgress.setVisibility(View.GONE);
            mCurrentLocationFooterProgress.setFocusable(true);
            mCurrentLocationFooterProgress.requestFocus();
        }
    }

    public boolean isCurrentLocationOnlyItem() {

        // True only for exactly one row that is the current location. mListAdapter is
        // dereferenced, so this throws before initialize or after onDestroy.
        if (mListAdapter.getCount() == 1 && mListAdapter.getItem(0).isCurrentLocation()) {
            return true;
        }
        return false;
    }

    private void addFooter() {
        if (mCurrentLocationFooter != null) {
            // Despite its name, this removes the footer when a current location is already set. It
            // adds the footer only when no footer is attached, so repeated calls never attach it
            // twice.
            if (isSetCurrentLocation()) {
                mDragSortListView.removeFooterView(mCurrentLocationFooter);
            } else {
                int count = mDragSortListView.getFooterViewsCount();
                if (count == 0) {
                    mDragSortListView.addFooterView(mCurrentLocationFooter);
                }
            }
        }
    }

    private void removeFooter() {
        if (mCurrentLocationFooter != null) {
            mDragSortListView.removeFooterView(mCurrentLocationFooter);
        }
    }

    public void setDeleteMode(boolean isDeleteMode) {
        SLog.d("", "setDeleteMode] " + isDeleteMode);
        mIsDeleteMode = isDeleteMode;
        // setSelectedCount dereferences mSelectAllCheckBox, which onCreateActionMode assigns, so
        // these steps rely on startActionMode having created the mode first. Long press is
        // disabled so it cannot start a second mode.
        if (isDeleteMode) {
            removeFooter();
            getActivity().startActionMode(mMultiSelectActionModeCallback);
            mDragSortListView.setLongClickable(false);
            mListAdapter.setIsRemoveMode(mIsDeleteMode);
            mListAdapter.notifyDataSetChanged();
            setSelectedCount();

            // On Gear Fit the Delete item's visibility is not set here; onPrepareActionMode still
            // refreshes it.
            if (DeviceUtil.isGearFit(getActivity().getApplicationContext()) == false)
                setMenuVisibleOnActionMode();

        } else {
            // Reached from onDestroyActionMode. It clears checks, re-evaluates the footer, pushes
            // the current row order and sends the provider broadcast, so an order changed before
            // or during deletion is reported when the mode ends.
            mDragSortListView.clearChoices();
            addFooter();
            mDragSortListView.setLongClickable(true);
            mListAdapter.setIsRemoveMode(mIsDeleteMode);
            mListAdapter.notifyDataSetChanged();
            runChangeOrder();
            BroadcastIntentUtil.sendBroadCastToProvider(getActivity().getApplicationContext(), 
                    "CITYLIST_ACTIONMODE");
        }
    }

    public void runChangeOrder() {
        // Sends the whole backing list, in its current order, to the listener.
        getWeatherFragmentEventListener().onChangeOrder(mDataList);
    }

    private boolean isSetCurrentLocation() {
        boolean isSetCurrentLocation = true;
        // Decision, from the code: setting not 1 gives false; setting 1 with no "cityId:current"
        // city gives false; setting 1 with that city gives true.
        boolean checkCurrentCityLocation = (getWeatherFragmentEventListener().getSettingInfo().getCheckCurrentCityLocation() == 1);
        if (checkCurrentCityLocation) {
            WeatherInfo currentLocation = getWeatherFragmentEventListener().getCity("cityId:current");
            if (currentLocation == null) {
                isSetCurrentLocation = false;
            }
        } else {
            isSetCurrentLocation = false;
        }
        return isSetCurrentLocation;
    }

    DragSortListView.DropListener mDragDropListener = new DragSortListView.DropListener() {
        public void drop(int from, int to) {
            // The adapter reorders first, so runChangeOrder reports the list after the move.
            mListAdapter.changeOrder(from, to);
            runChangeOrder();
        }
    };

    private ActionMode.Callback mMultiSelectActionModeCallback = new ActionMode.Callback() {

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Called whenever the framework prepares the mode, so Delete visibility follows the
            // current checks.
            setMenuVisibleOnActionMode();
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
            // Every way the mode ends, whether through Delete or a dismissal, leaves delete mode
            // through this call.
            setDeleteMode(false);
        }

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();

            menuInflater.inflate(R.menu.city_list_action_delete, menu);
            // Kept so later check changes can show or hide the Delete item without a menu rebuild.
            mActionModeMenu = menu;

            View customActionBar = getActivity().getLayoutInflater().inflate(R.layout.actionbar_select_all_top, null);
            mode.setCustomView(customActionBar);

            mSelectAllCheckBox = (CheckBox) customActionBar.findViewById(R.id.selectAllCheckboxTop);
            mSelectAllCheckBoxLayout = (RelativeLayout) customActionBar.findViewById(R.id.selectAllLayoutTop);
            mSelectAllCount = (TextView) customActionBar.findViewById(R.id.selectedAllSelectedTextTop);
            // Pixels divided by density gives dp. For example, 42 px at density 3.0 gives 14 dp,
            // and setSelectedCount later applies it in DIP units.
            defaultTextSize = mSelectAllCount.getTextSize() / (getResources().getDisplayMetrics().density); // DP

            mSelectAllCheckBoxLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The whole header row is the click target, so it toggles the checkbox itself
                    // before applying the new state to the rows.
                    mSelectAllCheckBox.toggle();

                    boolean isChecked = mSelectAllCheckBox.isChecked();
                    selectAllItems(isChecked);
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    setMenuVisibleOnActionMode();

                }
            });

            // Moving focus down from the header lands on the city list.
            mSelectAllCheckBoxLayout.setNextFocusDownId(mDragSortListView.getId());

            return true;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean isConsumed = false;
            if (item.getItemId() == R.id.menu_citylist_Delete) {
                // Deletion runs before finish, and finish leads to onDestroyActionMode, so the
                // footer, order and broadcast all reflect the shortened list.
                deleteItems();
                mode.finish();
                isConsumed = true;
            }
            return isConsumed;
        }
    };

    private void setMenuVisibleOnActionMode() {
        // A no-op until an action mode has stored its menu. Ids equal to -1 are not counted, and
        // Delete shows only when at least one counted id remains.
        if (mDragSortListView != null && mActionModeMenu != null) {
            int checkedCount = 0;

            long[] checkedIDs = mDragSortListView.getCheckedItemIds();
            for (long item : checkedIDs) {
                if (item != -1) {
                    checkedCount++;
                }
            }

            SLog.d("", "setMenuVisibleOnActionMode() : " + checkedCount);

            if (checkedCount == 0) {
                setMenuItemVisible(mActionModeMenu, R.id.menu_citylist_Delete, false);
            } else {
                setMenuItemVisible(mActionModeMenu, R.id.menu_citylist_Delete, true);
            }
        }
    }

    private void setMenuItemVisible(Menu menu, int id, boolean visible) {
        if (menu != null) {
            MenuItem menuItem = menu.findItem(id);
            // A menu without this item is left unchanged.
            if (menuItem != null)
                menuItem.setVisible(visible);
        }
    }

    private void selectOnlyOneItem() {
        // Example: two rows, one of them the current location, gives 2 - 1 = 1, so the other row
        // is checked. Two ordinary rows give 2 - 0 = 2, so nothing is checked.
        if (1 == mDataList.size() - (hasCurrentLocation() ? 1 : 0)) {
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                // Only one row is checked, and only when the list holds a single entry that is not
                // the current location, with or without the current location beside it. In every
                // other case Edit opens delete mode with nothing selected.
                if (!mDataList.get(i).isCurrentLocation()) {
                    mDragSortListView.setItemChecked(i, true);
                }
            }
        }
    }

    /**
     * Sets every row except current-location rows to the given state, then refreshes the count and
     * the select-all box.
     */
    private void selectAllItems(boolean flag) {
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            if (!mDataList.get(i).isCurrentLocation()) {
                mDragSortListView.setItemChecked(i, flag);
            }
        }

        setSelectedCount();
    }

    private void setSelectedCount() {
        int checkedCount = 0;

        long[] checkedIDs = mDragSortListView.getCheckedItemIds();
        for (long item : checkedIDs) {
            if (item != -1) {
                checkedCount++;
            }
        }

        boolean setCurrentLocation = isSetCurrentLocation();
        // The total drops by one when the current-location setting is on, since that row cannot be
        // checked. For example, with 4 rows and that setting on, the total is 3: 3 checked ticks
        // select-all, while 2 checked leaves it clear.
        int totalCount = mListAdapter.getCount() - (setCurrentLocation ? 1 : 0);
        SLog.d("", "setSelectedCount is called, checkedCount :" + checkedCount + ", totalCount :" + totalCount
                + ", withCurrentLocation : " + setCurrentLocation);
        if (null != mSelectAllCount) {
			// The font scale is capped at 1.2. With a 14 dp default and a system scale of 1.5, the
			// text is set to 14 * 1.2 = 16.8 dp.
			final float MAX_FONT_SCALE = 1.2f;
			float fontScale = getResources().getConfiguration().fontScale;
			if(fontScale > MAX_FONT_SCALE) {
				fontScale = MAX_FONT_SCALE;
			}
			mSelectAllCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTextSize * fontScale);

            // Zero checked shows the prompt string; otherwise the header shows the bare number.
            mSelectAllCount.setText(0 == checkedCount ? getResources().getString(R.string.select_city) :
                    String.format("%d", checkedCount));

        }

        // Zero checked always clears the box, even when the total is also zero.
        mSelectAllCheckBox.setChecked((0 == checkedCount) ? false : (checkedCount == totalCount ? true : false));

        // The spoken description follows the box state and count just set.
        TTSUtils.getSelectAllCheckBoxTTS(getActivity(),
                mSelectAllCheckBoxLayout, mSelectAllCheckBox.isChecked(), checkedCount);
    }

    public void deleteCheckedItems() {
        // Checked ids are turned into city objects by the adapter. A null result means the
        // listener is not told about any deletion.
        long[] checkedIDs = mDragSortListView.getCheckedItemIds();
        List<WeatherInfo> deleteCityList = mListAdapter.getCheckedItemById(checkedIDs);
        SLog.d("", "deleteCheckedItems] " + (deleteCityList != null ? deleteCityList.size() : "empty"));
        if (deleteCityList != null) {
            getWeatherFragmentEventListener().onDeleteCities(deleteCityList);
        }
        // Checks are cleared before rows are removed, so remaining rows that shift into freed
        // positions do not show up as checked.
        mDragSortListView.clearChoices();
        mListAdapter.removeItems(deleteCityList);
        mListAdapter.notifyDataSetChanged();
    }

    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter and backing list and drops view references so the destroyed fragment
        // no longer holds them. Any method here called afterward that uses these fields will meet
        // nulls.
        if(mListAdapter != null){
            mListAdapter.clear();
            mListAdapter = null;
        }
        mDragSortListView = null;
        mCurrentLocationFooter = null;
        mCurrentLocationFooterProgress = null;
        if(mDataList != null){
        	mDataList.clear();
        	mDataList = null;
        }
        mSelectAllCheckBox = null;
        mSelectAllCheckBoxLayout = null;
        mSelectAllCount = null;
        mActionModeMenu = null;

    }

}
