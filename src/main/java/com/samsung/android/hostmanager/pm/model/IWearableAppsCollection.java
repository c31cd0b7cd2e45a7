/*
 * Collection of wearable applications that can be iterated and looked up or removed either by
 * package name or by position.
 */
package com.samsung.android.hostmanager.pm.model;

public interface IWearableAppsCollection extends Iterable<IWearableApplication>{
    public void add(IWearableApplication application);
    public boolean remove(IWearableApplication application);
    public int size();
    public IWearableApplication get(String packagename);
    public IWearableApplication get(int index);
    public boolean remove(String packagename);
}
