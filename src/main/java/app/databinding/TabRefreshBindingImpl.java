/*
 * Binds a PromotionViewModel's loading flag to the visibility of two lists: the draggable list is
 * shown when the flag is true and the plain list otherwise. Setting the model, or a change in the
 * observed flag, sets a dirty bit and requests a rebind. executeBindings snapshots and clears the
 * bits, re-reads the flag, re-registers the observer in field slot 0 and applies both
 * visibilities. The dirty bits are 0x1 for a flag value change, 0x2 for a replaced model and 0x4
 * for full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.data.BooleanLiveData;
import app.common.BindingAdapters;
import promotion.PromotionViewModel;

public class TabRefreshBindingImpl extends TabRefreshBinding {
  /**
   * Every bit is set at first; the constructor's invalidateAll then replaces the value with 0x4,
   * always under the lock on this.
   */
  public long mDirtyFlags = -1L;

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  public TabRefreshBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots are used, but only slots 3 and 4 come from the id table; the refresh layout,
    // plain list and draggable list in slots 0 to 2 are resolved by mapBindings from the layout's
    // binding tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.dev_action_layout, 3);
    sViewsWithIds.put(com.ixsalio.android.consumer.R.id.tab_layout, 4);
  }


  public TabRefreshBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves the single observer slot, id 0, that holds the loading
    // flag LiveData. Slot 0 is both the root and the refresh layout.
    super(bindingComponent, root, 1, ((android.widget.FrameLayout) bindings[3]), ((com.ixsalio.android.consumer.widget.KDSwipeRefreshLayout) bindings[0]), ((com.ixsalio.android.consumer.widget.DraggableRecyclerView) bindings[2]), ((androidx.recyclerview.widget.RecyclerView) bindings[1]), ((github.xuqk.kdtablayout.KDTabLayout) bindings[4]));
    // Clears the tags on the three tag-mapped views; the tab and dev layouts, found by id, keep
    // theirs.
    this.refreshLayout.setTag(null);
    this.draggableList.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns rather than ORs, but executeBindings tests all three bits together under mask
      // 0x7, so any pending bit still leads to a full rebind.
      mDirtyFlags = 0x4L;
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
    // 3 is the generated variable id of viewModel
    if (3 == variableId) {
      setViewModel((promotion.PromotionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable promotion.PromotionViewModel ViewModel) {
    // Stored outside the lock; the 0x2 bit set next makes the following executeBindings read this
    // value.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Notifies listeners of property id 3, the view model, before scheduling executeBindings.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the loading flag registered in executeBindings; every other slot reports no
        // change.
        return onChangeViewModelLoadingFlagLiveData((app.data.BooleanLiveData) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeViewModelLoadingFlagLiveData(app.data.BooleanLiveData ViewModelLoadingFlag, int fieldId) {
    // Id 0 reports a change of the LiveData's whole value; returning true tells the caller that a
    // rebind is needed.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a change that arrives during the pass
      // sets fresh bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PromotionViewModel viewModel = mViewModel;

    boolean viewModelNotLoading = false;
    boolean viewModelLoading = false;
    java.lang.Boolean viewModelLoadingFlagLiveDataValue = null;
    BooleanLiveData viewModelLoadingFlag = null;

    if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelLoadingFlag = viewModel.getLoadingFlag();
                }
                // Runs even when the flag is null, which drops any observer left on a previous
                // model's LiveData.
                updateLiveDataRegistration(0, viewModelLoadingFlag);

                if (viewModelLoadingFlag != null) {
                    viewModelLoadingFlagLiveDataValue = viewModelLoadingFlag.getValue();
                }

                // safeUnbox turns a null flag into false. So with no view model or no value, the
                // plain list shows and the draggable list is hidden.
                viewModelLoading = ViewDataBinding.safeUnbox(viewModelLoadingFlagLiveDataValue);
                // For example, a value of Boolean.TRUE gives loading true and notLoading false, so
                // draggableList is shown and recyclerView is hidden.
                viewModelNotLoading = ViewDataBinding.safeUnbox(Boolean.valueOf(!viewModelLoading));
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The two lists always receive opposite values: the flag is set while the page shows the
      // full-reduction grid (draggableList), and cleared for the section list (recyclerView).
      BindingAdapters.setVisible(this.draggableList, viewModelLoading);
      BindingAdapters.setVisible(this.recyclerView, viewModelNotLoading);
    }
  }
}
