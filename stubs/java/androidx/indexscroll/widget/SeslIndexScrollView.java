// Stand-in for the vendor androidx fork's SeslIndexScrollView: a vertical bar of index letters that reports the touched section's list position.
package androidx.indexscroll.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SeslIndexScrollView extends FrameLayout {
    public interface OnIndexBarEventListener {
        void onIndexChanged(int index);

        void onPressed(float position);

        void onReleased(float position);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeslArrayIndexer mIndexer;
    private OnIndexBarEventListener mListener;
    private int mTopMargin;
    private int mBottomMargin;
    private boolean mTextMode = false;
    private int mLastSection = -1;

    public SeslIndexScrollView(Context context) {
        this(context, null);
    }

    public SeslIndexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setColor(0xFF505050);
    }

    public void setIndexer(SeslArrayIndexer indexer) {
        mIndexer = indexer;
        invalidate();
    }

    public void setIndexScrollMargin(int topMargin, int bottomMargin) {
        mTopMargin = topMargin;
        mBottomMargin = bottomMargin;
        invalidate();
    }

    public void setOnIndexBarEventListener(OnIndexBarEventListener listener) {
        mListener = listener;
    }

    /** Text mode draws the letters; otherwise the bar is a plain strip. */
    public void setIndexBarTextMode(boolean textMode) {
        mTextMode = textMode;
        invalidate();
    }

    private int sectionCount() {
        return mIndexer == null ? 0 : mIndexer.getSections().length;
    }

    private float barTop() {
        return mTopMargin;
    }

    private float barHeight() {
        return Math.max(1, getHeight() - mTopMargin - mBottomMargin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = sectionCount();
        if (!mTextMode || count == 0) {
            return;
        }
        Object[] sections = mIndexer.getSections();
        float step = barHeight() / count;
        float x = getWidth() - getResources().getDisplayMetrics().density * 12;
        for (int i = 0; i < count; i++) {
            float y = barTop() + step * i + step / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), x, y, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = sectionCount();
        if (count == 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastSection = -1;
                if (mListener != null) {
                    mListener.onPressed(y);
                }
                // fall through: the press already picks a section
            case MotionEvent.ACTION_MOVE: {
                int section = (int) ((y - barTop()) / barHeight() * count);
                section = Math.max(0, Math.min(section, count - 1));
                if (section != mLastSection) {
                    mLastSection = section;
                    if (mListener != null) {
                        mListener.onIndexChanged(mIndexer.getPositionForSection(section));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastSection = -1;
                if (mListener != null) {
                    mListener.onReleased(y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
