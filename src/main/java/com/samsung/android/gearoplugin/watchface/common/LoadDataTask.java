/*
 * A thread-pool job that gets a region decoder for a media item. It runs the item's
 * requestLargeImage job inside the caller's job context.
 */
package com.samsung.android.gearoplugin.watchface.common;

import com.sec.android.crop.data.MediaItem;
import com.sec.android.crop.decoder.RegionDecoder;
import com.sec.android.crop.util.ThreadPool.Job;
import com.sec.android.crop.util.ThreadPool.JobContext;

public class LoadDataTask implements Job<RegionDecoder> {
    MediaItem mItem;

    public LoadDataTask(MediaItem item) {
        mItem = item;
    }

    @Override
    public RegionDecoder run(JobContext jc) {
        try {
            if (mItem != null) {
                Job<RegionDecoder> job = mItem.requestLargeImage();
                // A null item, a null job from requestLargeImage, or any exception each end in a
                // null result rather than a thrown error.
                return job != null ? job.run(jc) : null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
