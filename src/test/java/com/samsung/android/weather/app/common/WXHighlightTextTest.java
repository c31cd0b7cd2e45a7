package com.samsung.android.weather.app.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXHighlightTextTest {

    @Test
    public void theTypedPartIsHighlightedAfterACapitalDottedI() {
        // "İ" lowercases to two chars, so offsets in the lowercased copy run one ahead
        Spanned text = (Spanned) WXHighlightText.getText(RuntimeEnvironment.getApplication(),
                "stan", "İstanbul", "en", Color.BLUE);

        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("stan", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }
}
