/*
 * Binds a LinearLayout root holding an NToolbar, a SwipeRefreshLayout and a RecyclerView, hands
 * the three views to RefreshListBinding4 and keeps the root. With no variables, setVariable
 * accepts and ignores every value, and a rebind does nothing but clear the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.ixsalio.android.consumer.R;

public class ToolbarRefreshListBinding extends RefreshListBinding4 {
    
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // Indices follow the IDs: toolbar 1, refresh_layout 2, list 3, leaving 0 for the root. The
        // count of 4 below must cover the highest index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.list, 3);
    }
    
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout root;
    
    public long mDirtyFlags = -1L;
    public ToolbarRefreshListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4 , sIncludes, sViewsWithIds));
        
    }
    public ToolbarRefreshListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views pass in index order 1, 2, 3. Each cast must match the view type the layout
        // declares at that ID, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (com.ixsalio.android.consumer.widget.NToolbar) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used here, so the initial -1 is replaced by 0x1 when the
                // constructor calls invalidateAll.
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
