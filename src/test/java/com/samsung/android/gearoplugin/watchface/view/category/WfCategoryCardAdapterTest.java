package com.samsung.android.gearoplugin.watchface.view.category;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch faces screen's category cards (WfCategoryCardAdapter, and N_WfCategoryCardAdapter for the newer watches).
 */
@RunWith(RobolectricTestRunner.class)
public class WfCategoryCardAdapterTest {

    private static CategoryLists category(String title, String... faces) {
        ArrayList<CategoryList> list = new ArrayList<>();
        for (String face : faces) {
            list.add(new CategoryList(face, face, face, face + ".png", true));
        }
        return new CategoryLists(title, title, "category_banner_01_classic", list);
    }

    @Test
    public void thePromotionCardFollowsTwoCategories() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<CategoryLists> categories = new ArrayList<>();
        categories.add(category("category_name_classic", "a"));
        categories.add(category("category_name_classic", "b"));
        WfCategoryCardAdapter adapter = new WfCategoryCardAdapter(activity, categories, null, new ArrayList<>(), null);
        adapter.updatePromotionData(category("category_name_featured", "p1", "p2", "p3"));

        assertEquals(3, adapter.getItemCount());
        WfCategoryCardAdapter.CategoryRecyclerViewHolder holder = (WfCategoryCardAdapter.CategoryRecyclerViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 2, Collections.emptyList());
        assertEquals("Featured", holder.mCategoryTitleTxt.getText().toString());
        assertEquals(3, holder.mCategoryGridView.getAdapter().getCount());
    }

    @Test
    public void fewerCategoriesAfterScrollingDoNotCrash() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<CategoryLists> categories = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            categories.add(category("category_name_classic", "face" + i));
        }
        N_WfCategoryCardAdapter adapter = new N_WfCategoryCardAdapter(activity, categories, null, new ArrayList<>(), null);
        for (int row = 0; row < 3; row++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, row, Collections.emptyList());
        }

        ArrayList<CategoryLists> fewer = new ArrayList<>();
        fewer.add(category("category_name_classic", "face0", "face9"));
        adapter.setData(fewer, null, new ArrayList<>());
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void measuringTheGridKeepsTheShownFace() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WfCategoryContentsAdapter adapter = new WfCategoryContentsAdapter(activity, category("t", "p1", "p2").getCategoryContentList());
        View cell = adapter.getView(0, null, new FrameLayout(activity));
        adapter.measureItems(100);
        assertEquals("p1", ((TextView) cell.findViewById(R.id.category_contents_name_txt)).getText().toString());
    }
}
