/*
 * Reads an image behind a content Uri and returns either its raw bytes or a scaled JPEG copy. The
 * constructor first reads only the image header to record pixel width, height and MIME type, and
 * both resize methods scale against those stored dimensions. Each resize decodes the stream in up
 * to three passes, doubling the sample size after every OutOfMemoryError, then may scale through a
 * Matrix and JPEG-encodes the result. The shared resizeInfo holds the figures from the last resize
 * for the logs, and getDegree reads EXIF orientation from a file path on its own.
 */
package com.samsung.accessory.saproviders.saemail;

import android.content.Context;
import android.content.UriMatcher;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import com.samsung.accessory.saproviders.saemail.backend.SAEmailNotiLogs;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SAEmailImageUri {
    private static final String TAG = "SAEmailImageUri";
    private static final int MMS_PART_ID = 12;
    private static final UriMatcher sURLMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    /**
     * Only assigned in decodeBoundsInfo, where it takes the decoder's reported MIME type while
     * still null.
     */
    private String mContentType;
    private Uri mUri;
    /**
     * Pixel size from the header-only decode in the constructor; both stay 0 if the stream could
     * not be opened.
     */
    public int mWidth;
    public int mHeight;
    public Context mContext;
    /**
     * The attempt counter starts at 1 and the loop runs while it is below this value, so a decode
     * is tried at most three times.
     */
    private static int NUMBER_OF_RESIZE_ATTEMPTS = 4;
    static {
        sURLMatcher.addURI("mms", "part/#", MMS_PART_ID);
    }

    public ResizeInfo resizeInfo = new ResizeInfo();

    /**
     * Per-instance record of the latest resize. Fields set to NOT_SET stay -1 until a resize
     * writes them, and oomCount is never reset, so it adds up over every call on the same object.
     */
    private static class ResizeInfo {
        private static final int NOT_SET = -1;
        public int rotatedDeg = NOT_SET;
        public int width = NOT_SET;
        public int height = NOT_SET;
        public int quality = NOT_SET;
        public int oomCount = 0;
        public int bytesBeforeCompress;
        public int bytesAfterCompress;
    };

    /**
     * Dimensions are read once here. Both resize methods rely on mWidth and mHeight for the scale,
     * so they reflect the image at construction time.
     */
    public SAEmailImageUri(Context context, Uri uri) {
        mContext = context;
        mUri = uri;

        // mContext must be assigned before this call because decodeBoundsInfo opens the stream
        // through it. A zero width or height throws here and aborts construction.
        decodeBoundsInfo(uri);
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks and returns null on any exception. A
     * null stream from the resolver fails on read and is caught the same way. It uses the context
     * argument, not mContext.
     */
    public byte[] getOriginalImageData(Context context) {

        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] imageData = null;
        int bytesRead = 0;
        int byteBuffSize = 1024;
        byte[] buffer = new byte[byteBuffSize];
        try (final InputStream in = context.getContentResolver()
                .openInputStream(mUri)){
            bytesRead = in.read(buffer, 0, byteBuffSize);
            while (bytesRead != -1) {
                os.write(buffer, 0, bytesRead);
                bytesRead = in.read(buffer, 0, byteBuffSize);
            }
            imageData = os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imageData;
    }

    public byte[] getResizedImageData(int photoWidth, int photoHeight,
            int maxSize, Uri uri, Context mContext) {
        float scale = 1;
        // Only width sets the scale, and only when the target is narrower. Example: mWidth 4000
        // and photoWidth 1000 give 0.25. photoHeight is used only below, to decide whether scaling
        // runs at all.
        if (photoWidth < mWidth) {
            scale = photoWidth / (float) mWidth;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap resizedBitmap = null;
        ByteArrayOutputStream os = null;
        int resizeAttempts = 1;
        int be = 1;
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each pass reopens the Uri because a decode consumes the stream. be stays the same
            // after a null result without an error and doubles only after OutOfMemoryError, so
            // sample sizes run 1, 2, 4 at most.
            do {
                is = mContext.getContentResolver().openInputStream(uri);
                options.inSampleSize = be;
                try {
                    if (is != null) {
                        resizedBitmap = BitmapFactory.decodeStream(is, null,
                                options);
                    }
                } catch (OutOfMemoryError oom) {
                    resizeInfo.oomCount++;
                    Log.w(TAG,
                            "getResizedImageData: img too large to decode (OutOfMemoryError), may try with larger sampleSize. Curr sampleSize="
                                    + be + "");
                    // retry with a larger sample size
                    be *= 2;
                } finally {
                    // Closed in every pass, whether the decode succeeded, returned null or ran out
                    // of memory.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                }
                resizeAttempts++;
            } while (resizedBitmap == null
                    && resizeAttempts < NUMBER_OF_RESIZE_ATTEMPTS);

            if (resizedBitmap != null) {
                resizeInfo.bytesBeforeCompress = resizedBitmap
                        .getByteCount();
                try {
                    // Scaling runs only when the decoded bitmap exceeds the target box. The factor
                    // still comes from the header width, not from the possibly subsampled bitmap.
                    if (resizedBitmap.getWidth() > photoWidth
                            || resizedBitmap.getHeight() > photoHeight) {
                        // for bigger image, resize briefly to save search time
                        // for quality
                        Bitmap oldBitmap = resizedBitmap;
                        resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0,
                                resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                        if (resizedBitmap == null) {
                            return null;
                        }
                        // createBitmap can hand back the source object itself, so the old bitmap
                        // is recycled only when a new one was made.
                        if (oldBitmap != resizedBitmap) {
                            Log.i(TAG, "recyle old bitmap after scale");
                            oldBitmap.recycle();
                        }
                    }

                    // now try to compress
                    int quality = 50;
                    // Each pass drops the previous output and re-encodes the whole bitmap as JPEG.
                    // Quality starts at 50 and falls by 5 until the output fits in maxSize or quality
                    // 0 has been tried, so the sequence is 50, 45, 40 and so on. resizeInfo keeps
                    // the last quality tried and its byte count.
                    do {
                        // Discards the previous pass's output so that os holds only the latest
                        // encoding.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                        os = new ByteArrayOutputStream();
                        Log.i(TAG,
                                "before compressing b.getByteCount() = "
                                        + resizedBitmap.getByteCount() + "quality = " + quality);

                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality,
                                os);
                        resizeInfo.quality = quality;
                        resizeInfo.bytesAfterCompress = os.size();
                        Log.i(TAG,
                                "after compressing os.size() = " + os.size());
                        // Example: if quality 50 yields 300000 bytes and maxSize is 200000, the
                        // next pass tries 45. After the pass at 0, quality becomes -5 and the loop
                        // ends whatever the size.
                        quality -= 5;
                    } while (os.size() > maxSize && quality >= 0);
                } catch (OutOfMemoryError oomError) { // not good enough to solve
                                                      // OOM, but still a
                                                      // workaround
                    resizeInfo.oomCount++;
                }
            } else {
                return null;
            }
            // Also reached after an OutOfMemoryError while scaling or compressing. os is then null
            // if the error came before the first encode, and otherwise holds the last completed
            // attempt.
            resizeInfo.width = resizedBitmap.getWidth();
            resizeInfo.height = resizedBitmap.getHeight();
            resizedBitmap.recycle();
            // The bytes may still exceed maxSize when every quality down to 0 was too large.
            return os != null ? os.toByteArray() : null;

        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } catch (OutOfMemoryError oom) {
            resizeInfo.oomCount++;
            Log.e(TAG, oom.getMessage(), oom);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            // This sits in finally, so the summary is logged on any exit where a compression
            // stream was created.
            if (os != null) {
                Log.i(TAG, "resize result : " + resizeInfo.width + "x"
                        + resizeInfo.height + ", quality=" + resizeInfo.quality
                        + ", rotated=" + resizeInfo.rotatedDeg + ",OOM="
                        + resizeInfo.oomCount);
                Log.i(TAG, "resize result : bytes before Compress="
                        + resizeInfo.bytesBeforeCompress + ", after="
                        + resizeInfo.bytesAfterCompress);
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Here maxSize is a pixel limit on the longer side, not a byte limit. Example: 4000x3000 with
     * maxSize 800 gives scale 0.2, so the output is 800x600. The image is rotated first, then
     * scaled, and encoded once at quality 50 with no size loop.
     */
    public byte[] getResizedImageData(int maxSize, Context mContext,
            int degrees) {
        float scale = 1;
        if (mWidth > mHeight) {
            scale = maxSize / (float) mWidth;
        } else {
            scale = maxSize / (float) mHeight;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        matrix.postScale(scale, scale);

        Bitmap resizedBitmap = null;
        ByteArrayOutputStream os = null;
        InputStream is = null;
        int resizeAttempts = 1;
        int be = 1;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            do {
                is = mContext.getContentResolver().openInputStream(mUri);
                options.inSampleSize = be;
                try {
                    if (is != null) {
                        resizedBitmap = BitmapFactory.decodeStream(is, null,
                                options);
                    }
                } catch (OutOfMemoryError oom) {
                    resizeInfo.oomCount++;
                    Log.w(TAG,
                            "getResizedImageData: img too large to decode (OutOfMemoryError), may try with larger sampleSize. Curr sampleSize="
                                    + be);
                    // retry with a larger sample size
                    be *= 2;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                }
                resizeAttempts++;
            } while (resizedBitmap == null
                    && resizeAttempts < NUMBER_OF_RESIZE_ATTEMPTS);

            // All three decode passes failed, or the resolver gave no stream.
            if (resizedBitmap == null) {
                return null;
            }
            // Any OutOfMemoryError or missing file during decoding returns null at once, before
            // any scaling.
            resizeInfo.bytesBeforeCompress = resizedBitmap.getByteCount();
        } catch (OutOfMemoryError oom) {
            resizeInfo.oomCount++;
            Log.e(TAG, oom.getMessage(), oom);
            return null;
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }

        try {
            // When both sides already fit within maxSize, the bitmap is encoded as decoded and the
            // rotation in the matrix is not applied.
            if (resizedBitmap.getWidth() > maxSize
                    || resizedBitmap.getHeight() > maxSize) {
                Bitmap oldBitmap = resizedBitmap;
                // Guards createBitmap, which rejects zero or negative sizes.
                if (resizedBitmap != null
                        && resizedBitmap.getWidth() > 0
                        && resizedBitmap.getHeight() > 0) {
                    resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0,
                            resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                } else {
                    SAEmailNotiLogs.LogI(TAG, "bitmap width or height value is below 0 so return null!");
                    return null;
                }
                if (resizedBitmap == null) {
                    return null;
                }

                // Same rule as in the other method: recycle the old bitmap only when createBitmap
                // returned a new object.
                if (oldBitmap != resizedBitmap) {
                    SAEmailNotiLogs.LogI(TAG, "recyle old bitmap after scale");
                    oldBitmap.recycle();
                }
            }
            os = new ByteArrayOutputStream();
            Log.i(TAG,
                    "before compressing b.getByteCount() = "
                            + resizedBitmap.getByteCount() + "quality = 50");
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
            resizeInfo.quality = 50;
            resizeInfo.bytesAfterCompress = os.size();

            Log.i(TAG,
                    "after compressing os.size() = " + os.size());
        } catch (OutOfMemoryError oom) {
            // Execution carries on below. os is null if the error struck before it was created,
            // which makes the method return null.
            resizeInfo.oomCount++;
            Log.w(TAG,
                    "getResizedImageData - image too big (OutOfMemoryError)");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }
        }

        // resizedBitmap cannot be null here, since every null case returned earlier.
        resizeInfo.width = resizedBitmap.getWidth();
        resizeInfo.height = resizedBitmap.getHeight();
        resizedBitmap.recycle();
        if (os != null) {
            Log.i(TAG, "resize result : " + resizeInfo.width + "x"
                    + resizeInfo.height + ", quality=" + resizeInfo.quality
                    + ", rotated=" + resizeInfo.rotatedDeg + ",OOM="
                    + resizeInfo.oomCount);
            Log.i(TAG, "resize result : bytes before Compress="
                + resizeInfo.bytesBeforeCompress + ", after="
                + resizeInfo.bytesAfterCompress);
            try {
                os.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        // Returns null only when no compression stream was created.
        return os != null ? os.toByteArray() : null;
    }

    /**
     * With inJustDecodeBounds set, the decoder reads only the header and allocates no pixels, so
     * even very large images are measured cheaply.
     */
    private void decodeBoundsInfo(Uri uri) {
        try (InputStream input = mContext.getContentResolver().openInputStream(uri)){

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, opt);

            mWidth = opt.outWidth;
            mHeight = opt.outHeight;
            if (mContentType == null) {
                Log.i(TAG, "mContenType is null. so get from bitmapFactory options.outMimetype");
                mContentType = opt.outMimeType;
            }

            // The IllegalStateException is not among the caught types, so it leaves the
            // constructor to the caller. Stream errors and OutOfMemoryError are only logged.
            if (mWidth == 0
                    || mHeight == 0) {
                throw new IllegalStateException(
                        "Resolution must be > 0, width=" + mWidth
                                + ",height=" + mHeight);
            }

        } catch (FileNotFoundException e) {
            Log.e(TAG,
                    "FileNotFoundException caught while opening stream", e);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError" + e);
        } catch (IOException e) {
            Log.e(TAG,
                    "IOException caught while opening stream", e);
        }
    }

    /**
     * Returns 0 when the file cannot be read as EXIF. A missing orientation tag defaults to
     * ORIENTATION_NORMAL before SAEmailUtils converts it, and the float result is truncated to
     * int.
     */
    public int getDegree(String filePath) {
        // Get Degree through exifInterface.
        ExifInterface exifInterface = null;
        float degree = 0;

        try {
            exifInterface = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface == null) {
            return (int) degree;
        }
        int exifOrientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        degree = SAEmailUtils.exifOrientationToDegrees(exifOrientation);
        return (int) degree;
    }
}
