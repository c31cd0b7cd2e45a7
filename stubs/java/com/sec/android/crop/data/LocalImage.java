// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sec.android.crop.common.BitmapUtils;
import com.sec.android.crop.decoder.RegionDecoder;
import com.sec.android.crop.util.ThreadPool.Job;
import com.sec.android.crop.util.ThreadPool.JobContext;

/** An image file on the device, with the facts the media store holds about it. */
public class LocalImage extends MediaItem {
    private static final int THUMBNAIL_TARGET_SIZE = 640;
    private static final int MICROTHUMBNAIL_TARGET_SIZE = 200;

    public final String filePath;
    public final String mimeType;
    public final int rotation;
    public final long dateTakenInMs;
    public final double latitude;
    public final double longitude;

    public LocalImage(Path path, String filePath, String mimeType, int rotation, long dateTakenInMs,
            double latitude, double longitude) {
        super(path);
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.rotation = rotation;
        this.dateTakenInMs = dateTakenInMs;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Job<Bitmap> requestImage(final int type) {
        return new Job<Bitmap>() {
            @Override
            public Bitmap run(JobContext jc) {
                if (filePath == null) return null;
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, bounds);
                if (jc.isCancelled() || bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
                int target = (type == TYPE_MICROTHUMBNAIL) ? MICROTHUMBNAIL_TARGET_SIZE : THUMBNAIL_TARGET_SIZE;
                float scale = (float) target / Math.max(bounds.outWidth, bounds.outHeight);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = BitmapUtils.computeSampleSizeLarger(scale);
                return BitmapFactory.decodeFile(filePath, options);
            }
        };
    }

    @Override
    public Job<RegionDecoder> requestLargeImage() {
        return new Job<RegionDecoder>() {
            @Override
            public RegionDecoder run(JobContext jc) {
                return filePath == null ? null : RegionDecoder.newInstance(filePath, false);
            }
        };
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    /** Region decoding works for JPEG and PNG files. */
    @Override
    public long getSupportedOperations() {
        boolean regionDecodable = filePath != null
                && ("image/jpeg".equals(mimeType) || "image/png".equals(mimeType));
        return regionDecodable ? SUPPORT_FULL_IMAGE : 0L;
    }

    @Override
    public int getRotation() {
        return rotation;
    }
}
