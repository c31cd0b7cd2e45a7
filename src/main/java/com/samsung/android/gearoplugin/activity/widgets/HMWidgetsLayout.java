/*
 * Shows the watch's widgets in a draggable RecyclerView and writes the chosen order back through
 * HostManagerInterface. onResume registers one MyHandler for five host events and loads the list
 * when the "isWidgetListChanged" preference is set, and onPause clears those listeners.
 * loadMyAppsList fetches the setup and order lists for the current device, removes duplicate and
 * voice-assistant-dependent entries, sorts the setups, then appends an entry for every widget that
 * can still be added after the ones already placed. Save stores the order and notifies the device,
 * while back or up with an unsaved reorder first asks to save, discard or cancel.
 */
package com.samsung.android.gearoplugin.activity.widgets;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.watchapps.RecyclerView.HMStartDragListenerInterface;
import com.samsung.android.gearoplugin.watchface.view.LinearLayoutManagerWithSmoothScroller;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.SimpleItemTouchHelperCallback;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Drag starts raised by the adapter arrive in onStartDrag, and back presses arrive in
 * onBackPressed, which returns false while the confirm dialog decides what happens.
 */
public class HMWidgetsLayout extends BaseFragment implements
        HMStartDragListenerInterface, IBackPressListener {
    /**
     * One handler instance serves every host listener set in onResume, so all incoming events
     * share the dispatch in MyHandler; onDestroy also removes it from ConnectionManager.
     */
    private final MyHandler mMyAppsChangeHandler = new MyHandler(this);
    /**
     * Assigned only when the adapter is first attached in loadMyAppsList; the scroll listener
     * reads it to find the first visible row.
     */
    private LinearLayoutManager mlayoutManager;
    /**
     * Created together with the adapter attachment in loadMyAppsList and used by onStartDrag to
     * begin a drag on the touched row.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Every widget that can be placed, carrying max and current counts; deduplicated, filtered and
     * sorted by name in loadMyAppsList.
     */
    private ArrayList<MyWidgetsSetup> mWidgetSetupList;
    /**
     * The list shown and saved: entries already placed, marked loaded, followed by new entries for
     * widgets that can still be added.
     */
    private ArrayList<WidgetOrderList> mWidgetOrderList;
    private ImageButton mScrollToTopButton;
    private HostManagerInterface mHostManagerInterface = null;
    private HMWidgetsLayoutAdapter mWidgetsAppsLayoutAdapter = null;
    private RecyclerView mWidgetsListView = null;
    /**
     * Stays null until loadMyAppsList reads the current device, and is then used for saving and
     * for the edit-restriction preference.
     */
    private String mDeviceId = null;

    private LargeSizeTextView  mCancelButton;
    private LargeSizeTextView  mDoneButton;
    private ArrayList<Drawable> widgetIconsList = null;
    /**
     * Updated only when the accessibility data reports a voice-assistant value; otherwise it keeps
     * its previous state.
     */
    private boolean isVoiceAssistantOn;

    public static final String WIDGETS_PREF_FOTA = "widgets_pref_fota";
    private static String TAG = HMWidgetsLayout.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        getActivity().setTitle(R.string.app_name_widgets);
        View rootView = inflater.inflate(R.layout.activity_widgets_layout, container, false);
        mWidgetsListView =  rootView.findViewById(R.id.watchapp_listview);
        mScrollToTopButton = rootView.findViewById(R.id.widget_scroll_to_top);
        // Tapping the button scrolls smoothly back to the first row.
        mScrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mWidgetsListView.smoothScrollToPosition(0);
            }
        });
        mWidgetsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Hides the scroll-to-top button once the list has been idle for a while.
            private final Runnable mHideScrollToTop = new Runnable() {
                @Override
                public void run() {
                    mScrollToTopButton.setVisibility(View.GONE);
                }
            };

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state change cancels the pending hide, so moving again keeps the button and
                // each return to idle restarts the countdown.
                recyclerView.removeCallbacks(mHideScrollToTop);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The button disappears 7000 ms (7 seconds) after scrolling stops.
                    recyclerView.postDelayed(mHideScrollToTop, 7000);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A first visible position above 0 means the top row is off screen, so the button
                // shows; position 0, or -1 for an empty list, hides it.
                final int topListPosition =mlayoutManager.findFirstVisibleItemPosition();
                if(topListPosition > 0){
                    mScrollToTopButton.setVisibility(View.VISIBLE);
                }else{
                    mScrollToTopButton.setVisibility(View.GONE);
                }
            }
        });
        // Shows the base fragment's bottom Cancel and Save buttons, which are then fetched and
        // wired below.
        setBottomButton(View.VISIBLE);
        mCancelButton =  getCancelButton();
        mDoneButton = getSaveButton();
        mDoneButton.setOnClickListener((view) -> {
            Log.i(TAG,"save button clicked");
            saveWidgets();
        });
        mCancelButton.setOnClickListener((view) -> {
            // Cancel closes the activity without storing any reordering.
            SALogUtil.insertSALog("665", 6625L, "Cancel");
            getActivity().finish();
        });

        // Setting this flag makes the following onResume load the list, which is how the first
        // load happens.
        HostManagerUtils.updateWidgetPreference(getActivity(), "isWidgetListChanged", true);
        return rootView;
    }

    @Override
    public void setUpButtonListener() {
        // Up navigation goes through onBackPressed so it gets the same unsaved-changes check as
        // the back key.
        setNavigationListener((view) -> {
            Log.i(TAG,"onNavigateUp");
            onBackPressed();
        });

    }
    @Override
    public boolean onBackPressed() {
        // With a pending reorder, the dialog is shown and false keeps the activity open until the
        // user chooses; otherwise it finishes and returns true.
        if(mWidgetsAppsLayoutAdapter != null && mWidgetsAppsLayoutAdapter.isOrderChanged()){
            Log.i(TAG,"onBackPressed, isOrderChanged = "+mWidgetsAppsLayoutAdapter.isOrderChanged());
            showConfirmDialog();
            return false;
        }else{
            getActivity().finish();
            return true;
        }
    }
    /**
     * If no list was ever loaded there is nothing to store, so it only finishes; otherwise it
     * stores the current order, sends it to the device and finishes.
     */
    private void saveWidgets(){
        Log.i(TAG,"saveWidgets");
        if (mWidgetOrderList == null) {
            Log.e(TAG, "saveWidgets mWidgetOrderList is null");
            getActivity().finish();
            return;
        }
        SALogUtil.insertSALog("665", 6626L, "Done",
                 mWidgetOrderList.toString());
            for(WidgetOrderList item: mWidgetOrderList){
                Log.d(TAG, "item: "+item.getWidgetID()+" ISLOADED: "+ item.getIsLoaded());
            }

        if(mWidgetsAppsLayoutAdapter != null){
            // Clearing the flag first means a back press before the activity closes does not raise
            // the save prompt again.
            mWidgetsAppsLayoutAdapter.setOrderChanged(false);
        }
        updateAppsorderlist();
        getActivity().finish();
    }

    private void showConfirmDialog(){
        // Three choices: Save stores and closes, Discard closes without storing, Cancel only
        // dismisses and keeps editing.
        CommonDialog widgetSaveDialog = new CommonDialog(getContext(), 0, 0, 6);
        widgetSaveDialog.createDialog();
        widgetSaveDialog.setMessage(getString(R.string.popup_save_body));
        widgetSaveDialog.setTextToCancelBtn(getString(R.string.cancel_dialog_button));
        widgetSaveDialog.setTextToMidBtn(getString(R.string.discard));
        widgetSaveDialog.setTextToOkBtn(getString(R.string.save));
        widgetSaveDialog.setFocusToButtons();
        // Touching outside dismisses the dialog just as Cancel does, leaving the reorder pending.
        widgetSaveDialog.setCanceledOnTouchOutside(true);
        widgetSaveDialog.setOkBtnListener((view) -> {
            saveWidgets();
        });
        widgetSaveDialog.setMidBtnListener((view) -> {
            getActivity().finish();
        });
        widgetSaveDialog.setCancelBtnListener((view) -> {
            widgetSaveDialog.dismiss();
        });
    }


    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        setHasOptionsMenu(false);
        initActionBar(getString(R.string.app_name_widgets));
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper exists only after loadMyAppsList has attached the adapter, which is
        // when rows with drag handles first appear.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // Without a connection the activity is asked to finish, but the rest of onResume still
        // registers listeners and may load.
        if (!ConnectionManager.getInstance().getConnectionStatus()) {
            Log.d(TAG, "onResume()->finish()");
            getActivity().finish();
        }

        // The same handler is registered for reorder, icon, locale, XML and setting events;
        // MyHandler tells them apart by msg.what.
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setGetWidgetIconListener(mMyAppsChangeHandler);
        mHostManagerInterface.setLocaleChagnedSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setMyAppsXMLSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setSettingHandler(mMyAppsChangeHandler);
        // The list is loaded only when this preference is true; onCreateView sets it true, so the
        // first resume always loads.
        boolean isWidgetListChanged = HostManagerUtils.getWidgetPreference(getActivity(), "isWidgetListChanged");
        Log.d(TAG, "isWidgetListChanged from gear :: " + isWidgetListChanged);
        if (isWidgetListChanged) {
            loadMyAppsList();
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG,"onPause()");
        // Listeners registered in onResume, including the setting handler, are cleared while
        // paused.
        mHostManagerInterface.setMyAppsSetupListener(null);
        mHostManagerInterface.setSettingHandler(null);
        mHostManagerInterface.setLocaleChagnedSetupListener(null);
        mHostManagerInterface.setGetWidgetIconListener(null);
        mHostManagerInterface.setMyAppsXMLSetupListener(null);
        super.onPause();
    }

    @Override
    public void onStop(){
        Log.i(TAG,"onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Releases the handler, adapter, list view and both lists so nothing keeps referring to
        // this fragment after it is destroyed.
        ConnectionManager.getInstance().removeCMHandler(mMyAppsChangeHandler);
        if (null != mWidgetsAppsLayoutAdapter) {
            mWidgetsAppsLayoutAdapter.destroyAdapter();
            mWidgetsAppsLayoutAdapter = null;
        }
        if (mWidgetsListView != null) {
            mWidgetsListView.setAdapter(null);
            mWidgetsListView.setOnKeyListener(null);
            mWidgetsListView = null;
        }
        if(null != mWidgetOrderList){
            mWidgetOrderList.clear();
            mWidgetOrderList = null;
        }
        if(null != mWidgetSetupList){
            mWidgetSetupList.clear();
            mWidgetSetupList = null;
        }

        super.onDestroy();
        System.gc();
    }

    //Reloads the widget order and refreshes the adapter
    private void myAppsHandler() {
        Log.i(TAG, "myAppsHandler()");
        // Unlike loadMyAppsList, this takes the host's order list as is, with no deduplication,
        // filtering or appended entries, and reuses the cached mDeviceId.
        mWidgetOrderList = mHostManagerInterface
                .getMyWidgetOrder(mDeviceId);

        // Before the adapter exists, only the field is replaced and nothing is redrawn.
        if (mWidgetsAppsLayoutAdapter != null && null != mWidgetOrderList) {
            mWidgetsAppsLayoutAdapter.setMyAppsList(mWidgetOrderList);
            mWidgetsAppsLayoutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Update current count
     */
    private void updateCurrentCount(ArrayList<MyWidgetsSetup> widgetsSetupList, ArrayList<WidgetOrderList> widgetsList) {
        Log.d(TAG, "updateCurrentCount()");
        //update count
        if (widgetsSetupList != null) {
            // ArrayList.clone is shallow, so copy.get(setupCount) is the same object as setupItem
            // and every count change lands in the caller's list.
            ArrayList<MyWidgetsSetup> copy = (ArrayList<MyWidgetsSetup>)widgetsSetupList.clone();
            int setupCount = 0;
            for (MyWidgetsSetup setupItem : widgetsSetupList) {
                // widgetsList must not be null here; each order entry whose widget ID equals the
                // setup's class name counts as one placement.
                for (WidgetOrderList orderItem :  widgetsList) {
                    Log.d(TAG, "setupItem getmClassName " +setupItem.getmClassName() + " orderItem getWidgetID() " +  orderItem.getWidgetID());
                    if (setupItem.getmClassName() != null && orderItem.getWidgetID() != null && setupItem.getmClassName().equals(orderItem.getWidgetID())) {
                        // Since the count is reread after each increment, every match adds one: a
                        // setup starting at 0 with two placed entries ends at 2, which
                        // loadMyAppsList then compares with the max count.
                        int count = setupItem.getmCurrentCount();
                        copy.get(setupCount).setmCurrentCount(count + 1);
                    }
                }
                setupCount++;
            }
            ArrayList<MyWidgetsSetup> list = (ArrayList<MyWidgetsSetup>)copy.clone();
        } else {
            Log.d(TAG, "Setup Widget List is NULL");
        }
    }


    /**
     * Load the widgets list onto the recyclerView
     */
    public void loadMyAppsList() {
        // Steps must run in this order: fetch, dedupe, voice-assistant filter, count placements,
        // sort, then build the combined list that the adapter shows.
        Log.d(TAG, "loadMyAppsList()");
        // With no host interface or no attached activity, nothing is fetched and the existing
        // lists and adapter stay as they were.
        if (mHostManagerInterface != null && getActivity() != null) {
            mDeviceId = HostManagerUtils
                    .getCurrentDeviceID(getActivity());
            mWidgetSetupList = mHostManagerInterface.getMyWidgetsSetup(mDeviceId);
            mWidgetOrderList = mHostManagerInterface.getMyWidgetOrder(mDeviceId);
            // If either list is missing the load stops here, leaving any earlier adapter contents
            // on screen.
            if (null == mWidgetOrderList || null == mWidgetSetupList) {
                Log.e(TAG, "loadMyAppsList mWidgetOrderList OR mWidgetSetupList is null");
                return;
            }

            Log.d(TAG, "mWidgetOrderList size = " + mWidgetOrderList.size() +
                                    " mWidgetSetupList size = " + mWidgetSetupList.size());
            // If there are duplicate entries of the same classname, remove it
            for (int i = 0; i <  mWidgetSetupList.size(); ) {
                boolean bfound = false;
                // Entries with a null class name are kept and never compared; a match against an
                // earlier entry removes the current one.
                if(mWidgetSetupList.get(i) != null && null != mWidgetSetupList.get(i).getmClassName()){
                    Log.d(TAG, i + ".WidgetSetupList getName : " + mWidgetSetupList.get(i).getmClassName());
                    for(int j = 0 ; j < i ; j++) {
                        if (mWidgetSetupList.get(i).getmClassName().equals(mWidgetSetupList.get(j).getmClassName())) {
                            bfound = true;
                            mWidgetSetupList.remove(i);
                            break;
                        }
                    }
                }
                // The index moves on only when nothing was removed, so the element shifted into
                // slot i is checked next; [A, B, A, A] becomes [A, B].
                if (!bfound) {
                    i++;
                }
            }

            Accessibility mAccessibility = HostManagerInterface.getInstance().getAccessibility();
            // Remove voice-assistant widget if voice assistant is turned off
            if (mAccessibility != null && null != mAccessibility.getVoiceAssistant()) {
                isVoiceAssistantOn = Boolean.parseBoolean(mAccessibility.getVoiceAssistant());
                Log.d(TAG, "loadMyAppsList() is voice assistant On: " + isVoiceAssistantOn);
                if (!isVoiceAssistantOn) {
                    // Only the first matching entry is removed from each list, because each loop
                    // breaks after removing one.
                    for (int i = 0; i < mWidgetSetupList.size(); i++) {
                        if ("com.samsung.clocksetting.widget.voice-assistant".equals(mWidgetSetupList.get(i).getmClassName())) {
                            Log.d(TAG, "mWidgetSetupList() remove voice-assistant ");
                            mWidgetSetupList.remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < mWidgetOrderList.size(); i++) {
                        if ("com.samsung.clocksetting.widget.voice-assistant".equals(mWidgetOrderList.get(i).getWidgetID())) {
                            Log.d(TAG, "mWidgetOrderList() remove voice-assistant ");
                            mWidgetOrderList.remove(i);
                            break;
                        }
                    }
                } else {
                    //Voice assistant is on: remove the spotify widget
                    for (int i = 0; i < mWidgetSetupList.size(); i++) {
                        if ("com.spotify.w-spotify.widget".equals(mWidgetSetupList.get(i).getmClassName())) {
                            Log.d(TAG, "Voice Assistant is on. Remove spotify");
                            mWidgetSetupList.remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < mWidgetOrderList.size(); i++) {
                        if ("com.spotify.w-spotify.widget".equals(mWidgetOrderList.get(i).getWidgetID())) {
                            Log.d(TAG, "Voice Assistant is on. Remove spotify");
                            mWidgetOrderList.remove(i);
                            break;
                        }
                    }
                }
            }

            // Counts must be set before building the combined list, because the max-count check
            // there reads the current count.
            updateCurrentCount(mWidgetSetupList, mWidgetOrderList);

            // Sorts by app name ignoring case; equal app names are then ordered by widget name,
            // and an item without a widget name is compared by its app name instead.
            Collections.sort(mWidgetSetupList, new Comparator<MyWidgetsSetup>() {
                @Override
                public int compare(final MyWidgetsSetup object1, final MyWidgetsSetup object2) {
                    // When both widget names are null, or both are empty, only app names are
                    // compared; any other mix falls into the branches below.
                    if((object1.getmWidgetName() == null || object2.getmWidgetName() == null) || (object1.getmWidgetName().equals("") || object2.getmWidgetName().equals(""))) {
                        if((object1.getmWidgetName() == null && object2.getmWidgetName() == null) ||
                            (object1.getmWidgetName() != null && object1.getmWidgetName().equals("")) && (object2.getmWidgetName() != null && object2.getmWidgetName().equals(""))) {
                            return object1.getmAppName().compareToIgnoreCase(object2.getmAppName());
                        } else {
                            if(object1.getmWidgetName() != null && !object1.getmWidgetName().equals("")) {
                                // When app names are equal, object1's widget name is compared
                                // against object2's app name.
                                if(object1.getmAppName().compareToIgnoreCase(object2.getmAppName()) == 0) {
                                    // For example both apps "Clock", object1 widget "Alarm" and
                                    // object2 without one: "Alarm" sorts before "Clock", so
                                    // object1 goes first, and the mirror branch below gives the
                                    // opposite answer.
                                    return object1.getmWidgetName().compareToIgnoreCase(object2.getmAppName());
                                } else {
                                    return object1.getmAppName().compareToIgnoreCase(object2.getmAppName());

                                }
                            } else {
                                // Equal app names with object1 lacking a widget name: object1's
                                // app name is compared against object2's widget name, or against
                                // object2's app name when that widget name is missing.
                                if(object1.getmAppName().compareToIgnoreCase(object2.getmAppName()) == 0) {
                                    return object1.getmAppName().compareToIgnoreCase(
                                            (object2.getmWidgetName() == null || object2.getmWidgetName().equals("")) ? object2.getmAppName() : object2.getmWidgetName());
                                } else {
                                    return object1.getmAppName().compareToIgnoreCase(object2.getmAppName());
                                }
                            }
                        }
                    } else {
                        // Both widget names are usable here, so app name is the main key and
                        // widget name breaks ties.
                        if(object1.getmAppName().compareToIgnoreCase(object2.getmAppName()) == 0)
                            return object1.getmWidgetName().compareToIgnoreCase(object2.getmWidgetName());
                        else
                            return object1.getmAppName().compareToIgnoreCase(object2.getmAppName());
                    }
                }
            });
                for(WidgetOrderList item: mWidgetOrderList) {
                    Log.d(TAG, "getName : " + item.getWidgetID());
                }
                for(MyWidgetsSetup item: mWidgetSetupList) {
                    Log.d(TAG, "getName : " + item.getmClassName() + " current count: "+ item.getmCurrentCount());
                }

                // Already-placed entries keep their order at the top and are marked loaded before
                // the addable widgets are appended after them.
                ArrayList<WidgetOrderList> tempWidgetOrderList = new ArrayList<WidgetOrderList>();
                for (WidgetOrderList orderItem : mWidgetOrderList) {
                    orderItem.setIsLoaded(1);   //is_loaded = 1 : gets loaded
                    boolean isAdded = tempWidgetOrderList.add(orderItem);
                    Log.d(TAG, "insert into the tempWidgetsList1: "+ isAdded);
                }
                // Numbering of the new entries continues after the placed ones: with 3 placed
                // entries, ++index gives the first new entry 4, then 5.
                int index = tempWidgetOrderList.size();
                for (MyWidgetsSetup  setupItem : mWidgetSetupList) {
                    // A max count of 0 means no limit, so such a widget is always offered;
                    // otherwise it is offered only while fewer copies than the maximum are placed.
                    if(setupItem.getmMaxCount() == 0 || setupItem.getmMaxCount() > setupItem.getmCurrentCount()) {
                        boolean isAdded = tempWidgetOrderList.add(new WidgetOrderList(setupItem.getmPackageName(), setupItem.getmClassName(), "temp", ++index, 2));
                        Log.d(TAG, "insert into the tempWidgetsList2: "+ isAdded);
                    }
                }

                // The contents are replaced in place, so mWidgetOrderList keeps the same list
                // object but now holds the combined entries.
                mWidgetOrderList.clear();
                for (int i = 0 ; i < tempWidgetOrderList.size(); i++) {
                    mWidgetOrderList.add(tempWidgetOrderList.get(i));
                }

                for(int i = 0 ; i < mWidgetOrderList.size(); i++) {
                    Log.d(TAG, "Order of items :"+mWidgetOrderList.get(i).getPackageName()+ " = "+mWidgetOrderList.get(i).getUID());
                }
            if (mWidgetOrderList != null) {
                // The first load builds the adapter with both lists and this fragment as drag
                // listener; later loads pass only the new order list.
                if (mWidgetsAppsLayoutAdapter == null) {
                    mWidgetsAppsLayoutAdapter = new HMWidgetsLayoutAdapter(getActivity(), mWidgetOrderList, this, mWidgetSetupList, mWidgetsListView);
                } else {
                    mWidgetsAppsLayoutAdapter.setMyAppsList(mWidgetOrderList);
                    mWidgetsAppsLayoutAdapter.notifyDataSetChanged();
                }
                Log.d(TAG, "loadMyAppsList() mAppTestlist.size() = " + mWidgetOrderList.size());
            } else {
                Log.d(TAG, "mAppTestlist is null !!  sizeOfApps = 0");
            }

            if (mWidgetsListView != null) {
                // Layout manager and touch helper are set up only when the adapter is not yet
                // attached, so reloads do not attach another touch helper.
                if (mWidgetsListView.getAdapter() != mWidgetsAppsLayoutAdapter) {
                    mWidgetsListView.setAdapter(mWidgetsAppsLayoutAdapter);
                    mWidgetsListView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getActivity()));
                    mlayoutManager = (LinearLayoutManager) mWidgetsListView.getLayoutManager();
                    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mWidgetsAppsLayoutAdapter);
                    mItemTouchHelper = new ItemTouchHelper(callback);
                    mItemTouchHelper.attachToRecyclerView(mWidgetsListView);
                }
            }
        } else {
            Log.e(TAG, "loadMyAppsList() mHostManagerInterface is Null");
        }
    }

    public void updateAppsorderlist() {
        Log.d(TAG, "updateAppsorderlist()");
        // The order is stored for mDeviceId, so it depends on a prior loadMyAppsList having set
        // that ID.
        mHostManagerInterface.setWidgetsOrderSetup(mDeviceId, mWidgetOrderList);
        sendXMLToGear();
    }

    private void sendXMLToGear() {
        Log.d(TAG, "start sendXMLToGear()");
        // Sends message 7054 with an empty payload, reading the device ID afresh instead of using
        // mDeviceId.
        mHostManagerInterface.sendJSONDataFromApp(
                HostManagerUtils.getCurrentDeviceID(getActivity()), 7054, "");
    }
    private int getRestrictWidgetValue() {
        // Defaults to "1", so without a host interface editing counts as allowed.
        String widgetEditLock = "1";
        if(mHostManagerInterface != null) {
            widgetEditLock = mHostManagerInterface.getPreferenceWithFilename(mDeviceId,
                    "bnr_hm_shared_preference", "widgetEditEnabled");
        }
        Log.d(TAG, "getRestrictWidgetValue widgetEditEnabled  = " +widgetEditLock);
        // Only the exact value "0" locks editing and yields View.GONE; null or any other value
        // yields View.VISIBLE.
        if ((widgetEditLock != null) && (widgetEditLock.equals("0"))) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }
    /** Handler to handle the messages received from gear */
    private class MyHandler extends Handler {
        /**
         * The fragment is held weakly, but only the 9102 branch reaches it through this reference;
         * the other branches call the enclosing fragment directly.
         */
        private final WeakReference<HMWidgetsLayout> mActivity;

        public MyHandler(HMWidgetsLayout activity) {
            mActivity = new WeakReference<HMWidgetsLayout>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            HMWidgetsLayout mLocalActivity = mActivity.get();
            // 4007 closes the activity when editing is locked, otherwise reloads; 5041, 4028 and
            // 9900 always do a full reload; 9102 only refreshes the order; other codes are
            // ignored.
            if (msg.what == 4007) {
                Log.i(TAG, "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                if (getRestrictWidgetValue() == View.GONE) {
                    Log.i(TAG, "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE WITH RESTRICT WIDGET ENABLE");
                    getActivity().finish();
                } else {
                    loadMyAppsList();
                }
            } else if (msg.what == 5041) {
                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE");
                loadMyAppsList();
            } else if (msg.what == 4028) {
                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE");
                loadMyAppsList();
            } else if (msg.what == 9102) {
                Log.d(TAG, "JSON_MESSAGE_GET_WIDGET_ICON");
                mLocalActivity.myAppsHandler();
            } else if (msg.what == 9900) {
                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_CHANGED_SETTING_VALUE_FROM_WEARABLE");
                loadMyAppsList();
            }
        }
    }
}
