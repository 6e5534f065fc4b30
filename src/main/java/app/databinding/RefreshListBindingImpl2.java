/*
 * Concrete binding for the refresh-list layout, with no variables and no observed fields. The view
 * constructor asks mapBindings for five slots using the id table below. The array constructor
 * casts those slots to the views the parent expects and keeps slot 0 as the root. invalidateAll
 * then schedules a rebind whose executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RefreshListBindingImpl2 extends RefreshListBinding3 {
  /**
   * All bits are set at construction, so hasPendingBindings is true until invalidateAll narrows
   * the value to 0x1; it is guarded by the lock on this.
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
    // Each entry sends a view id to its slot in the bindings array; slot 0 is left for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.fake_status_bar, 1);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.toolbar, 2);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.refresh_layout, 3);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.recycler_view, 4);
  }

  public RefreshListBindingImpl2(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public RefreshListBindingImpl2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order is 1 status bar, 2 toolbar typed as a TextView, 3 refresh layout and 4 recycler
    // view; a view of another type under one of these ids would fail the cast here.
    super(bindingComponent, root, 0, ((com.solbebex.baselib.widget.dialog.FakeStatusBar) bindings[1]), ((android.widget.TextView) bindings[2]), ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]), ((androidx.recyclerview.widget.RecyclerView) bindings[4]));
    this.rootLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
    // Clears the root layout's view tag before setRootTag attaches this binding to the root view.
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
