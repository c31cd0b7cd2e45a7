/*
 * Customize-menu fragment that hosts a ViewPager with tabs and passes activity and dialog results
 * to an N_WfSettingCustomiseMenuEventListener. That listener is supplied by setEventListener
 * together with the base class listener. startFragmentToGetDateInfo launches D_DayFragment with
 * request code 3001, and onActivityResult sends that result to onDDayResult. Code 1001 goes to
 * onContactPickerResult and other codes go to the superclass. The monogram dialog returns its text
 * through onMonogramResult. setEventListener must be called before results or dialog confirmations
 * arrive, since those paths call mNEventListener directly.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;

public class N_WfCustomizeMenuFragment extends WfCustomizeMenuFragment {
    private static final String TAG = N_WfCustomizeMenuFragment.class.getSimpleName();
    private N_WfSettingCustomiseMenuEventListener mNEventListener;
    private View mInflaterView = null;
    private ViewPager viewPager = null;
    private TabLayout tabLayout = null;
    private Toast mToast = null;
    /**
     * Page index taken from the pager in onPause and reapplied in onResume; setmCurPage can preset
     * it before the next resume.
     */
    private int mCurPage = 0;

    @Override
    protected void doStartInit() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3001 is the request code used by startFragmentToGetDateInfo; 1001 also goes to the
        // listener, and every other code is left to the superclass.
        if (requestCode == 1001) {
            N_WfCustomizeMenuFragment.this.mNEventListener.onContactPickerResult(requestCode, resultCode, data);
        } else if (requestCode == 3001) {
            N_WfCustomizeMenuFragment.this.mNEventListener.onDDayResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface N_WfSettingCustomiseMenuEventListener {
        void onFragmentAttached();

        void onContactPickerResult(int requestCode, int resultCode, Intent data);

        void onDDayResult(int requestCode, int resultCode, Intent data);

        void onMonogramResult(String monoText, int index);

        void onViewPagerCurPageChanged();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public int getmCurPage() {
        WFLog.d(TAG, "Current mCurPage - " + mCurPage);
        return mCurPage;
    }

    public void setmCurPage(int mCurPage) {
        this.mCurPage = mCurPage;
        WFLog.d(TAG, "mCurPage set to - " + this.mCurPage);
    }

    public void startFragmentToGetDateInfo(final String title, final String date, final int index) {
        WFLog.d(TAG, "startFragmentToGetDateInfo");
        // The extras use the keys D_DayFragment reads in onCreateView, which expects the date in
        // "yyyy.MM.dd" form.
        Navigator.startActivityFromResult(mContext, D_DayFragment.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("dday_title", title);
                intent.putExtra("dday_date", date);
                intent.putExtra("index",index);
            }
        }, 3001);
    }

    public void createMonogramEditTextDialog(final String monoText, final int index) {
        WFLog.d(TAG, "createMonogramEditTextDialog");
        final CustomDialog monogramDialog = new CustomDialog(mContext, 12);
        monogramDialog.setTitleText(mContext.getResources().getString(R.string.wf_customise_monogram_dialog_title));
        monogramDialog.setMessageText(monoText);
        monogramDialog.setCanceledOnTouchOutside(true);
        // Any message on this handler builds a warning with 30 as the limit: a Snackbar on the
        // dialog's content view on Android S or above, a Toast below that.
        monogramDialog.setMonoLengthFilterHandler(new Handler() {
                                              @Override
                                              public void handleMessage(Message msg) {
                                                  super.handleMessage(msg);

                                                  final String message = String.format(getContext().getString(R.string.maximum_size_warning_lock_gear), 30);

                                                  if (WatchfaceUtils.isAndroidSorAbove()) {
                                                      Snackbar.make(monogramDialog.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
                                                  } else {
                                                      Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                  }
                                              }
                                          }
        );
        monogramDialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                monogramDialog.dismiss();
            }
        });

        monogramDialog.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reads the edited text when OK is pressed, shadowing the parameter, and sends it
                // with the index given when the dialog was created.
                final String monoText = monogramDialog.getMessageText();
                WFLog.d(TAG, "monoText: " + monoText);
                N_WfCustomizeMenuFragment.this.mNEventListener.onMonogramResult(monoText, index);
                monogramDialog.dismiss();
            }
        });
        monogramDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        mInflaterView = inflater.inflate(R.layout.wf_fragment_clock_detail_customize, container, false);
        viewPager = mInflaterView.findViewById(R.id.pager);
        tabLayout = mInflaterView.findViewById(R.id.tab_layout);
        // The listener hears of attachment after the pager and tabs are found but before
        // updateDateModel runs and before setupWithViewPager builds tabs from the pager's adapter.
        if (null != mNEventListener) mNEventListener.onFragmentAttached();
        updateDateModel();
        tabLayout.setupWithViewPager(viewPager);
        getActivity().getIntent();
        return mInflaterView;
    }

    public void setEventListener(final WfSettingMenuEventListener listener,
                                 final N_WfSettingCustomiseMenuEventListener nListener) {
        WFLog.i(TAG, "setEventListener() " + listener);
        this.mEventListener = listener;
        this.mNEventListener = nListener;
    }

    public int getCurrentFragmentIndex() {
        return this.viewPager.getCurrentItem();
    }

    @Override
    public void onStart() {
        super.onStart();
        WFLog.i(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        WFLog.i(TAG, "onResume()");
        WatchfaceUtils.setIsStylizeEnteredPref(mContext, true);
        // Restores the page saved in onPause or preset through setmCurPage.
        viewPager.setCurrentItem(mCurPage);
    }

    @Override
    public void onPause() {
        super.onPause();
        WFLog.i(TAG, "onPause()");
        // Saves the visible page so the next onResume returns to it.
        mCurPage = this.getCurrentFragmentIndex();
    }

    @Override
    public void onStop() {
        super.onStop();
        WFLog.i(TAG, "onStop()");
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        onUIDestroy();
        // From here on getViewPager returns null, and getCurrentFragmentIndex cannot be called.
        viewPager.removeAllViews();
        viewPager = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.i(TAG, "onConfigurationChanged()");
        // Forwards configuration changes only when the base listener has been set.
        if (mEventListener != null) {
            mEventListener.onConfigurationChanged(newConfig);
        }
    }

    public void enableSaveButton() {
        View saveButton = this.getSaveButton();
        // Re-enables the inherited save button at full opacity.
        saveButton.setAlpha(1.0F);
        saveButton.setEnabled(true);
    }
}
