/*
 * Builds TabPagerBinding2 from a LinearLayout root with four child views that have ids, and has no
 * data to bind. The dirty flag only tracks whether a rebind was requested; executeBindings clears
 * it without touching any view.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixsalio.android.consumer.widget.NToolbar;

import github.xuqk.kdtablayout.KDTabLayout;

public class TabPagerBindingImpl extends TabPagerBinding2 {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // view ids mapped to their binding indexes
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Ids fill slots 1 to 4 of the 5-slot array; slot 0 is the root LinearLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.tab_layout, 3);
    sViewsWithIds.put(R.id.view_pager, 4);
  }

  // views
  @NonNull
  public final LinearLayout mboundView0;

  // State Backing Field
  public long mDirtyFlags = -1L;

  public TabPagerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public TabPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, then slots 1 to 4 are cast in the same order as the parent's
    // parameters.
    super(bindingComponent, root, 0, (NToolbar) bindings[1],
        (ImageView) bindings[2], (KDTabLayout) bindings[3], (ViewPager) bindings[4]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports every variable id as set even though none is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flag is the whole pass, so hasPendingBindings returns false afterwards.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
