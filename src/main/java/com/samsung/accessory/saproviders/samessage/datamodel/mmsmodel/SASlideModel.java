package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide: the media shown together, and how long the slide stays (milliseconds).
 */
public class SASlideModel {
    private final SASlideshowModel mParent;
    private final List<SAMediaModel> mMedia = new ArrayList<>();
    private int mDuration;

    public SASlideModel(SASlideshowModel parent) {
        mParent = parent;
    }

    public SASlideshowModel getParent() {
        return mParent;
    }

    public void add(SAMediaModel media) {
        if (media != null) {
            mMedia.add(media);
        }
    }

    public List<SAMediaModel> getMedia() {
        return mMedia;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
