package com.samsung.android.gearoplugin.activity.setupwizard.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;

/** Tutorial page on how to wear the watch: a picture with a title and a short explanation. */
public class TutorialWearingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_wearing, container, false);
    }
}
