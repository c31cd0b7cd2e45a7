/*
 * Shows one ppmt message as a full-size image page and acts on taps. newInstance packs the
 * contents into the argument bundle, onCreateView reads them back and loads the image file, and
 * onClick logs the click and opens the first entry it can act on.
 */
package com.samsung.android.gearoplugin.pm.peppermint.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.pm.peppermint.PpmtContents;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

/**
 * This Fragment class is used to display Image only type PPmt.
 */
public class PpmtImageOnlyTypeFragment extends Fragment implements View.OnClickListener{
    public static final String TAG =  "PM:" + PpmtImageOnlyTypeFragment.class.getSimpleName();
    /**
     * Set in onCreateView; onClick does nothing while it is still null.
     */
    IPpmtContents ppmt;

    public PpmtImageOnlyTypeFragment() {
    }

    public static PpmtImageOnlyTypeFragment newInstance(IPpmtContents ppmt) {
        PpmtImageOnlyTypeFragment pageFragment = new PpmtImageOnlyTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ppmt", ppmt);
        // The id argument carries the image path, not the value of getId.
        bundle.putString("id", ppmt.getImage());
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ppmt_image_only_layout, container, false);
        // The cast requires the stored object to be a PpmtContents; any other IPpmtContents
        // implementation throws ClassCastException here.
        ppmt = (PpmtContents) getArguments().getSerializable("ppmt");
        ImageView imageView = (ImageView)view.findViewById(R.id.ppmt_image);
        view.setOnClickListener(this);
        if (ppmt.getImage() != null) {
            // createFromPath returns null when the file can't be decoded, and then no drawable is
            // set; the drawable is also skipped when the fragment has no activity.
            Drawable res = Drawable.createFromPath(ppmt.getImage());
            if (res != null && getActivity() != null) {
                imageView.setImageDrawable(res);
                // FIT_XY stretches the image to fill the view and does not keep its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (ppmt != null) {
            String[] url = ppmt.getUrl();
            String[] urlType = ppmt.getUrlType();
            final String id = ppmt.getId();
            Log.d(TAG,"onClick() id" + id + ", start to GSIM logging (click rate)");
            LoggerUtil.insertLog(getContext(),"P020", id, "1000");
            SALogUtil.insertSALog("102",1046L,"INFO_PPMT");
            // Entries are scanned in order and the first url or intent entry wins; other types are
            // skipped. For urlType {"x","intent","url"} the class is opened and the url entry is
            // never reached. urlType must be at least as long as url.
            for(int i =0; i < url.length ; i++){
                if(urlType[i].equals("url")){
                    String finalUrl = url[i];
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                    startActivity(intent);
                    return;
                } else if(urlType[i].equals("intent")) {
                    try {
                        // Every intent entry uses the same class name, and the from=from_ppmt
                        // extra marks where the launch came from.
                        Class<?> act = Class.forName(ppmt.getClassName());
                        Navigator.startSecondLvlFragment(getActivity(), act, new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("from", "from_ppmt");
                            }
                        });
                        return;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }
}
