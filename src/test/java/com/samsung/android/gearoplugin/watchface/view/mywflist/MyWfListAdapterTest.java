package com.samsung.android.gearoplugin.watchface.view.mywflist;

import static org.junit.Assert.assertEquals;

import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The my watch faces list (MyWfListAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class MyWfListAdapterTest {

    @Test
    public void aFaceOfAnEmptiedListBecomesCurrent() {
        ArrayList<ClocksOrderSetup> faces = new ArrayList<>();
        faces.add(new ClocksOrderSetup("com.samsung.watchface.a"));
        faces.add(new ClocksOrderSetup("com.samsung.watchface.b"));
        MyWfListAdapter adapter = new MyWfListAdapter(RuntimeEnvironment.getApplication(), "com.samsung.watchface.a", faces);

        adapter.updateData(new ArrayList<>());
        adapter.setIdleWatchFace("com.samsung.watchface.b", true);
        assertEquals("com.samsung.watchface.b", adapter.getIdleWatchFace());
        assertEquals(0, adapter.getItemCount());
    }
}
