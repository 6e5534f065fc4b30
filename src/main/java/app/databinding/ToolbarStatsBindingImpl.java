/*
 * Concrete binding for a ConstraintLayout stats page, with no variables and no observed fields.
 * mapBindings fills six slots from the id table. The array constructor passes them to the parent
 * in its argument order and keeps slot 0 as the root. invalidateAll then requests a rebind that
 * executeBindings answers by clearing the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ToolbarStatsBindingImpl extends ToolbarStatsBinding {
  /**
   * Every bit is set at first; invalidateAll narrows it to 0x1 and executeBindings clears it, both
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
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.stats_container, 2);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.count_text, 3);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.recycler_view, 4);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.title_text, 5);
  }

  public ToolbarStatsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots are used: 0 root, 1 toolbar, 2 stats_container, 3 count_text, 4 recycler_view, 5
    // title_text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ToolbarStatsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Title and count are both TextViews, so passing slots 5 and 3 in the wrong order would
    // compile yet show each value in the other view.
    super(bindingComponent, root, 0, ((com.ixsalio.android.consumer.widget.NToolbar) bindings[1]), ((android.widget.LinearLayout) bindings[2]), ((androidx.recyclerview.widget.RecyclerView) bindings[4]), ((android.widget.TextView) bindings[5]), ((android.widget.TextView) bindings[3]));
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
