package com.samsung.exercise.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The replay of a recorded raw file that stands in for the sensors in simulation mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RawDataSimulatorTest {

    @Test
    public void aRecordThatDoesNotParseIsSkipped() throws Exception {
        File raw = new File(RuntimeEnvironment.getApplication().getCacheDir(), "raw.txt");
        try (FileWriter writer = new FileWriter(raw)) {
            writer.write("time,type,lat,lon,acc,alt,speed,pressure,pedoSpeed,pedoDistance,steps\n"
                    + "1000,Raw,37.5,127.0,5,10,1.5,0,0,0,12\n"
                    + "1010,Raw,37.5,127.0,5,10,,0,0,0,13\n"
                    + "1020,Raw,37.5,127.0,5,10,1.7,0,0,0,14\n");
        }
        final List<Long> replayed = new ArrayList<>();
        final boolean[] ended = {false};
        RawDataSimulator simulator = new RawDataSimulator(new RawDataSimulator.Callback() {
            @Override
            public void onGetRawData(RawDataSet data) {
                replayed.add(data.stepCount);
            }

            @Override
            public void onEOF() {
                ended[0] = true;
            }
        });

        simulator.start(raw);
        for (int i = 0; i < 100 && !ended[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ended[0]);
        assertEquals(List.of(12L, 14L), replayed);
    }
}
