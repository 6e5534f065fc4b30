/*
 * Ties the visibility of the more image to the loading LiveData of a HomeViewModel: the image is
 * visible while loading holds true and invisible otherwise. setViewModel and the LiveData callback
 * OR bits into mDirtyFlags and request a rebind. executeBindings snapshots and clears the bits,
 * rereads the LiveData and applies the result. Bit 0x1 marks a loading change, 0x2 a new view
 * model and 0x8 a full invalidation; mask 0xb tests all three.
 */
package app.databinding;

import com.ixsalio.android.consumer.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cart.HomeStoreViewModel;
import app.cart.HomeViewModel;
import app.data.BooleanLiveData;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;

public class StatusListBindingImpl extends StatusListBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // view ids mapped to their binding indexes
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Ids map to slots 2 to 9 of the 10-slot array; slot 0 is the root ConstraintLayout and slot 1
    // is the more image, taken by index.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.divider, 2);
    sViewsWithIds.put(R.id.status_bar_space, 3);
    sViewsWithIds.put(R.id.fake_status_bar, 4);
    sViewsWithIds.put(R.id.tv_search, 5);
    sViewsWithIds.put(R.id.share_image, 6);
    sViewsWithIds.put(R.id.refresh_layout, 7);
    sViewsWithIds.put(R.id.rv_list_2, 8);
    sViewsWithIds.put(R.id.back_image, 9);
  }
  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  // State Backing Field
  public long mDirtyFlags = -1L;

  public StatusListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public StatusListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1: only slot 0, the loading LiveData, is observed. The FakeStatusBar in
    // slot 4 is passed to the parent as toolbar.
    super(bindingComponent, root, 1, (FakeStatusBar) bindings[4], (View) bindings[3],
        (View) bindings[2], (ImageView) bindings[9], (ImageView) bindings[6], (ImageView) bindings[1],
        (SwipeRefreshLayout) bindings[7], (RecyclerView) bindings[8], (TextView) bindings[5]);
    // Clears the tags of the two views taken by index, the more image and the root.
    this.moreImage.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 alone matches mask 0xb, so the first pass reads loading even when no view model is
      // set.
      mDirtyFlags = 0x8L;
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
    boolean variableSet = true;
    // Id 2 sets the view model and id 3 the event handler; any other id returns false.
    if (2 == variableId) {
      setViewModel((HomeViewModel) variable);
    } else if (3 == variableId) {
      setEventHandler((HomeStoreViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HomeViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // Bit 0x2 forces loading to be reread from the new view model and moves the observer to its
      // LiveData.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setEventHandler(@Nullable HomeStoreViewModel EventHandler) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only registered LiveData; any other slot returns false, so no rebind follows.
    switch (localFieldId) {
      case 0:
        return onStateChanged((BooleanLiveData) object, fieldId);
    }
    return false;
  }

  public final boolean onStateChanged(BooleanLiveData BooleanLiveData, int fieldId) {
    // Only fieldId 0, a change of the whole value, sets bit 0x1 and asks for a rebind.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing under the lock means a change that arrives mid-bind sets fresh bits and
    // gets its own pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelStateViewVisibleViewInvisible = 0;
    Boolean viewModelStateGetValue = null;
    HomeViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0xbL) != 0) {
      BooleanLiveData viewModelState = null;

      if (viewModel != null) {
        // read viewModel.loading
        viewModelState = viewModel.getLoading();
      }
      // Binds slot 0 to the current LiveData; null, when no view model is set, drops the earlier
      // observer.
      updateLiveDataRegistration(0, viewModelState);

      if (viewModelState != null) {
        viewModelStateGetValue = viewModelState.getValue();
      }
      // safeUnbox maps null to false, so a missing view model or value hides the image.
      boolean viewModelStateBoolean = ViewDataBinding.safeUnbox(viewModelStateGetValue);
      if ((dirtyFlags & 0xbL) != 0) {
        if (viewModelStateBoolean) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }

      // INVISIBLE rather than GONE, so the image keeps its space in the layout when loading is
      // false.
      viewModelStateViewVisibleViewInvisible = viewModelStateBoolean ? View.VISIBLE : View.INVISIBLE;
    }
    if ((dirtyFlags & 0xbL) != 0) {
      this.moreImage.setVisibility(viewModelStateViewVisibleViewInvisible);
    }
  }
}
