/*
 * Concrete binding for a LinearLayout page with a toolbar and a list, with no variables and no
 * observed fields. mapBindings fills three slots from the id table. Slots 1 and 2 go to the parent
 * as toolbar and list, and slot 0 becomes the root. invalidateAll requests a rebind whose
 * executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ToolbarListBindingImpl extends ToolbarListBinding {
  /**
   * Starts with all bits set; invalidateAll sets it to 0x1 and executeBindings sets it to 0, each
   * under the lock on this.
   */
  public long mDirtyFlags = -1L;

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  @NonNull
  public final LinearLayout rootLayout;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.toolbar, 1);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.recycler_view, 2);
  }

  public ToolbarListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots are used: 0 for the root, 1 for the toolbar and 2 for the recycler view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public ToolbarListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, ((com.ixsalio.android.consumer.widget.NToolbar) bindings[1]), ((androidx.recyclerview.widget.RecyclerView) bindings[2]));
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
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
    // Every variable id is reported as accepted, though this layout stores no variable.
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
