/*
 * Draws a contact placeholder: a filled square covering the bounds, or a circle whose diameter is
 * the shorter side, in a colour chosen from the contact id, with one upper-cased white character
 * centred on it, or "#" when there is none. The setters only store state and call invalidateSelf,
 * and draw reads nothing but these fields and the current bounds.
 */
package com.samsung.accessory.goproviders.sabuddy;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * A contact picture placeholder: the first letter of the contact's name on a tile whose colour
 * is picked from the contact id, square or circular.
 */
public class LetterTileDrawable extends Drawable {
    /**
     * Indexed by contact id modulo the array length, so one id always gets the same colour.
     */
    private static final int[] TILE_COLORS = {
            0xFF3E91FF, 0xFF388E3C, 0xFFF57C00, 0xFF6A1B9A, 0xFFD32F2F, 0xFF00838F, 0xFF5D4037, 0xFF546E7A
    };
    /**
     * Used for negative ids and before setContactId is called.
     */
    private static final int DEFAULT_COLOR = 0xFF8A8A8A;

    private final Paint mTilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private String mLetter = null;
    private boolean mIsCircular = false;
    private int mColor = DEFAULT_COLOR;

    public LetterTileDrawable(Resources res) {
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContactDetails(String displayName) {
        // codePointAt reads a character from outside the basic plane whole, and toChars turns it
        // back into one or two chars; a name starting with a space or punctuation gets no letter
        // and is drawn as "#".
        if (!TextUtils.isEmpty(displayName) && Character.isLetterOrDigit(displayName.codePointAt(0))) {
            mLetter = new String(Character.toChars(Character.toUpperCase(displayName.codePointAt(0))));
        } else {
            mLetter = null;
        }
        invalidateSelf();
    }

    public void setIsCircular(boolean isCircular) {
        mIsCircular = isCircular;
        invalidateSelf();
    }

    public void setContactId(long contactId) {
        // For example, id 10 gives 10 % 8 = 2, the third colour; the negative check also keeps %
        // from producing a negative index.
        mColor = contactId < 0 ? DEFAULT_COLOR : TILE_COLORS[(int) (contactId % TILE_COLORS.length)];
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        mTilePaint.setColor(mColor);
        // Text size is half the shorter side: 96 by 64 bounds give 32 px, and the circle's radius
        // is 32 px.
        int size = Math.min(bounds.width(), bounds.height());
        if (mIsCircular) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2f, mTilePaint);
        } else {
            canvas.drawRect(bounds, mTilePaint);
        }
        String letter = mLetter != null ? mLetter : "#";
        mTextPaint.setTextSize(size * 0.5f);
        mTextPaint.getTextBounds(letter, 0, letter.length(), mTextBounds);
        // drawText places the baseline at y, so half the glyph's height is added to centerY; a 24
        // px glyph with centerY 48 sits on baseline 60.
        canvas.drawText(letter, bounds.centerX(), bounds.centerY() + mTextBounds.height() / 2f, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mTilePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter applies only to the tile, so the character keeps its own colour.
        mTilePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever alpha is set.
        return PixelFormat.TRANSLUCENT;
    }
}
