/*
 * An AsyncImageView that shows a default placeholder image until a bitmap arrives, then crops
 * every bitmap passed to setImageBitmap to a centred circle before handing it to the parent view.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.bixbywatch.R;

public class AsyncCircleImageView extends AsyncImageView {
    public AsyncCircleImageView(Context context) {
        this(context, null);
    }

    public AsyncCircleImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AsyncCircleImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setImageResource(R.drawable.discovery_capsule_icon_default_image);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // dim is the shorter side, so a 200x100 bitmap gives a 100x100 result.
        int dim = (width > height) ? height : width;

        Bitmap circleBitmap = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(dim / 2f, dim / 2f, dim / 2f, paint);

        // SRC_IN keeps source pixels only where the circle was already drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // These offsets centre the square crop. For 200x100, left = (200-100)/2 = 50 and top = 0,
        // so the source rect spans x 50..150 and the full height.
        int left = (width - dim) / 2;
        int top = (height - dim) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, dim + left, dim + top), new Rect(0, 0, dim, dim), paint);
        super.setImageBitmap(circleBitmap);
    }
}
