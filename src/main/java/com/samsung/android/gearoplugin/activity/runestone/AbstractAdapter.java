/*
 * Base list adapter that holds a copy of its items and gives subclasses helpers for sizing rows
 * from display density; subclasses supply getView.
 */
package com.samsung.android.gearoplugin.activity.runestone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class AbstractAdapter<DT> extends BaseAdapter  {
    protected ArrayList<DT> mItems;
    protected Context mContext;
    protected AbstractAdapter(Context context, ArrayList<DT> items) {
        this.mContext = context;
        // The list is copied, so later edits to the caller's list are not seen here.
        mItems = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        // Returns zero when setData has stored null.
        return mItems != null? mItems.size():0;
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    protected void setMargins (View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            double layoutfactor = mContext.getResources().getDisplayMetrics().density;
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Values are in dp, scaled and then truncated: at density 3, a left of 16 becomes 48
            // px. Views whose params carry no margins are skipped.
            p.setMargins((int)(left*layoutfactor), (int)(top*layoutfactor), (int)(right*layoutfactor), (int)(bottom*layoutfactor));
        }
    }

    protected int calcMaxWidthForAppName() {
        // At 1080 px wide and density 3 this is 1080 - 342 = 738 px.
        return    mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels
                - convertDipToPixels(114);

    }
    private int convertDipToPixels(float dips) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int)(dips * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
