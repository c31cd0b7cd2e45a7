/*
 * Shows one content entry as an image loaded from a file path, and on a tap opens the entry's
 * first usable link. newInstance packs the entry into the fragment arguments and onCreateView
 * reads it back into ppmt. onClick then uses that restored entry, so the click handler relies on
 * onCreateView having run first.
 */
package com.samsung.android.gearoplugin.activity.pm.peppermint.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PpmtContents;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;

/**
 * Banner Fragment class
 */
public class PpmtImageOnlyTypeFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "PM:" + PpmtImageOnlyTypeFragment.class.getSimpleName();
    IPpmtContents ppmt;

    public static PpmtImageOnlyTypeFragment newInstance(IPpmtContents ppmt) {
        PpmtImageOnlyTypeFragment imageFragment = new PpmtImageOnlyTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable("ppmt",ppmt);
        // The id argument holds the image path, not getId, and nothing in this class reads it
        // back.
        args.putString("id",ppmt.getImage());
        imageFragment.setArguments(args);
        return imageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ppmt_image_only_layout, container, false);
        // The serialized argument is cast to PpmtContents, so newInstance must be given that
        // implementation.
        ppmt = (PpmtContents)getArguments().getSerializable("ppmt");
        ImageView imageView = (ImageView) view.findViewById(R.id.ppmt_image);
        view.setOnClickListener(this);
        if(ppmt.getImage() != null) {
            // createFromPath returns null when the file cannot be decoded, and then the ImageView
            // is left as inflated.
            Drawable drawableImage = Drawable.createFromPath(ppmt.getImage());
            if (drawableImage != null && getActivity() != null) {
                imageView.setImageDrawable(drawableImage);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if(ppmt!=null) {
            String[] url = ppmt.getUrl();
            String[] urlType = ppmt.getUrlType();
            String id = ppmt.getId();
            Log.i(TAG,"onClick() id" + id + ", start to GSIM logging (click rate)");
            // Both log calls run on every tap, before any link is opened, even when no entry below
            // matches.
            LoggerUtil.insertLog(getContext(), "P020", id, "1000");
            SALogUtil.insertSALog("102", 1046L, "INFO_PPMT");
            // Walks url and urlType in parallel and acts on the first entry whose type is url or
            // intent, skipping any other type. For example, the types {other, intent, url} open
            // the class at index 1 and never reach index 2.
            for (int i = 0; i < url.length; i++) {
                if (urlType[i].equals("url")) {
                    String action = url[i];
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                    startActivity(intent);
                    break;
                } else if (urlType[i].equals("intent")) {
                    Class intentClass;
                    try {
                        // The intent branch ignores url[i]. It loads the class named by
                        // getClassName and opens it through Navigator with the extra
                        // from=from_ppmt.
                        intentClass = Class.forName(ppmt.getClassName());
                        Navigator.startSecondLvlFragment(getActivity(),
                                intentClass, new Navigator.IntentHandler() {
                                    @Override
                                    public void addDataToIntent(Intent intent) {
                                        intent.putExtra("from", "from_ppmt");
                                    }
                                });
                        break;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        // A missing class also ends the loop, so later entries are not tried.
                        break;
                    }
                }
            }
        }
    }
}
