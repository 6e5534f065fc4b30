/*
 * Wraps a layout of a header toolbar, a SwipeRefreshLayout and a RecyclerView inside a root
 * LinearLayout, with nothing to bind. Construction finds the views, hands them to the superclass
 * and marks the binding dirty; executeBindings only clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityRefreshListBinding extends ListRefreshBinding {
  /**
   * The include Layout Block is null.
   */
  @Nullable
  public static final IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root, so ids 1 to 3 need a bindings array of 4 entries.
    sViewsWithIds.put(app.R.id.header, 1);
    sViewsWithIds.put(app.R.id.refresh, 2);
    sViewsWithIds.put(app.R.id.recycler, 3);
  }

  /**
   * Holds -1 until the constructor's invalidateAll sets it to 1; any non-zero value makes
   * hasPendingBindings return true.
   */
  public long pendingFlags = -1;

  @NonNull
  public final LinearLayout rootLayout;

  public ActivityRefreshListBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
  }

  public ActivityRefreshListBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.ixsalio.android.consumer.widget.NToolbar) bindings[1]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        pendingFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (pendingFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  /**
   * With zero local fields registered, no change notification is mapped to a view.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      pendingFlags = 0;
    }
  }
}
