/*
 * Wraps a store home layout: a root ConstraintLayout with a header toolbar, a title, an action
 * bar, contact, collect and cart controls, a SwipeRefreshLayout and a RecyclerView. It declares no
 * variables or observed fields. Construction only locates the views, passes them to the superclass
 * and marks the binding dirty, and executeBindings simply clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ActivityStoreHomeBinding extends ProfileHeaderBinding {
  /**
   * The include Layout Block is null.
   */
  @Nullable
  public static final IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers index the array from mapBindings; with the root at 0 and ids up to 9, the array
    // holds 10 entries.
    sViewsWithIds.put(app.R.id.header, 1);
    sViewsWithIds.put(app.R.id.tvTitle, 2);
    sViewsWithIds.put(app.R.id.headerActionBar, 3);
    sViewsWithIds.put(app.R.id.headerControlLeft, 4);
    sViewsWithIds.put(app.R.id.btnContact, 5);
    sViewsWithIds.put(app.R.id.btnCollect, 6);
    sViewsWithIds.put(app.R.id.btnCart, 7);
    sViewsWithIds.put(app.R.id.refresh, 8);
    sViewsWithIds.put(app.R.id.rvList, 9);
  }

  public long pendingFlags = -1;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ActivityStoreHomeBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, sViewsWithIds));
  }

  public ActivityStoreHomeBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes the views in its own parameter order, not slot order (slot 7 comes
    // before slot 6, for example), so reordering a cast here would hand the wrong view to a field.
    super(bindingComponent, root, 0
        , (com.ixsalio.android.consumer.widget.NToolbar) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value makes hasPendingBindings report true until executeBindings clears it.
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
