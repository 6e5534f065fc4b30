/*
 * Binds a ConstraintLayout containing an NToolbar and a RecyclerView with ID list, and hands them
 * to AbstractToolbarRecyclerBinding as toolbar and list. There are no variables or observed data:
 * setVariable returns true for any id and ignores the value, and executeBindings merely resets the
 * dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.ixsalio.android.consumer.R;

public class ToolbarRecyclerSimpleBinding extends AbstractToolbarRecyclerBinding {
    
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        // The IDs map to indices 1 and 2 of the array that mapBindings fills. Index 0 is the root,
        // which gives the count of 3 below.
        sViewsWithIds.put(R.id.list, 2);
    }
    
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    
    public long mDirtyFlags = -1L;
    public ToolbarRecyclerSimpleBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3 , sIncludes, sViewsWithIds));
        
    }
    public ToolbarRecyclerSimpleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 reserves no LiveData or observable slots, matching onFieldChange, which handles
        // none.
        super(bindingComponent, root, 0
            , (com.ixsalio.android.consumer.widget.NToolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Calling setRootTag after clearing the inflation tag is what lets this binding be
        // retrieved from the root view.
        this.root.setTag(null);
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
