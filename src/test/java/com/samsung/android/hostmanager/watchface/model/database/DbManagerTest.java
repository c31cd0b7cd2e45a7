package com.samsung.android.hostmanager.watchface.model.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The watch-face categories stored from the category file are read back, one group a category. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static CategoryLists category(String name, String... faces) {
        ArrayList<CategoryList> list = new ArrayList<>();
        for (String face : faces) {
            list.add(new CategoryList(null, face, face + ".png", false));
        }
        return new CategoryLists(name, name + "_title", name + "_bg", list);
    }

    @Test
    public void aOneFaceCategoryAtTheEndIsReadBackToo() {
        // the database opens in this run's data folder, not in an earlier test's
        ReflectionHelpers.setStaticField(DbHelper.class, "mDbHelper", null);
        DbManager db = new DbManager(context, context.getFilesDir() + File.separator);
        db.resetDataBase();
        ArrayList<CategoryLists> stored = new ArrayList<>(List.of(
                category("classic", "com.a.face", "com.b.face"), category("simple", "com.c.face")));
        db.updateWatchFaceCategoryInfo(stored);

        ArrayList<CategoryLists> read = db.getWatchFaceCategoryLists();

        assertEquals(2, read.size());
        assertEquals("classic", read.get(0).getCategoryName());
        assertEquals(2, read.get(0).getCategoryContentList().size());
        assertEquals("simple", read.get(1).getCategoryName());
        assertEquals("com.c.face", read.get(1).getCategoryContentList().get(0).getAppId());
    }
}
