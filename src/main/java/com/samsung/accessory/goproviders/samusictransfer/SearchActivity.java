package com.samsung.accessory.goproviders.samusictransfer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.samusictransfer.list.SearchFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManagerImpl;
import com.samsung.accessory.goproviders.samusictransfer.list.search.ISearchView;
import com.samsung.accessory.goproviders.samusictransfer.list.search.SearchViewImpl;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.ISelectAll;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.SelectAllImpl;
import com.samsung.accessory.goproviders.samusictransfer.list.selectmode.SelectAllViewHolder;
import com.samsung.accessory.goproviders.samusictransfer.service.ServiceSendUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.utils.PermissionCheckUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.UiUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.List;

/**
 * Activity which display search result screen.
 */
public class SearchActivity extends BaseActivity implements MultipleItemPickerManager, ISelectAll, ISearchView,
        Sendable {

    /**
     * Tag for this class.
     */
    private static final String TAG = "SearchActivity";
    /**
     * Key name to store list items check infomation in bundle object. 
     * (Used for screen rotation.)
     */
    private static final String SAVED_INSTANCE_STATE_CHECKED_ITEM_IDS = "saved_instance_state_checked_item_ids";

    /**
     * This is the helper class to use search view in several activity.
     */
    private SearchViewImpl mSearchViewImpl;
    /**
     * This is the implement class of Select All(all checked and all not checked function) view.
     */
    private ISelectAll mSelectAll;
    /**
     * This is the helper class of Select All View.
     */
    private SelectAllViewHolder mSelectAllViewHolder;
    /**
     * This is the helper class to use managing selected list function in several activities.
     */
    private MultipleItemPickerManager mMultipleItemPickerManager;
    /**
     * Handler of this activity. 
     */
    private final Handler mHandler = new Handler();
    /**
     * Intent for save the selected list.
     */
    private Intent mResultIntent;
    /**
     * Runnable object with runs for save the selected list.
     */
    private final Runnable mSaveCheckedItemRunnable = new Runnable() {

        // Runs on the main looper after a check change. setItemChecked removes any pending copy
        // before posting, so a burst of toggles in one frame rebuilds the result extra only once,
        // from the final checked set.
        @Override
        public void run() {
            mResultIntent.putExtra("extra_checked_item_ids",
                    UiUtils.convertListToArray(getCheckedItemIds()));
            // The result stays RESULT_CANCELED even though it carries the current checked ids, so
            // the caller can restore them. Only send() reports RESULT_OK, and that call passes no
            // intent.
            setResult(Activity.RESULT_CANCELED, mResultIntent);
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SAMTransferLogUtil.insertSALog("406");

        setContentView(R.layout.music_transfer_activity_search);

        mResultIntent = new Intent();

        initActionBar();

        mSearchViewImpl = new SearchViewImpl(this);

        mMultipleItemPickerManager = new MultipleItemPickerManagerImpl();

        mSelectAll = new SearchSelectAllImpl(this);
        // The holder looks up views inside the toolbar. This must come after setContentView and
        // initActionBar, or findViewById finds nothing and the holder's child lookups fail on a
        // null itemView.
        mSelectAllViewHolder = mSelectAll.onCreateSelectAllViewHolder();

        Bundle extras = getIntent().getExtras();
        long[] checkedItemIds = null;
        // Saved state takes priority over the launch extras. After rotation the checks made on
        // this screen win over the ids the caller first passed in.
        if (null != savedInstanceState) {
            checkedItemIds = savedInstanceState.getLongArray(SAVED_INSTANCE_STATE_CHECKED_ITEM_IDS);
        } else if (null != extras) {
            checkedItemIds = extras.getLongArray("extra_checked_item_ids");
        }
        // A missing array, from a fresh launch without extras, leaves the picker empty. Ids are
        // only ever added here, never cleared, so a repeated id is just set checked again.
        if (null != checkedItemIds) {
            for (long itemId : checkedItemIds) {
                mMultipleItemPickerManager.setItemChecked(itemId, true);
            }
        }

        // This runs last, because an empty query is pushed into mSearchViewImpl before the first
        // fragment attaches, and that needs the search view to exist.
        attachSearchFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLongArray(SAVED_INSTANCE_STATE_CHECKED_ITEM_IDS, UiUtils.toArray(getCheckedItemIds()));
    }
 
    /**
     * Set up the toolbar with the search view.
     */
    private void initActionBar() {
        Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
        if (null != bar) {
            // The search view layout is added to the toolbar before setSupportActionBar, so it is
            // already part of the bar when custom display is turned on below.
            bar.addView(LayoutInflater.from(this).inflate(R.layout.music_transfer_search_view, null),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            setSupportActionBar(bar);

            ActionBar ab = getSupportActionBar();
            if (null != ab) {
                ab.setDisplayShowTitleEnabled(false);
                ab.setDisplayHomeAsUpEnabled(false);
                ab.setDisplayShowCustomEnabled(true);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        iLog.d(TAG, "onStart");
        super.onStart();

        // The check runs on every start, not only at creation, so losing the permission while in
        // the background closes the screen on return. Execution continues after finish(), since
        // nothing returns here.
        if (!PermissionCheckUtil.hasPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            finish();
        }
    }

    @Override
    protected void setFlexibleWidthMargin() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.music_list);
        if (layout != null) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
            if (param != null) {
                int margin = SAGalleryAppFeatures.measureWidthMargin(this);
                // A zero or negative measured margin leaves the current layout margins unchanged
                // instead of resetting them.
                if (margin > 0) {
                    param.setMarginStart(margin);
                    param.setMarginEnd(margin);
                }
            }
        }
    }

    /**
     * Set the search query string to the search view when a search intent is delivered.
     * 
     * {@inheritDoc}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only a search action updates the query. Any other delivered intent is still stored
        // through setIntent, but the visible search text is kept.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            SAMTransferLogUtil.insertSALog("406", "4033");
            mSearchViewImpl.setQueryText(intent.getStringExtra("query"));
        }
    }

    /**
     * This method is implemented for "action bar up" button.
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            SAMTransferLogUtil.insertSALog("406", "1000");
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * If SearchFragment is not attached to the activity, attach new SearchFragment.
     * 
     * @return SearchFragmet, newly attached or already existed.
     */
    private Fragment attachSearchFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag is the fixed number as a decimal string. findFragmentByTag then matches the
        // fragment the system restores after recreation, so a second SearchFragment is never
        // stacked on it.
        String fragmentTag = Integer.toString(1048585);
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        if (null == fragment) {
            // The query is cleared only when a new fragment is created. A restored fragment keeps
            // the existing query text.
            mSearchViewImpl.setQueryText("");

            fragment = SearchFragment.newInstance();
            fm.beginTransaction().replace(R.id.music_list, fragment, fragmentTag).commit();
        }
        return fragment;
    }

    /**
     * Set a song as "checked" which is on the list. 
     * 
     * @param id song index
     * @param value the value which want to check. (true or false)
     * 
     * {@inheritDoc}
     */
    @Override
    public void setItemChecked(long id, boolean value) {
        mMultipleItemPickerManager.setItemChecked(id, value);
        // Every check change queues the save of the result intent on mHandler, so the caller
        // receives the selection even when the screen is left by back or up.
        mHandler.removeCallbacks(mSaveCheckedItemRunnable);
        mHandler.post(mSaveCheckedItemRunnable);
    }

    /**
     * Returns the checked song as checkbox is enabled or not. 
     * 
     * @param id song index
     * @return song's checkbox is enabled or not 
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean isItemChecked(long id) {
        return mMultipleItemPickerManager.isItemChecked(id);
    }
    /**
     * Returns the number of items which is displayed on the UI.
     * 
     * @return the number of items
     * 
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return mMultipleItemPickerManager.getCount();
    }

    /**
     * Return the list of checked songs' index number 
     * 
     * @return list of checked songs' index
     * 
     * {@inheritDoc}
     */
    @Override
    public List<Long> getCheckedItemIds() {
        return mMultipleItemPickerManager.getCheckedItemIds();
    }

    /**
     * Remove listed songs' index from checked songs list 
     * 
     * @param removeItemIds list of removed songs
     * 
     * {@inheritDoc}
     */
    @Override
    public void removeCheckedItemIds(List<Long> removeItemIds) {
        mMultipleItemPickerManager.removeCheckedItemIds(removeItemIds);
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void updateCheckedItems(long[] checkedItemIds) {
        mMultipleItemPickerManager.updateCheckedItems(checkedItemIds);
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void setOnUpdateCheckedItemsListener(OnUpdateCheckedItemsListener listener) {
        mMultipleItemPickerManager.setOnUpdateCheckedItemsListener(listener);
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public SelectAllViewHolder onCreateSelectAllViewHolder() {
        return mSelectAllViewHolder;
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void updateSelectAllView(int total, boolean isAllChecked) {
        mSelectAll.updateSelectAllView(total, isAllChecked);
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void setSelectAllClickListener(View.OnClickListener listener) {
        mSelectAll.setSelectAllClickListener(listener);
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void setSelectAllViewEnabled(boolean enabled) {
        mSelectAll.setSelectAllViewEnabled(enabled);
    }
    
    /**
     * { @inheritDoc }
     */
    @Override
    public String getQueryText() {
        return mSearchViewImpl.getQueryText();
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void setQueryText(String queryText) {
        mSearchViewImpl.setQueryText(queryText);
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void addOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        mSearchViewImpl.addOnQueryTextListener(listener);
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void removeOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        mSearchViewImpl.removeOnQueryTextListener(listener);
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void send() {
        SAMTransferLogUtil.insertSALog("406", "4044");
        Context context = getApplicationContext();

        ContentResolver contentResolver = getContentResolver();

        // All rows of the transfer table are removed before the new selection is queued, so
        // earlier entries are not sent again with this batch.
        contentResolver.delete(MusicContents.MusicTransfer.CONTENT_URI, null, null);

        // The ids are read here, before finish(). An empty selection is still passed on to
        // sendFilesManual.
        long[] selectedIds = UiUtils.toArray(getCheckedItemIds());
        ServiceSendUtils.sendFilesManual(context, selectedIds);
        // This reports success to the caller before SendActivity is started and this screen
        // finishes.
        setResult(Activity.RESULT_OK);
        startActivity(new Intent(context, SendActivity.class));
        finish();
    }

    /**
     * Select All view placed in the search action bar.
     */
    public static class SearchSelectAllImpl implements ISelectAll {
        private Activity mActivity;
        private final SelectAllImpl mBaseImpl;

        public SearchSelectAllImpl(Activity activity) {
            mActivity = activity;
            mBaseImpl = new SelectAllImpl(mActivity);
        }

        @Override
        public SelectAllViewHolder onCreateSelectAllViewHolder() {
            // A new holder is built and handed to mBaseImpl on every call. SearchActivity calls
            // this once, in onCreate, and then returns that cached holder.
            SelectAllViewHolder holder = new SelectAllViewHolder();
            holder.itemView = mActivity.findViewById(R.id.action_bar_check_box_layout);
            holder.checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkbox);
            holder.checkedItemCountText = (TextView) holder.itemView.findViewById(R.id.select_all_text);
            holder.checkBoxBelowText = (TextView) holder.itemView.findViewById(R.id.select_all_checkbox_below_text);
            holder.clickArea = holder.itemView.findViewById(R.id.checkbox_container);

            mBaseImpl.setSelectViewHolder(holder);
            return holder;
        }

        @Override
        public void updateSelectAllView(int total, boolean isAllChecked) {
            mBaseImpl.updateSelectAllView(total, isAllChecked);
        }

        @Override
        public void setSelectAllClickListener(View.OnClickListener listener) {
            mBaseImpl.setSelectAllClickListener(listener);
        }

        @Override
        public void setSelectAllViewEnabled(boolean enabled) {
            mBaseImpl.setSelectAllViewEnabled(enabled);
        }
    }
}
