/*
 * Feeds a scrollable list of photo thumbnails, each with a checkbox, from a list of drawables. A
 * parallel list of Boolean flags holds each thumbnail's checked state, and a running checked count
 * is kept beside it. Every change to that count is pushed to the listener set through
 * setCheckedCountListerner. Rows are recycled through a ViewHolder kept in each row's tag, and the
 * position is written into the checkbox id so the click handler knows which flag to flip.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;

import java.util.ArrayList;

public class MyPhotoListAdapter extends  BaseAdapter
{
    /**
     * Holds the caller's own list rather than a copy, so addImage and setImage change the list the
     * caller passed in.
     */
    ArrayList<BitmapDrawable> wallpaperImage;
    Activity context ;
    
    private int mCheckedCount;

    /**
     * Entry i is the checked state of image i; this list must stay the same length as
     * wallpaperImage, since getView reads both at the same position.
     */
    ArrayList<Boolean> thumbnailsselection; // check the items
    
    /**
     * Every starting image begins checked; for example, 3 images give flags [true, true, true] and
     * a count of 3.
     */
    MyPhotoListAdapter(ArrayList<BitmapDrawable> inputWallpaperImage, Activity activity)
    {
        wallpaperImage = inputWallpaperImage;
        context = activity;

        int org_count = wallpaperImage.size();
        thumbnailsselection = new ArrayList<Boolean>();
        for ( int i = 0; i< org_count; i++)
        {
            thumbnailsselection.add(i, true);
        }
        mCheckedCount = wallpaperImage.size();
    }
    
    private MyPhotoList checkedCountListerner;

    /**
     * The listener is called directly here, so setCheckedCountListerner must have been called
     * before any image is added.
     */
    public void addImage(BitmapDrawable value)
    {
        wallpaperImage.add(value);
        thumbnailsselection.add(true);
        mCheckedCount++;
        checkedCountListerner.checkedCountChnaged(mCheckedCount);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return wallpaperImage.size();
    }
    /**
     * Kept up to date on each change rather than recounted from the flags.
     */
    public int getCheckedCount()
    {
        return mCheckedCount;
    }
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    
    /**
     * Stored as the row's tag so that a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder
    {
        ImageView imageview ;
        CheckBox  checkbox;
        int       id;
    }
    
    
    // create a new view for each item referenced by the Adapter

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder ;
        View rowView      ;

        if (convertView == null)
        {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_myphoto_list, null);
            holder.imageview = (ImageView) rowView
                    .findViewById(R.id.grid_item_image);
            holder.checkbox = (CheckBox) rowView
                    .findViewById(R.id.grid_item_checkbox);
            rowView.setTag(holder);
        }
        else
        {
            rowView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebinding overwrites the id with the current position, so after recycling a click flips
        // the flag of the row now shown.
        holder.checkbox.setId(position);
        holder.imageview.setId(position);

        // The flag and the count always move together; for example, with 5 checked, unchecking one
        // sets the count to 4 and reports 4.
        holder.checkbox.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                int id = v.getId();
                CheckBox cb = (CheckBox) v;

                if (thumbnailsselection.get(id))
                {
                    cb.setChecked(false);
                    thumbnailsselection.set(id, false);
                    mCheckedCount--;
                }
                else
                {
                    cb.setChecked(true);
                    thumbnailsselection.set(id, true);
                    mCheckedCount++;
                }
                
                
                checkedCountListerner.checkedCountChnaged(mCheckedCount);
            }
        });

        BitmapDrawable thumbImage = wallpaperImage.get(position);
        holder.imageview.setImageDrawable(thumbImage);
        // The checkbox is reset from the flags because a recycled row still shows the previous
        // row's state.
        holder.checkbox.setChecked(thumbnailsselection.get(position));
        holder.id = position;
        
        return rowView;
    }
    
    /**
     * Replaces only the drawable; the selection flag and the count stay as they were.
     */
    public void setImage(int index, BitmapDrawable newImage)
    {
        wallpaperImage.set(index, newImage);
        notifyDataSetChanged();
    }

    public void setCheckedCountListerner(MyPhotoList checkedCountListerner)
    {
        this.checkedCountListerner = checkedCountListerner;
    }

    public boolean isChecked(int position)
    {
        return thumbnailsselection.get(position);
    }
}
