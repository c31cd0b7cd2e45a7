/*
 * Info screen with fixed title and description strings. setVideoUri sets mUri to an
 * android.resource URI made from the package name and a fixed numeric path segment, and the base
 * class plays it in a loop.
 */
package com.samsung.android.gearoplugin.activity.get_more_info;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class GetMoreAboutWatchFaceFragment extends BaseGetMoreInfoFragment {

    private static final String TAG = GetMoreAboutWatchFaceFragment.class.getSimpleName();

    public GetMoreAboutWatchFaceFragment() {
        //empty constructor
    }

    public static GetMoreAboutWatchFaceFragment getInstance() {
        return new GetMoreAboutWatchFaceFragment();
    }

    @Override
    void initViews(TextView titleView, TextView disView) {
        if (getActivity() != null) {
            titleView.setText(getResources().getString(R.string.get_more_info_title_watchface));
            disView.setText(getResources().getString(R.string.get_more_info_dis_watchface));
        }
    }

    @Override
    void setVideoUri() {
        if (getActivity() != null) {
            // This path is used as it is, with no lookup or zero check, so setVideoView always
            // tries to play it once an activity is attached.
            mUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131886084");
            Log.i(TAG, "URI: " + mUri);
        }
    }

    @Override
    int setLayoutResource() {
        return R.layout.get_more_info_watchfaces;
    }
}
