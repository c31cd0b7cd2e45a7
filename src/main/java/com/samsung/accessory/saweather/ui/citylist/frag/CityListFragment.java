/*
 * Shows the user's saved weather cities in a drag-sortable list, lets a tap open the city's
 * provider web page, and lets the user reorder cities, add the current location through a list
 * footer, or delete cities in a multi-select action mode. City data comes in through refresh,
 * which refills mDataList, the list handed to the adapter. Reorders and deletions go back out
 * through the fragment event listener via onChangeOrder and onDeleteCities. The mIsDeleteMode flag
 * switches the list between its normal and selection behaviour. setDeleteMode(true) starts the
 * action mode, and destroying that mode calls setDeleteMode(false) to restore the list.
 * onCreateView must run first, because initialize builds the adapter and footer that most other
 * methods use.
 */
package com.samsung.accessory.saweather.ui.citylist.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.common.BroadcastIntentUtil;
import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.accessory.saweather.ui.TTSUtils;
import com.samsung.accessory.saweather.ui.citylist.adapter.CityListAdapter;
import com.samsung.accessory.saweather.ui.citylist.dnd.DragSortListView;
import com.samsung.accessory.saweather.ui.citylist.viewdeco.WeatherCityListViewDeco;
import com.samsung.accessory.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.app.watchmanager.plugin.libfactory.widget.AbsListViewFactory;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.resource.broadcast.IntentUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityListFragment extends BaseWeatherFragment<WeatherInfo> {
    public static String WEATHER_INFO_TAG = "DELETE_WEATHER_VIEWS";
    public static String CHECKBOX_TAG = "DELETE_CHECKBOX";
    public static String LOCATION_INFO_TAG = "DELETE_LOCATION_VIEWS";

    private CityListAdapter<WeatherInfo> mListAdapter;

    private DragSortListView mDragSortListView;
    private View mCurrentLocationFooter;
    private View mCurrentLocationFooterProgress;
    /**
     * Created once and handed to the adapter in initialize. refresh clears and refills this same
     * object rather than replacing it. Several methods index it with adapter positions, so it is
     * expected to hold the adapter's items in the same order.
     */
    private ArrayList<WeatherInfo> mDataList = new ArrayList<WeatherInfo>();
	private boolean mIsDeleteMode;
    private Menu mActionModeMenu;
    private CheckBox mSelectAllCheckBox;
    private RelativeLayout mSelectAllCheckBoxLayout;
    private TextView mSelectAllCount;
    /**
     * Text size of the selected-count label in dp, captured in onCreateActionMode.
     * setSelectedCount scales it by the user's font scale.
     */
    private float defaultTextSize;

	public static CityListFragment newInstance(Bundle bundle) {
        CityListFragment frag = new CityListFragment();
        frag.setArguments(bundle);
        return frag;
    }
    
    // Enables the platform "go to top" button through reflection, when available
    public void twSetGoToTopEnabled(boolean enabled, ListView listView){
        
        try {
			
            // Looks up semSetGoToTopEnabled(boolean) at run time. Where ListView lacks that
            // method, getMethod throws; the exception is caught and printed, and the list works
            // without the button.
            Class<?> twAbsListViewClass = Class.forName("android.widget.ListView");
			Method semEnableGoToTop = twAbsListViewClass.getMethod("semSetGoToTopEnabled", Boolean.TYPE);
			semEnableGoToTop.invoke(listView, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
        // Without this call the fragment would not receive onCreateOptionsMenu, so the Add and
        // Edit items would never appear.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        View v = inflater.inflate(R.layout.city_list_layout_f, null);
        mDragSortListView = (DragSortListView) v.findViewById(R.id.city_list_listview);
        twSetGoToTopEnabled(true, mDragSortListView);
		// initialize dereferences mDragSortListView, so it must run after the list view is found.
		initialize();

        return v;
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
            // Clears any items from an earlier pass so that inflating again does not leave
            // duplicate Add and Edit entries.
            if (menu.size() != 0) {
                menu.clear();
            }
            inflater.inflate(R.menu.city_list_menu, menu);
        }
		
		MenuItem multiSelectItem = menu.findItem(R.id.menu_Add);
        // Each item uses a custom action view with its own click listener on the inner background
        // view. Taps on that view are handled here rather than in onOptionsItemSelected.
        multiSelectItem.setActionView(R.layout.menu_city_list_add);
        
        RelativeLayout relativeLayout = (RelativeLayout) multiSelectItem.getActionView();  
        RelativeLayout add_background = (RelativeLayout) relativeLayout.findViewById(R.id.weather_city_add_background);
        add_background.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {		
				// Opens the city search screen for a result under request code 30999. CLEAR_TOP
				// with SINGLE_TOP reuses an existing search instance instead of stacking a new
				// one.
				Intent intentAdd = new Intent(getActivity() , WeatherSearchActivity.class);
				intentAdd.putExtra("flags", 12000);
				intentAdd.putExtra("fromDetail", true);
				intentAdd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intentAdd, 30999);
			}
		});
        multiSelectItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        multiSelectItem.setVisible(true);
        
        multiSelectItem = menu.findItem(R.id.menu_Edit);
        multiSelectItem.setActionView(R.layout.menu_city_list_more);
        
        relativeLayout = (RelativeLayout) multiSelectItem.getActionView();  
        RelativeLayout more_background = (RelativeLayout) relativeLayout.findViewById(R.id.weather_city_more_background);
        more_background.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// A tap while already in delete mode is ignored, so a second action mode is never
				// started.
				if(mIsDeleteMode)
					return;
				
				// Runs before setDeleteMode so that the single deletable city, if there is only
				// one, is already checked when the selection count is first computed.
				selectOnlyOneItem();				
				// for entering delete state
			    setDeleteMode(true);
			}
		});
        multiSelectItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        multiSelectItem.setVisible(true);
        
        super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		if (menu != null) {
            // Edit is hidden when there is nothing to delete, meaning an empty list or a list
            // holding only the current-location entry.
            if (mDataList.isEmpty() || isCurrentLocationOnlyItem()) {
            	menu.findItem(R.id.menu_Edit).setVisible(false);
            } else {
            // With 10 or more cities only Edit is set visible here, and Add keeps whatever
            // visibility it already has. Below 10, both items are set visible.
            if (mDataList != null && mDataList.size() >= 10) {
            	menu.findItem(R.id.menu_Edit).setVisible(true);
            } else {
            	menu.findItem(R.id.menu_Add).setVisible(true);
            	menu.findItem(R.id.menu_Edit).setVisible(true);
            }
            }
            getActivity().invalidateOptionsMenu();
            super.onPrepareOptionsMenu(menu);
        }
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Defaults to handled. Only items other than Edit are passed to the superclass.
	    boolean handled = true;
	    SLog.d("", "onOptionsItemSelected is called, item :" + item.getTitle());
	    switch (item.getItemId()) {

	    case R.id.menu_Edit: {
	    	if(mIsDeleteMode)
	    		return true;
	    	
	    	selectOnlyOneItem();
	    	// for entering delete state
        	setDeleteMode(true);
	    }
	    break;

	    default:
	        handled = super.onOptionsItemSelected(item);
	        break;
	    }
	    return handled;
	}
	
	/**
	 * Called from the action mode's Delete item just before the mode is finished.
	 */
	private void deleteItems() {
		deleteCheckedItems();
	}
	
	@Override
	public void refresh(List<WeatherInfo> cityList){
		SLog.d("", "refresh is called, size :" + cityList.size());
		// Data arriving while the fragment is detached is dropped.
		if (isAdded()) {
            mDataList.clear();
            mDataList.addAll(cityList);

            // In delete mode the footer stays removed. setDeleteMode(false) restores it through
            // addFooter when the mode ends.
            if(!mIsDeleteMode){ 
            	// update the footer only when not in delete mode
                if (isSetCurrentLocation()) {
                    removeFooter();
                } else {
                	addFooter();
                }
            }
            
            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
		}
	}

	@Override
	public boolean hasCurrentLocation() {
	    boolean result = false;
	    // Stops at the first current-location entry; an empty list gives false.
	    for (WeatherInfo info : mDataList) {
	        if (info.isCurrentLocation()) {
	            result = true;
	            break;
	        }
	    }
	    return result;
	}

	@Override
	public boolean onBackPressed() {
		// Never consumes the back key, so the caller always handles it.
		return false;
	}

    private void launchCPWebSite(WeatherInfo weatherInfo){
    	// A null or empty URL means nothing is launched.
    	if(weatherInfo.getUrl() != null && !weatherInfo.getUrl().isEmpty()){
    		Uri uri = Uri.parse(weatherInfo.getUrl());
            Uri.Builder builder = uri.buildUpon();
    	
            if(DeviceUtil.isACC()) {
	            String unit = "f";
				int type = getWeatherFragmentEventListener().getSettingInfo().getTempScale();
				// A temperature scale of 1 selects Celsius; any other value keeps Fahrenheit.
				if(type == 1){
					unit = "c";
				}
				builder.appendQueryParameter("unit", unit);
            } else if(DeviceUtil.isTWC()) {
            	String regex = "=+[a-z]";
            	String KEY_TEMP = "temp";
            	String unit = "f";
            	String currUrl = weatherInfo.getUrl();
            	boolean hasTempOnUrl = true;

            	int type = getWeatherFragmentEventListener().getSettingInfo().getTempScale();
				if( type == 1){					
					unit = "c";
				}

				// replace an existing temp parameter, otherwise append one
				Pattern p = Pattern.compile(KEY_TEMP+regex);
				Matcher m = p.matcher(currUrl);
				if (m.find()) {					
					currUrl = currUrl.replaceAll(KEY_TEMP+regex,KEY_TEMP+"=" + unit);
				} else {
					hasTempOnUrl = false;
				}

				// The builder is rebuilt from the edited string, which replaces the one made from
				// the original URL above.
				builder = Uri.parse(currUrl).buildUpon();
				if(!hasTempOnUrl)
					builder.appendQueryParameter(KEY_TEMP, unit);
        }
		// The partner code is appended on every device type whenever it is non-empty.
		String partner = Util.getPartnerCode();
		if(!partner.isEmpty())
		    builder.appendQueryParameter("partner", partner);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);      

		intent.setData(builder.build());
		// NEW_TASK starts the viewer in its own task, separate from this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentUtil.startActivitySafe(getActivity(), intent);
    	}
        
    }
	
	protected void initialize() {
		//initialize a list adapter
		mListAdapter = new CityListAdapter<WeatherInfo>(getActivity(), WeatherCityListViewDeco.getInstance(), mDataList);
	    mDragSortListView.setAdapter(mListAdapter);
	    mDragSortListView.setItemsCanFocus(true);
	    mDragSortListView.setDropListener(mDragDropListener);
	    // Drag blocking is applied only where DeviceUtil.isSamsungDevice reports a match.
	    // NoSuchMethodError is swallowed where the factory lacks setDragBlockEnabled.
	    if (DeviceUtil.isSamsungDevice(getActivity().getApplicationContext())) {
            try {
                AbsListViewFactory.get().setDragBlockEnabled(mDragSortListView, true);
            } catch (java.lang.NoSuchMethodError e) {
            }
        }
	    
	    // In multiple-choice mode the list view itself toggles a row's checked state on tap. The
	    // delete-mode branches below therefore only refresh the count and menu.
	    mDragSortListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
	   
	    // The footer is inflated once and reused. addFooter and removeFooter attach and detach
	    // this same view.
	    mCurrentLocationFooter = this.getActivity().getLayoutInflater().
		         inflate(R.layout.city_list_current_location, null, false);
	    mCurrentLocationFooterProgress = mCurrentLocationFooter.findViewById(R.id.city_list_add_current_location_flipper);
	    mCurrentLocationFooter.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	            getWeatherFragmentEventListener().onFindCurrentLocation();
	        }
	    });
	    SLog.d("", "Add Footer is called");
	    addFooter();
	    
        // On TWC devices that match either CSC code, rows get no click handling at all. Taps then
        // neither open a city nor update the selection count.
        if (DeviceUtil.isTWC() && (SAWeather_Util.isMatchedCSC(
                getActivity().getApplicationContext(), "XXV") || SAWeather_Util
                .isMatchedCSC(getActivity().getApplicationContext(), "XEV"))) {
            mDragSortListView.setOnItemClickListener(null);
        } else {
            mDragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The footer is part of the list, so its taps arrive here as item clicks and
                    // must be told apart from city rows.
                    if (view == mCurrentLocationFooter) {
                        getWeatherFragmentEventListener().onFindCurrentLocation();
                    } else {
                        if (mIsDeleteMode) {
                            setMenuVisibleOnActionMode();
                            setSelectedCount();
                            mListAdapter.notifyDataSetChanged();
                        } else {
                            // Outside delete mode a tap still marks the row as checked in
                            // multiple-choice mode. That check is cleared before the city is
                            // reported and its provider page opened.
                            mDragSortListView.clearChoices();
                            WeatherInfo item = (WeatherInfo) parent
                                    .getItemAtPosition(position);
                            getWeatherFragmentEventListener().onSelectCity(item);
                            launchCPWebSite(item);
                        }
                    }
                }
            });
        }
	    
	    mDragSortListView.setOnItemLongClickListener(
	            new AdapterView.OnItemLongClickListener() {
	                @Override
	                public boolean onItemLongClick(AdapterView<?> parent,
	                        View view, int position, long id) {
	                    // Returning false for the footer, or when the only entry is the current
	                    // location, keeps long press from entering delete mode when nothing could
	                    // be deleted.
	                    if (view == mCurrentLocationFooter) {
	                        return false;
	                    } else if (isCurrentLocationOnlyItem()) {
							return false;
						}
	                    if(!mIsDeleteMode){
	                        // The pressed row is pre-checked unless it is the current location,
	                        // which is never selectable. jumpDrawablesToCurrentState skips the
	                        // pressed-state animation. Returning true consumes the press so no
	                        // click follows.
	                        if(!mDataList.get(position).isCurrentLocation()) {
	                            mDragSortListView.jumpDrawablesToCurrentState();
	                            mDragSortListView.setItemChecked(position,  true);
	                        }
	                       
	                        setDeleteMode(true);
	                    }
	                    return true;
	                }
	            });
	    
	    mDragSortListView.setOnKeyListener(new View.OnKeyListener() {
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            // In delete mode, releasing Enter on a row that shows the current-location icon is
	            // consumed and the row only refocuses. The list therefore does not act on that row
	            // from the keyboard.
	            if (mIsDeleteMode && keyCode == KeyEvent.KEYCODE_ENTER) {
	                int action = event.getAction();
	                if (action == KeyEvent.ACTION_UP) {
	                    View view = mDragSortListView.getSelectedView();
	                    if (view != null) {
	                        View currentLocation = view.findViewById(R.id.city_list_item_current_location_icon);
	                        
	                        if (currentLocation != null && currentLocation.getVisibility() == View.VISIBLE) {
	                            view.requestFocus();
	                            return true;
	                        }
	                    }
	                }
	            }
	            return false;
	        }
	    });
	}
	
	DragSortListView.DropListener mDragDropListener = new DragSortListView.DropListener() {
	    @Override
	    public void drop(int from, int to) {

	        // The adapter reorders its items first, then runChangeOrder reports mDataList to the
	        // listener.
	        mListAdapter.changeOrder(from, to);
	        runChangeOrder();
	    }
	};
	
    @Override
    public void showCurrentLocationProgress() {
        // The null check covers calls made before initialize has created the footer.
        if (mCurrentLocationFooterProgress != null) {
        	mCurrentLocationFooterProgress.setVisibility(View.VISIBLE);
        	mCurrentLocationFooterProgress.setFocusable(true);
        	mCurrentLocationFooterProgress.requestFocus();
        }
    }

    @Override
    public void hideCurrentLocationProgress() {
        if (mCurrentLocationFooterProgress != null) {
            mCurrentLocationFooterProgress.setVisibility(View.GONE);
            mCurrentLocationFooterProgress.setFocusable(true);
            mCurrentLocationFooterProgress.requestFocus();
        }
    }
	
    public boolean isCurrentLocationOnlyItem() {
        // True only when there is exactly one item and that item is the current location.
        return ((mListAdapter.getCount() == 1) && (mListAdapter.getItem(0).isCurrentLocation()));
    }

    private void addFooter() {
        if (mCurrentLocationFooter != null) {
            View divider = mCurrentLocationFooter.findViewById(R.id.city_list_add_current_location_divider);
            // When a current location exists, the footer is taken off and its divider hidden.
            if (isSetCurrentLocation()) {
                mDragSortListView.removeFooterView(mCurrentLocationFooter);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            } else {
                int count = mDragSortListView.getFooterViewsCount();
                // The footer is added only if the list has no footers, which stops repeated calls
                // from attaching it twice.
                if (count == 0) {
                    mDragSortListView.addFooterView(mCurrentLocationFooter);
                }
                if (divider != null) {
                    // The divider shows only when at least one city sits above the footer. With an
                    // empty list the footer appears alone, without a divider.
                    if (mListAdapter.getCount() >= 1) {
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    
    private void removeFooter() {
        if (mCurrentLocationFooter != null) {
            mDragSortListView.removeFooterView(mCurrentLocationFooter);
        }
    }
    
	@Override
    public void setDeleteMode(boolean delete) {
        SLog.d("", "setDeleteMode] " + delete);
        // The flag is set first so that listeners and refresh see the new mode during the steps
        // below.
        mIsDeleteMode = delete;
        if (delete) {
            // Removing the footer keeps the add-current-location row out of the selectable rows.
            removeFooter();
            // onCreateActionMode assigns the select-all views and mActionModeMenu.
            // setSelectedCount below dereferences mSelectAllCheckBox, so it must come after this
            // call.
            getActivity().startActionMode(mMultiSelectActionModeCallback);
            mDragSortListView.setLongClickable(false);
            mListAdapter.setIsRemoveMode(mIsDeleteMode);
            mListAdapter.notifyDataSetChanged();
            setSelectedCount();
            // The menu and listener update is skipped on devices that DeviceUtil.isGearFit
            // reports.
            if (!DeviceUtil.isGearFit(getActivity().getApplicationContext())) {
                setMenuVisibleOnActionMode();
            }
        } else {
            // Leaving delete mode clears selections and restores the footer and long press. It
            // then pushes the current order through runChangeOrder, broadcasts CITYLIST_ACTIONMODE
            // to the provider, unchecks every row and notifies the listener. This branch runs when
            // the action mode is destroyed.
            mDragSortListView.clearChoices();
            addFooter();
            mDragSortListView.setLongClickable(true);
            mListAdapter.setIsRemoveMode(mIsDeleteMode);
            mListAdapter.notifyDataSetChanged();
            runChangeOrder();
            BroadcastIntentUtil.sendBroadCastToProvider(getActivity().getApplicationContext(), "CITYLIST_ACTIONMODE");
            selectAllItems(false);
            getWeatherFragmentEventListener().setDeleteMode(false);
        }
    }

    public void performDeleteMenu() {
        // Lets outside code trigger Delete as if the action item were tapped. It does nothing
        // until an action mode has supplied its menu.
        if (mActionModeMenu != null) {
            mActionModeMenu.performIdentifierAction(R.id.menu_citylist_Delete, 0);
        }
    }

    public void runChangeOrder() {
        getWeatherFragmentEventListener().onChangeOrder(mDataList);
    }
   
    private boolean isSetCurrentLocation() {
    	boolean flag = true;
        SLog.d("", "isSetCurrentLocation()");

        // On P and later the answer comes from mDataList alone: true if any entry is the current
        // location, and false for an empty or null list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
	        if (mDataList != null && mDataList.size() > 0) {
	            for (WeatherInfo wi : mDataList) {
	                if (wi.isCurrentLocation()) {
	                    SLog.d("", "isSetCurrentLocation() return true");
	                    return flag;
	                }
	            }
        	}
	            SLog.d("", "isSetCurrentLocation() return false");
	    	flag = false;
	    } else {
	    	// Before P it depends on settings and the listener. The current-location check setting
	    	// must equal 1, and the listener must return a city for "cityId:current".
	    	int bLocCheck = getWeatherFragmentEventListener().getSettingInfo().getCheckCurrentCityLocation();

		    if ( bLocCheck == 1 ){
		            if ( getWeatherFragmentEventListener().getCity("cityId:current") != null ){
		            	flag =  true;
		            	}
		            else{
		            	flag =  false;
		            }
		    } else{
		            flag =  false;
		    }
    	}
	         return flag;
	    }
    
    private void setMenuVisibleOnActionMode() {
    	if (mDragSortListView == null || mActionModeMenu == null) {
            return;
        }
        
        int selectedCount = 0;
        // Ids equal to -1 are not counted as selections.
        for(long id : mDragSortListView.getCheckedItemIds()){
        	if(id != -1L){
        		selectedCount++;
        	}
        }

        SLog.d("", "setMenuVisibleOnActionMode() : " + selectedCount);

        // The Delete action item is hidden here whatever the count. Whether anything is selected
        // goes to the listener through setDeleteMode instead.
        setMenuItemVisible(mActionModeMenu,
                R.id.menu_citylist_Delete, false);

        if (selectedCount == 0) {
            getWeatherFragmentEventListener().setDeleteMode(false);
        } else {
            getWeatherFragmentEventListener().setDeleteMode(true);
        }
    }
    
    private void setMenuItemVisible(Menu menu, int itemId, boolean itemVisible){
    	if(menu == null)
    		return;
    	
    	MenuItem menuItem = menu.findItem(itemId);
		if(menuItem != null)
			menuItem.setVisible(itemVisible);
    }
    
    private void selectOnlyOneItem(){
        // Checks a row only when exactly one non-current-location city exists. For example,
        // [current, Paris] gives 2 - 1 = 1, so Paris is checked. [Paris, Rome] gives 2, so nothing
        // is checked.
        if(1 == mDataList.size() - (hasCurrentLocation() ? 1 : 0)){
            for(int i = 0; i< mListAdapter.getCount(); i++){
                if(!mDataList.get(i).isCurrentLocation()){
                    mDragSortListView.setItemChecked(i,  true);
                }
            }
        }
    }
    
	private void selectAllItems(boolean select){
		for(int i = 0; i< mListAdapter.getCount(); i++){
			// The current-location row is never checked or unchecked, so select-all only ever
			// covers deletable cities.
			if(!mDataList.get(i).isCurrentLocation()){
				mDragSortListView.setItemChecked(i,  select);
			}
        }
		setSelectedCount();
	}
	
	private void setSelectedCount(){
		int checkedCount = 0;
		for(long id : mDragSortListView.getCheckedItemIds()){
			if(id != -1L){
				checkedCount++;
			}
		}
		int totalCount  = 0;
		boolean withCurrentLocation = isSetCurrentLocation();
		// The current-location entry is excluded from the total because it can never be checked.
		totalCount = mListAdapter.getCount() - (withCurrentLocation ? 1 : 0);
		
		SLog.d("", "setSelectedCount is called, checkedCount :" + checkedCount
				+ ", totalCount :" + totalCount + ", withCurrentLocation : " + withCurrentLocation);
		
		if(mSelectAllCount != null){
	        // The font scale is capped at 1.2 so the label cannot overflow. For example, a default
	        // of 14dp at scale 1.5 becomes 14 × 1.2 = 16.8dp.
	        final float MAX_FONT_SCALE = 1.2f;
	        float fontScale = getResources().getConfiguration().fontScale;
	        if (fontScale > MAX_FONT_SCALE) {
	            fontScale = MAX_FONT_SCALE;
	        }
	        mSelectAllCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTextSize * fontScale);
			mSelectAllCount.setText(checkedCount == 0 ? getResources().getString(R.string.select_city)
					 : String.format("%d", checkedCount));
		}
		
		// Select-all shows checked only when every deletable city is checked. For example, 3
		// checked out of 4 items including the current location gives a total of 3, so the box is
		// checked. Zero checked always leaves it unchecked, even when the total is 0.
		mSelectAllCheckBox.setChecked( (checkedCount != 0) && (checkedCount == totalCount) );
		TTSUtils.getSelectAllCheckBoxTTS(getActivity(), mSelectAllCheckBoxLayout, mSelectAllCheckBox.isChecked(), checkedCount);
	}
	
	public void deleteCheckedItems(){	
		// The checked ids are mapped to items before the listener is told, so onDeleteCities
		// receives the actual city objects.
		long[] checkedItemIds = mDragSortListView.getCheckedItemIds();
		List<WeatherInfo> deleteItems = mListAdapter.getCheckedItemById(checkedItemIds);
		SLog.d("", "deleteCheckedItems] " + (deleteItems != null ? deleteItems.size() : "empty"));
		if(deleteItems != null){
			getWeatherFragmentEventListener().onDeleteCities(deleteItems);
		}
		
		// Choices are cleared before the items are removed. Otherwise the remaining rows could
		// inherit checked states at positions that have shifted.
		mDragSortListView.clearChoices();
		mListAdapter.removeItems(deleteItems);
		mListAdapter.notifyDataSetChanged();
	}

	private android.view.ActionMode.Callback mMultiSelectActionModeCallback = new android.view.ActionMode.Callback() {

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			setMenuVisibleOnActionMode();
			// Returning false tells the framework the menu was not changed. The visibility update
			// above runs on every prepare pass.
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Every exit from the action mode, whether Delete, Back or Done, funnels into leaving
			// delete mode here.
			setDeleteMode(false);
		}

		@SuppressLint("InflateParams")
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.city_list_action_delete, menu);
            // The menu is stored so that setMenuVisibleOnActionMode and performDeleteMenu can
            // reach it later.
            mActionModeMenu = menu;
            
            View cutsomView = getActivity().getLayoutInflater().inflate(
                    R.layout.actionbar_select_all_top, null);
            mode.setCustomView(cutsomView);
            mSelectAllCheckBox = (CheckBox) cutsomView
                    .findViewById(R.id.selectAllCheckboxTop);
            mSelectAllCheckBoxLayout = (RelativeLayout) cutsomView
                    .findViewById(R.id.selectAllLayoutTop);
            mSelectAllCount = (TextView) cutsomView
                    .findViewById(R.id.selectedAllSelectedTextTop);

            // getTextSize returns pixels; dividing by density converts to dp. For example, 42px at
            // density 3 gives 14dp.
            defaultTextSize = mSelectAllCount.getTextSize()
                    / getResources().getDisplayMetrics().density;
            
			mSelectAllCheckBoxLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The box is toggled first, and its new state is then applied to every
					// deletable row.
					mSelectAllCheckBox.toggle();
					boolean isChecked = mSelectAllCheckBox.isChecked();
					selectAllItems(isChecked);
						v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
					setMenuVisibleOnActionMode();
				}
			});

        // Pressing D-pad down from the select-all header moves focus into the city list.
        mSelectAllCheckBoxLayout.setNextFocusDownId(mDragSortListView.getId());
            
			// Returning true lets the action mode be created.
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean handled = false;
	        if (item.getItemId() == R.id.menu_citylist_Delete) {
	            // Finishing the mode right after deleting triggers onDestroyActionMode, which
	            // leaves delete mode.
	            deleteItems();
	            mode.finish();
	            handled = true;
	        }
	        return handled;
		}
	};	
	
    @Override
    public void onDestroy() {
        // Drops the adapter's contents and every view and menu reference held by the fragment once
        // it is destroyed.
        super.onDestroy();
        if (mListAdapter != null) {
            mListAdapter.clear();
            mListAdapter = null;
        }
        mDragSortListView = null;
        mCurrentLocationFooter = null;
        mCurrentLocationFooterProgress = null;
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        mSelectAllCheckBox = null;
        mSelectAllCheckBoxLayout = null;
        mSelectAllCount = null;
        mActionModeMenu = null;
    }
}
