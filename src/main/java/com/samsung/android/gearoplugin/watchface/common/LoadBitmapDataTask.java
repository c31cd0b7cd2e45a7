/*
 * A thread-pool job that returns a bitmap for a media item. It runs the job from requestImage(1)
 * on the same job context.
 */
package com.samsung.android.gearoplugin.watchface.common;

import android.graphics.Bitmap;

import com.sec.android.crop.data.MediaItem;
import com.sec.android.crop.util.ThreadPool.Job;
import com.sec.android.crop.util.ThreadPool.JobContext;

public class LoadBitmapDataTask implements Job<Bitmap> {
    MediaItem mItem;

    public LoadBitmapDataTask(MediaItem item) {
        mItem = item;
    }

    @Override
    public Bitmap run(JobContext jc) {
        // A null item, or any exception from the request, yields null instead of reaching the
        // pool.
        try {
            if (mItem != null) {
                return mItem.requestImage(1).run(jc);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
