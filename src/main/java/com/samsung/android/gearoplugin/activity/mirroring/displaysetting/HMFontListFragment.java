package com.samsung.android.gearoplugin.activity.mirroring.displaysetting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.mirroring.common.HMSettingRadioButtonListAdapter;
import com.samsung.android.hostmanager.aidl.DisplaySetting;

/**
 * Font list screen. It reads its menu and id from the launching intent and refreshes from the
 * cached DisplaySetting.
 */
public class HMFontListFragment extends DisplayFragment {
    private static final String TAG = HMFontListFragment.class.getSimpleName();

    private HMSettingRadioButtonListAdapter mAdapter;
    private ListView mListView;
    private DisplaySetting mDisplaySetting = null;

    int mMenu;
    int mId;
    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between {@link #onCreate(Bundle)} and
     * {@link #onActivityCreated(Bundle)}.
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.font_setting, container, false);
    }

    /**
     * Called when the Fragment is visible to the user.
     * This is generally tied to {@link Activity#onStart() Activity.onStart}
     * of the containing Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Without extras the activity is finished. The code below still runs, so mMenu and mId
        // stay 0 in that case.
        if (getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getExtras() != null) {
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
            mId = getActivity().getIntent().getExtras().getInt("id");
        } else {
            // This call itself throws if getActivity() returned null.
            getActivity().finish();
        }
        initAdapter();
        setTitleBar();

        mListView = (ListView) getActivity().findViewById(R.id.font_listview);
        // mAdapter is never assigned in this class, so the list is set with a null adapter unless
        // it is set somewhere else.
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);

        // Registers for the "display" category, the same as the display settings screen.
        addSettingHandler("display");
    }

    private void setTitleBar() {
    }

    private void initAdapter() {
        updateSettingValue();
    }

    @Override
    protected void updateSettingValue() {
        mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
        if (mDisplaySetting != null && getActivity() != null) {
            updateUI();
        } else if (mDisplaySetting == null) {
            // No setting is cached yet, so a full sync is asked for.
            HostManagerInterface.getInstance().
                    settingSync(15, null, null, "fullsync");
        }
    }

    /**
     * Update UI with setting value.
     */
    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
    }
}
