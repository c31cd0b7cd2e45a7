package com.sec.iux.lib.color_system.gradient_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Making a dithered gradient and reading a saved map back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GradientMakerTest {

    @Test
    public void linearGradientWithAnOddHeightFillsEveryRow() {
        Bitmap bitmap = GradientMaker.getScatteredGradientBitmapLinear(RuntimeEnvironment.getApplication(),
                Color.BLACK, Color.WHITE, 4, 101, GradientMaker.GradientInterpolationFunction.Linear);

        assertEquals(255, Color.alpha(bitmap.getPixel(0, 100)));
    }

    @Test
    public void savedMapTwoHundredWideLoadsBack() {
        ByteBuffer data = ByteBuffer.allocate((4 + 200) * 4).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(GradientMaker.FILE_IDENTITY_NUMBER).putInt(1).putInt(200).putInt(1);

        GradientMaker.RS_ColorMapper mapper = GradientMaker.makeColorMapperFromByte(RuntimeEnvironment.getApplication(), data.array());

        assertNotNull(mapper);
        assertEquals(200, mapper.getMapSize().x);
    }
}
