/*
 * Supplies the pages of a connection troubleshooting pager. Every page inflates the same detail
 * layout, then fills in the image, title, description and restart-button visibility according to
 * its position constant. Pages are built on demand by instantiateItem, which passes the inflated
 * view to initUi. The view fields are reassigned on each call, so they point at the most recently
 * built page. On the restart-Bluetooth page, a button click hands control to the
 * DiagnosisInterface, which starts a failure timer and resets Bluetooth. The adapter remembers
 * that click, so a rebuilt page still shows the progress indicator instead of the button text.
 */
package com.samsung.android.gearoplugin.activity.connectivity;

import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.CONNECTION_TIME_LIMIT;
import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.PAGE_NUMBERS;
import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.PAGE_PLACE_NEAR_MOBILE;
import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.PAGE_POWER_OFF_WATCH;
import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.PAGE_RESTART_BLUETOOTH;
import static com.samsung.android.gearoplugin.activity.connectivity.DiagnosisConstants.PAGE_TURNING_ON_BLUETOOTH;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonCircleProgress;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class DiagnosisAdapter extends PagerAdapter {

    private Context mContext;

    private DiagnosisInterface mDiagnosisInterface;
    private CommonCircleProgress mCircleProgress;
    private Activity mParentActivity;
    /**
     * Each initUi call reassigns these, so they hold the views of whichever page was instantiated
     * last, which is not necessarily the visible one.
     */
    private TextView mTitle, mDescription;
    private ImageView mFakeImage;
    private Button mRestartButton;
    /**
     * Survives page rebuilds. setCircleProgress reads it to restore the spinner after
     * notifyDataSetChanged recreates the restart page.
     */
    private boolean isConnectButtonClicked = false;

    DiagnosisAdapter(Context context, DiagnosisInterface diagnosisInterface) {
        mContext = context;
        // The context must be an Activity, because this cast throws otherwise. setUi also binds
        // Glide to this activity.
        mParentActivity = ((Activity) context);
        mDiagnosisInterface = diagnosisInterface;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the object is the view that instantiateItem returned.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all
        // live pages. Titles, images and the restart state are therefore re-read each time the
        // host resumes.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return PAGE_NUMBERS;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Pages are keyed by the inflated view itself, so a page matches only when instantiateItem
        // returned that view.
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater, no view is added and a bare object is returned in place of a page.
        if (inflater == null) {
            return new Object();
        }
        View v = inflater.inflate(R.layout.activity_connectivity_diagnosis_detail, container, false);
        if (v == null) {
            return new Object();
        }
        // Views are bound and filled before the page is attached to the container.
        initUi(v, position);
        container.addView(v);
        return v;
    }

    private void initUi(View v, int position) {
        mFakeImage = v.findViewById(R.id.fake_image);
        mTitle = v.findViewById(R.id.diagnosis_title);
        mDescription = v.findViewById(R.id.diagnosis_description);
        mRestartButton = v.findViewById(R.id.restart_bluetooth_button);
        mCircleProgress = v.findViewById(R.id.circle_progress);
        setRestartButton();
        setPageUi(position);
        if (position == PAGE_RESTART_BLUETOOTH) {
            setCircleProgress();
        }
    }

    private void setRestartButton() {
        // These local copies pin the listener to this page's own button and spinner. Reading the
        // fields at click time could reach the views of a page instantiated later.
        final Button restartButton = mRestartButton;
        final CommonCircleProgress circleProgress = mCircleProgress;
        restartButton.setOnClickListener(view -> {
            // Blanking the text and showing the spinner turns the button into a progress indicator
            // for the connection attempt.
            restartButton.setText("");
            circleProgress.setVisibility(View.VISIBLE);
            isConnectButtonClicked = true;

            DiagnosisUtil.insertConnectButtonClickedSALog();
            // The timer is armed before the reset. A reset that never leads to a connection still
            // ends in the failure screen after CONNECTION_TIME_LIMIT.
            mDiagnosisInterface.setConnectFailTimer();
            mDiagnosisInterface.resetBluetooth();
        });
    }

    private void setCircleProgress() {
        // The progress is set to CONNECTION_TIME_LIMIT, the same value the host uses as its
        // failure delay.
        mCircleProgress.setProgress(CONNECTION_TIME_LIMIT);
        // Restores the in-progress look when the page is rebuilt after a click, for example on
        // resume. Otherwise the freshly inflated button would show its text again.
        if (isConnectButtonClicked) {
            mRestartButton.setText("");
            mCircleProgress.setVisibility(View.VISIBLE);
        }
    }

    private void setPageUi(int position) {
        switch (position) {
            case PAGE_PLACE_NEAR_MOBILE:
                // Only the restart-Bluetooth page shows the button; every other page passes
                // View.GONE.
                setUi(View.GONE, setFakeImage(PAGE_PLACE_NEAR_MOBILE),
                        mContext.getString(R.string.diagnosis_title_get_closer),
                        mContext.getString(R.string.diagnosis_description_get_closer));
                break;
            case PAGE_TURNING_ON_BLUETOOTH:
                setUi(View.GONE, setFakeImage(PAGE_TURNING_ON_BLUETOOTH),
                        mContext.getString(R.string.diagnosis_title_check_bluetooth_settings),
                        mContext.getString(R.string.diagnosis_description_check_bluetooth_settings));
                break;
            case PAGE_POWER_OFF_WATCH:
                // The description depends on HostManagerUtils.isGearNPlugin, as does the image
                // chosen in setFakeImage.
                String description = getPowerOffWatchString();
                setUi(View.GONE, setFakeImage(PAGE_POWER_OFF_WATCH),
                        mContext.getString(R.string.diagnosis_title_restart_your_watch),
                        description);
                break;
            case PAGE_RESTART_BLUETOOTH:
                setUi(View.VISIBLE, setFakeImage(PAGE_RESTART_BLUETOOTH),
                        mContext.getString(R.string.diagnosis_title_restart_bluetooth_on_mobile),
                        mContext.getString(R.string.diagnosis_description_restart_bluetooth_on_mobile));
            default:
                break;
        }
    }

    /**
     * Despite the set prefix, this only maps a page constant to a drawable id and assigns nothing
     * to a view. Unknown values give -1.
     */
    private int setFakeImage(int number) {
        int fakeImage;
        switch (number) {
            case PAGE_PLACE_NEAR_MOBILE:
                fakeImage = R.drawable.connectivity_get_closer;
                break;
            case PAGE_TURNING_ON_BLUETOOTH:
                fakeImage = R.drawable.connectivity_check_bluetooth_settings;
                break;
            case PAGE_POWER_OFF_WATCH:
                // The alternate restart illustration is used when HostManagerUtils.isGearNPlugin
                // reports true for this context.
                fakeImage = HostManagerUtils.isGearNPlugin(mContext) ? R.drawable.connectivity_restart_your_watch_after_noblesse
                        : R.drawable.connectivity_restart_your_watch;
                break;
            case PAGE_RESTART_BLUETOOTH:
                fakeImage = R.drawable.connectivity_restart_bluetooth_on_your_phone;
                break;
            default:
                fakeImage = -1;
                break;
        }
        return fakeImage;
    }

    private void setUi(int buttonVisibility, int imageId, String title, String description) {
        mRestartButton.setVisibility(buttonVisibility);
        // Glide loads the drawable id into the image view asynchronously, tied to the parent
        // activity.
        Glide.with(mParentActivity).load(imageId).into(mFakeImage);
        mTitle.setText(title);
        mDescription.setText(description);
    }

    private String getPowerOffWatchString() {
        if (HostManagerUtils.isGearNPlugin(mContext)) {
            return mContext.getString(R.string.diagnosis_description_restart_your_watch_after_noblesse);
        } else {
            return mContext.getString(R.string.diagnosis_description_restart_your_watch);
        }
    }
}
