/*
 * Concrete binding for a FrameLayout-rooted layout holding a swipe-refresh container and a list,
 * with no variables and no observed fields. mapBindings fills three slots from the id table. The
 * array constructor hands slots 1 and 2 to the parent and keeps slot 0 as the root. invalidateAll
 * requests a rebind, which executeBindings answers by clearing the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SwipeListBindingImpl extends SwipeListBinding {
  /**
   * Starts with every bit set; invalidateAll sets it to 0x1 and executeBindings sets it to 0, each
   * under the lock on this.
   */
  public long mDirtyFlags = -1L;

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  @NonNull
  public final FrameLayout rootLayout;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.refresh_layout, 1);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.recycler_view, 2);
  }

  public SwipeListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots are used: 0 for the root, 1 for refresh_layout and 2 for recycler_view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public SwipeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]), ((androidx.recyclerview.widget.RecyclerView) bindings[2]));
    this.rootLayout = ((android.widget.FrameLayout) bindings[0]);
    this.rootLayout.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
