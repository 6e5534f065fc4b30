/*
 * Keeps a cart list screen in step with its CartViewModel. The edit-mode LiveData shows or hides
 * the container, empty layout, title and action text, and switches the empty text's label. The
 * all-selected LiveData picks the check icon on the image in slot 4. Setters and LiveData
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits and recomputes only the affected groups: 0x1 means all-selected changed, 0x2
 * edit mode changed, 0x4 a new view model, 0x8 a full invalidation.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cart.CartViewModel;
import app.data.BooleanLiveData;

import com.ixsalio.android.consumer.R;
import com.ixsalio.android.consumer.widget.NToolbar;

public class RefreshListBindingImpl extends RefreshListBinding2 {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // view ids mapped to their binding indexes
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Views with ids take slots 7 to 10 of the 11-slot bindings array. Slots 0 to 6 go to the root
    // and the other views the constructor reads by index.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 7);
    sViewsWithIds.put(R.id.refresh_layout, 8);
    sViewsWithIds.put(R.id.recycler_view, 9);
    sViewsWithIds.put(R.id.divider, 10);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;
  /**
   * The image in slot 4 only receives the checked or unchecked drawable; the parent class has no
   * field for it.
   */
  @NonNull
  public final ImageView mboundView4;

  // State Backing Field
  public long mDirtyFlags = -1L;

  public RefreshListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Fills an array of 11 slots (highest index 10) before the second constructor casts each slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  public RefreshListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the number of observed LiveData slots: 0 for allSelected, 1 for editMode. Each cast
    // index must match the view that mapBindings placed in that slot.
    super(bindingComponent, root, 2, (NToolbar) bindings[7],
        (ConstraintLayout) bindings[2], (View) bindings[10],
        (LinearLayout) bindings[3],
        (SwipeRefreshLayout) bindings[8],
        (RecyclerView) bindings[9],
        (TextView) bindings[5], (TextView) bindings[1],
        (TextView) bindings[6]);
    // Clears the tag of every view captured by index; the root gets its own tag through setRootTag
    // below.
    this.container.setTag(null);
    this.emptyLayout.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (ImageView) bindings[4];
    this.mboundView4.setTag(null);
    this.titleText.setTag(null);
    this.emptyText.setTag(null);
    this.actionText.setTag(null);
    setRootTag(root);
    // Starts with a full invalidation, so the first executeBindings fills every view even before a
    // view model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 alone satisfies both the 0xd and 0xe masks in executeBindings, so every view group is
      // recomputed. It replaces pending bits rather than ORing, and 0x8 already covers the
      // narrower ones.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any leftover bit from a setter or LiveData callback means executeBindings has not consumed
      // it yet; the initial -1 also counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 3, the view model, is accepted; any other id returns false so the caller
    // knows this layout lacks it.
    if (3 == variableId) {
      setViewModel((CartViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CartViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // Bit 0x4 makes both the icon group and the edit-mode group reread LiveData from the new
      // view model and re-register their observers on it.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the allSelected
    // LiveData, 1 is editMode.
    switch (localFieldId) {
      case 0:
        return onIconChanged((BooleanLiveData) object, fieldId);
      case 1:
        return onTextChanged((BooleanLiveData) object, fieldId);
    }
    return false;
  }

  public final boolean onIconChanged(BooleanLiveData BooleanLiveData, int fieldId) {
    // fieldId 0 signals a change of the whole LiveData value, and returning true tells the base
    // class to schedule a rebind. Any other id is ignored.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onTextChanged(BooleanLiveData BooleanLiveData, int fieldId) {
    // Same rule as onIconChanged, but sets bit 0x2 so only the edit-mode views are redone.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a change that lands while views are updating sets
    // fresh bits and triggers another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean iconAllSelect = false;
    int viewModelIsEditModeViewGoneViewVisible = 0;
    Drawable viewModelAllSelectedIsTrueMboundView4AndroidDrawableImAllSel = null;
    boolean viewModelIsEditMode = false;
    String viewModelIsEditModeEmptyTextAndroidStringEmptyCreAllEmptyTextAndroidStringEmpty = null;
    Boolean viewModelAllSelectedGetValue = null;
    CartViewModel viewModel = mViewModel;
    Boolean viewModelIsEditModeGetValue = null;

    if ((dirtyFlags & 0xfL) != 0) {

      // 0xd covers 0x1, 0x4 and 0x8: an allSelected change, a new view model or a full
      // invalidation.
      if ((dirtyFlags & 0xdL) != 0) {
        BooleanLiveData viewModelAllSelected = null;

        if (viewModel != null) {
          // read viewModel.allSelected
          viewModelAllSelected = viewModel.getAllSelected();
        }
        // Registers an observer on the current LiveData in slot 0; passing null when there is no
        // view model drops any earlier registration.
        updateLiveDataRegistration(0, viewModelAllSelected);

        if (viewModelAllSelected != null) {
          viewModelAllSelectedGetValue = viewModelAllSelected.getValue();
        }
        // safeUnbox turns null into false, so with no view model or no value yet the unchecked
        // icon is shown.
        iconAllSelect = ViewDataBinding.safeUnbox(viewModelAllSelectedGetValue);
        if ((dirtyFlags & 0xdL) != 0) {
          if (iconAllSelect) {
            dirtyFlags |= 0x200L;
          } else {
            dirtyFlags |= 0x100L;
          }
        }
        viewModelAllSelectedIsTrueMboundView4AndroidDrawableImAllSel = iconAllSelect ? AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.app_ic_checked_20) : AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.app_ic_check_not_20);
      }

      // 0xe covers 0x2, 0x4 and 0x8: an editMode change, a new view model or a full invalidation.
      if ((dirtyFlags & 0xeL) != 0) {
        BooleanLiveData viewModelEditMode = null;

        if (viewModel != null) {
          // read viewModel.editMode
          viewModelEditMode = viewModel.getEditMode();
        }
        updateLiveDataRegistration(1, viewModelEditMode);

        if (viewModelEditMode != null) {
          viewModelIsEditModeGetValue = viewModelEditMode.getValue();
        }
        viewModelIsEditMode = ViewDataBinding.safeUnbox(viewModelIsEditModeGetValue);
        if ((dirtyFlags & 0xeL) != 0) {
          if (viewModelIsEditMode) {
            dirtyFlags |= 0x20L | 0x80L;
          } else {
            dirtyFlags |= 0x10L | 0x40L;
          }
        }

        // Example: editMode true gives the edit-done label and VISIBLE. false or null gives the
        // edit label and GONE, which also removes those views from layout.
        if (viewModelIsEditMode) {
          viewModelIsEditModeEmptyTextAndroidStringEmptyCreAllEmptyTextAndroidStringEmpty = emptyText.getResources().getString(R.string.app_cart_edit_done);
        } else {
          viewModelIsEditModeEmptyTextAndroidStringEmptyCreAllEmptyTextAndroidStringEmpty = emptyText.getResources().getString(R.string.app_cart_edit);
        }
        viewModelIsEditModeViewGoneViewVisible = viewModelIsEditMode ? View.VISIBLE : View.GONE;
      }
    }

    // Views are written only after all values are computed, and only for groups whose bits were
    // set.
    if ((dirtyFlags & 0xeL) != 0) {
      this.container.setVisibility(viewModelIsEditModeViewGoneViewVisible);
      this.emptyLayout.setVisibility(viewModelIsEditModeViewGoneViewVisible);
      this.titleText.setVisibility(viewModelIsEditModeViewGoneViewVisible);
      TextViewBindingAdapter.setText(this.emptyText, viewModelIsEditModeEmptyTextAndroidStringEmptyCreAllEmptyTextAndroidStringEmpty);
      this.actionText.setVisibility(viewModelIsEditModeViewGoneViewVisible);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.mboundView4, viewModelAllSelectedIsTrueMboundView4AndroidDrawableImAllSel);
    }
  }
}
