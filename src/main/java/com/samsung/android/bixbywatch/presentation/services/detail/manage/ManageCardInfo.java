/*
 * Wraps the data set of one card, of any type, together with an optional LiveData background
 * color; both can be replaced after construction through their setters.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage;

import androidx.lifecycle.LiveData;

public class ManageCardInfo<T>
{
    /**
     * Stays null until setBackgroundColor is called.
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

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        ManageCardInfo item = (ManageCardInfo)obj;
        return true;
    }
}
