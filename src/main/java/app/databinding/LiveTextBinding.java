/*
 * Shows two values from a GoodsDetailViewModel in a LinearLayout with two TextViews:
 * getPriceDisplay goes to titleText and getSkuNameText goes to valueText. setViewModel, or
 * setVariable with id 3, stores the model and marks it dirty. executeBindings then reads both
 * LiveData sources, registers observers on them and writes their current values. A later LiveData
 * change comes back through onFieldChange, which sets only that source's bit, so the next pass
 * refreshes just the matching TextView.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import app.data.StringLiveData;
import app.goods.detail.GoodsDetailViewModel;

public class LiveTextBinding extends SettingItemBinding {
    
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    // dirty bits: 0x1 title data, 0x2 subtitle data, 0x4 view model, 0x8 full rebind
    public long mDirtyFlags = -1L;
    public LiveTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // All three views are found by their binding tags, because no ID table is set.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3 , sIncludes, sViewsWithIds));
        
    }
    public LiveTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-data slots: 0 for the price LiveData and 1 for the
        // getSkuNameText LiveData. These match updateLiveDataRegistration and onFieldChange below.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.containerLayout.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough for a full pass, because both update masks below (0xd and
                // 0xe) include it.
                mDirtyFlags = 0x8L;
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
        // 3 is the same id that setViewModel passes to notifyPropertyChanged. Any other id is
        // reported as not handled, and its value is ignored.
        if (3 == variableId) {
            setViewModel((GoodsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GoodsDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 is in both update masks, so a new model, including null, makes both texts be
            // re-read and rebound.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds whatever updateLiveDataRegistration(0, ...) last registered, and
                // slot 1 holds the slot-1 source. Each cast relies on that pairing.
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 1 :
                return onChangeSubtitle((StringLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> Title, int fieldId) {
        // fieldId 0 signals a change of the whole observed LiveData. Returning true asks the base
        // class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSubtitle(StringLiveData Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A change that arrives while the views
            // are being written then sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            androidx.lifecycle.LiveData<java.lang.CharSequence> viewModelPriceDisplay = null;
            GoodsDetailViewModel viewModel = this.viewModel;
            StringLiveData viewModelSkuNameState = null;
            java.lang.CharSequence viewModelSkuNameStateGetValue = null;
            java.lang.CharSequence viewModelPriceDisplayGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // Example: only the price LiveData fired, so the flags are 0x1. 0x1 & 0xd is
                // nonzero, so the price is re-read. 0x1 & 0xe is zero, so valueText is left alone.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                            // read viewModel.PriceDisplay
                            viewModelPriceDisplay = viewModel.getPriceDisplay();
                    }
                        // Registration runs even when the model is null; passing null drops the
                        // observer on any LiveData previously held in slot 0.
                        updateLiveDataRegistration(0, viewModelPriceDisplay);

                    if (viewModelPriceDisplay != null) {
                            // read viewModel.PriceDisplay.getValue()
                            viewModelPriceDisplayGetValue = viewModelPriceDisplay.getValue();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                            // read viewModel.SkuNameState
                            viewModelSkuNameState = viewModel.getSkuNameText();
                    }
                        updateLiveDataRegistration(1, viewModelSkuNameState);

                    if (viewModelSkuNameState != null) {
                            // read viewModel.SkuNameState.getValue()
                            viewModelSkuNameStateGetValue = viewModelSkuNameState.getValue();
                    }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null value, from a null model or a LiveData with no value yet, leaves titleText
            // without text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelPriceDisplayGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, viewModelSkuNameStateGetValue);
        }
    }
}
