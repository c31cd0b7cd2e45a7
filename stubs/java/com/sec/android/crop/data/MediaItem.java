// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.data;

import android.graphics.Bitmap;

import com.sec.android.crop.decoder.RegionDecoder;
import com.sec.android.crop.util.ThreadPool.Job;

/** One image that the crop screens load: its facts and the jobs that decode it. */
public abstract class MediaItem {
    public static final int TYPE_THUMBNAIL = 1;
    public static final int TYPE_MICROTHUMBNAIL = 2;

    /** Operation bit: the full image can be read through a region decoder. */
    public static final long SUPPORT_FULL_IMAGE = 0x40L;

    protected final Path mPath;

    protected MediaItem(Path path) {
        mPath = path;
    }

    public Path getPath() {
        return mPath;
    }

    /** A job that decodes the image scaled down for type (TYPE_THUMBNAIL or TYPE_MICROTHUMBNAIL). */
    public abstract Job<Bitmap> requestImage(int type);

    /** A job that opens the whole image for region decoding. */
    public abstract Job<RegionDecoder> requestLargeImage();

    public abstract String getMimeType();

    public abstract String getFilePath();

    public abstract long getSupportedOperations();

    /** Rotation in degrees the image is shown with. */
    public int getRotation() {
        return 0;
    }

    /** Rotation in degrees of the full image. */
    public int getFullImageRotation() {
        return getRotation();
    }
}
