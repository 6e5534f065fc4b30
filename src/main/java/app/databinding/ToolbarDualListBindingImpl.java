/*
 * Concrete binding for a ConstraintLayout page with a toolbar, an empty view and two lists, with
 * no variables and no observed fields. mapBindings fills five slots from the id table. The array
 * constructor reorders them into the parent's argument order and keeps slot 0 as the root. The
 * rebind that invalidateAll requests only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ToolbarDualListBindingImpl extends ToolbarDualListBinding {
  /**
   * Every bit is set at first; invalidateAll narrows it to 0x1 and executeBindings clears it, each
   * under the lock on this.
   */
  public long mDirtyFlags = -1L;

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  @NonNull
  public final ConstraintLayout rootLayout;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.toolbar, 1);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.empty_view, 2);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.recycler_one, 3);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.recycler_two, 4);
  }

  public ToolbarDualListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public ToolbarDualListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots do not follow argument order: the parent takes toolbar, first list, second list
    // and empty view, so this passes slots 1, 3, 4 and 2. Swapping the two list slots would still
    // compile but would attach each field to the other list.
    super(bindingComponent, root, 0, ((com.ixsalio.android.consumer.widget.NToolbar) bindings[1]), ((androidx.recyclerview.widget.RecyclerView) bindings[3]), ((androidx.recyclerview.widget.RecyclerView) bindings[4]), ((android.view.View) bindings[2]));
    this.rootLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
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
