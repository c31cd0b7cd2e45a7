/*
 * Binds a WXSearchEntity "location" onto a search-suggestion row made of a root RelativeLayout and
 * one size-limited text view. setVariable or setLocation stores the entity, sets dirty bit 0x1 and
 * asks for a rebind, while invalidateAll sets bit 0x2. executeBindings later takes and clears the
 * flags under the object lock. If either bit was set, it writes the city name as the text and a
 * "key;id" string as the text view's tag. The flags are only touched inside synchronized blocks,
 * so a setter call made during a binding pass sets bits for the next pass rather than being lost.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.search.entity.WXSearchEntity;

public class WxSearchRecommendItemBindingImpl extends WxSearchRecommendItemBinding  {

    /**
     * Null because the layout has no included layouts and no views that must be found by id alone,
     * so mapBindings locates every view through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Starts with every bit set, so hasPendingBindings is true before the first pass; bit 0x1
     * means the location changed and 0x2 means a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public WxSearchRecommendItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the size of the bindings array: index 0 is the root layout and index 1 is the text
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private WxSearchRecommendItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding marker tags, so the views do not keep them; the text view's tag is
        // reused later for the key;id string.
        this.mboundView0.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // Forces a first pass even if no location is ever set, so the text starts out bound to a
        // null city.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because a full rebind already covers any bits that were
                // pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the location id is accepted; the cast throws ClassCastException for a wrong type,
        // and other ids return false to tell the caller the variable is not in this layout.
        if (BR.location == variableId) {
            setLocation((WXSearchEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLocation(@Nullable WXSearchEntity Location) {
        this.mLocation = Location;
        synchronized(this) {
            // The dirty bit must be set before requestRebind so that the scheduled pass sees it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.location);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only setLocation and invalidateAll trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means bits set after this point survive for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String locationCity = null;
        java.lang.String JavaLangStringid = null;
        com.samsung.android.weather.app.search.entity.WXSearchEntity location = mLocation;
        java.lang.String JavaLangObjectid = null;
        java.lang.String locationIdReadLocationGetId = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null location the city, key and id all stay null.
                if (location != null) {
                    // read location.key
                    JavaLangObjectid = location.getKey();
                    // read location.cityName
                    java.lang.String locationCityReadLocationGetCity = location.getCityName();
                    // read location.id
                    locationIdReadLocationGetId = location.getId();

                    locationCity = locationCityReadLocationGetCity;
                }


                // read (location.key) + (";")
                java.lang.String locationKeyJavaLangStringKid = (JavaLangObjectid) + (";");
                // read ((location.key) + (";")) + (location.id)
                java.lang.String locationKeyJavaLangStringKidLocationId = (locationKeyJavaLangStringKid) + (locationIdReadLocationGetId);

                // Concatenation prints nulls literally: key "K1" with id "7" gives "K1;7", and a
                // null location gives "null;null".
                JavaLangStringid = locationKeyJavaLangStringKidLocationId;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, locationCity);
            this.text.setTag(JavaLangStringid);
        }
    }
}
