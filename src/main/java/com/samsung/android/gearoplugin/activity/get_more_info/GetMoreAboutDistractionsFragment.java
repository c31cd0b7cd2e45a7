/*
 * Info screen with a title and description from fixed strings. setVideoUri points mUri at an
 * android.resource URI made from the package name and a fixed numeric path segment, and the base
 * class then plays it in a loop.
 */
package com.samsung.android.gearoplugin.activity.get_more_info;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;

public class GetMoreAboutDistractionsFragment extends BaseGetMoreInfoFragment {

    private static final String TAG = GetMoreAboutDistractionsFragment.class.getSimpleName();

    public GetMoreAboutDistractionsFragment() {
        //empty constructor
    }

    public static GetMoreAboutDistractionsFragment getInstance() {
        return new GetMoreAboutDistractionsFragment();
    }

    @Override
    void initViews(TextView titleView, TextView disView) {
        if (getActivity() != null) {
            titleView.setText(getResources().getString(R.string.get_more_info_title_theater_mode));
            disView.setText(getResources().getString(R.string.get_more_info_dis_theater_mode));
        }
    }

    @Override
    void setVideoUri() {
        if (getActivity() != null) {
            // There is no name lookup or zero check here. mUri is set whenever an activity is
            // attached, so setVideoView always tries to play it.
            mUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131886097");
            Log.i(TAG, "URI: " + mUri);
        }
    }

    @Override
    int setLayoutResource() {
        return R.layout.get_more_info_distractions;
    }
}
