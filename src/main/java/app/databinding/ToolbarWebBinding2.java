/*
 * Binds a layout with a toolbar and a SimpleWebView in a LinearLayout root; the constructor finds
 * the views and passes them to ToolbarWebBinding. The layout has no variables or observed data, so
 * a binding pass only resets mDirtyFlags, which invalidateAll, executeBindings and
 * hasPendingBindings share under a lock on this binding.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.widget.NToolbar;
import com.ixsalio.android.consumer.widget.SimpleWebView;

public class ToolbarWebBinding2 extends ToolbarWebBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;

    public ToolbarWebBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at 0, the toolbar at 1 and the web view at 2, as listed in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root, 3, sIncludes, sViewsWithIds));
    }

    public ToolbarWebBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots are reserved, matching an onFieldChange that handles none.
        super(bindingComponent, root, 0, (NToolbar) bindings[1], (SimpleWebView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets 0x1L and requests the first pass, which only clears the flags.
        invalidateAll();
    }




    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
            }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true between invalidateAll and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
