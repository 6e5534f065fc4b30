/*
 * Binds an area-picker layout that has no data variables. The constructor has ViewDataBinding find
 * the cancel and OK texts and the AreaPicker, passes them to AreaPickerBinding, and marks one
 * dirty bit. A rebind only clears that bit, because no view takes a bound value.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.ixsalio.android.consumer.R;

public class AreaPickerBinding2 extends AreaPickerBinding {
    
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // Each ID maps to the index its view gets in the array that mapBindings fills; index 0 is
        // kept for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_cancel, 1);
        sViewsWithIds.put(R.id.tv_ok, 2);
        sViewsWithIds.put(R.id.picker_view, 3);
    }
    
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    
    public long mDirtyFlags = -1L;
    public AreaPickerBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The count 4 is the root plus the three IDs registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4 , sIncludes, sViewsWithIds));
        
    }
    public AreaPickerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views reach the superclass in its parameter order, not index order: the picker at index
        // 3 comes first, then cancel (1) and OK (2).
        super(bindingComponent, root, 0
            , (com.ixsalio.android.consumer.widget.picker.AreaPicker) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Clearing the root's inflation tag and then tagging the root with this binding lets the
        // binding be looked up from its root view later.
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        
        return true;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
