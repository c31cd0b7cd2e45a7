/*
 * Pairs a card's data set of any type with an optional observable background color, and gives both
 * fields value equality and matching hash codes.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage;

import androidx.lifecycle.LiveData;

import java.util.Objects;

public class ManageCardInfo<T>
{
    /**
     * Stays null until setBackgroundColor is called; equals and hashCode accept null here.
     */
    private LiveData<Integer> backgroundColor;

    private T dataSet;

    public ManageCardInfo(T dataSet)
    {
        this.dataSet = dataSet;
    }

    public void setDataSet(T dataSet)
    {
        this.dataSet = dataSet;
    }

    public T getDataSet()
    {
        return this.dataSet;
    }

    public void setBackgroundColor(LiveData<Integer> backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public LiveData<Integer> getBackgroundColor()
    {
        return this.backgroundColor;
    }

    /**
     * Two card infos compare equal when they hold equal data sets and the same background color.
     */
    @Override
    public boolean equals(Object obj)
    {
        // The raw instanceof check ignores the type argument, so cards with different T still
        // compare equal when their data sets are equal.
        if (!(obj instanceof ManageCardInfo))
        {
            return false;
        }
        ManageCardInfo item = (ManageCardInfo)obj;
        return Objects.equals(dataSet, item.dataSet) && Objects.equals(backgroundColor, item.backgroundColor);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal cards hash alike; calling either
        // setter can change the hash.
        return Objects.hash(dataSet, backgroundColor);
    }
}
