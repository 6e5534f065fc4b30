/*
 * Binds the refund message layout onto ToolbarPagerBinding with no data. The public constructor
 * maps three slots; the private one passes the toolbar (slot 1) and list (slot 2) to the base
 * constructor with zero observable slots, keeps the root from slot 0 and schedules a first pass.
 * executeBindings only clears the dirty flags, so after that pass hasPendingBindings is false
 * until invalidateAll runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.R;

/**
 * Binding for app_fragment_my_refund_msg (the refund messages):
 * ToolbarPagerBinding's views with ids; no bound variables, so nothing is observed or written.
 */
public class FragmentMyRefundMsgBinding extends ToolbarPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        // Index 2 is the last slot; it and the count of 3 must change together.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentMyRefundMsgBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at index 0 and the id-mapped views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentMyRefundMsgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go by position into ToolbarPagerBinding's constructor: the toolbar first, then the
        // recycler view.
        super(bindingComponent, root, 0,
                (com.ixsalio.android.consumer.widget.NToolbar) bindings[1],
                (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id: no variables are declared here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
