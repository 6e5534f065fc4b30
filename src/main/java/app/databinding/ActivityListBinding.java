/*
 * Wraps a layout whose root LinearLayout holds a header toolbar and a RecyclerView, with no
 * variables or observed fields to bind. The constructors look up the views, pass them to the
 * superclass and mark the binding dirty. executeBindings only clears that mark, so a rebind
 * changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityListBinding extends SimpleListBinding {
  /**
   * The include Layout Block is null.
   */
  @Nullable
  public static final IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers index the array that mapBindings fills; slot 0 is the root, so ids 1 and 2 need
    // an array of 3 entries.
    sViewsWithIds.put(app.R.id.header, 1);
    sViewsWithIds.put(app.R.id.rvList, 2);
  }

  /**
   * Starts at -1, with every bit set, but the constructor's invalidateAll replaces it with 1.
   */
  public long pendingFlags = -1;

  @NonNull
  public final LinearLayout rootLayout;

  public ActivityListBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
  }

  public ActivityListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable local fields are registered, so onFieldChange has nothing to map.
    super(bindingComponent, root, 0
        , (com.ixsalio.android.consumer.widget.NToolbar) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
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

  /**
   * This layout has no variable; every id is ignored and the call still returns true.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
      pendingFlags = 0;
    }
  }
}
