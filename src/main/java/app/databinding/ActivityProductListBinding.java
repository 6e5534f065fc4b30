/*
 * Binds a product list screen to a PromotionDetailViewModel: sort buttons, price and search
 * inputs, a filter panel and result texts. Setting the view model, or a change in any of its three
 * observed LiveData values, ORs a bit into pendingFlags and requests a rebind. executeBindings
 * takes and clears those bits under the lock, reads only the values whose masks match and writes
 * only the affected views. The bits are 0x1 for the price text LiveData, 0x2 for the load state,
 * 0x4 for the discount text, 0x8 when the view model is replaced and 0x10 for full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ActivityProductListBinding extends OrderListBinding {
  /**
   * The include Layout Block is null.
   */
  @Nullable
  public static final IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 5 are the views written by bindings and are found by their tags rather than by
    // id; with the root at 0 and ids up to 20, the array needs 21 entries.
    sViewsWithIds.put(app.R.id.header, 6);
    sViewsWithIds.put(app.R.id.toolbar, 7);
    sViewsWithIds.put(app.R.id.btnFilter, 8);
    sViewsWithIds.put(app.R.id.btnIntegrate, 9);
    sViewsWithIds.put(app.R.id.btnPrice, 10);
    sViewsWithIds.put(app.R.id.refresh, 11);
    sViewsWithIds.put(app.R.id.recycler, 12);
    sViewsWithIds.put(app.R.id.sortLayout, 13);
    sViewsWithIds.put(app.R.id.sortResult, 14);
    sViewsWithIds.put(app.R.id.resultControl, 15);
    sViewsWithIds.put(app.R.id.sortValue, 16);
    sViewsWithIds.put(app.R.id.panel, 17);
    sViewsWithIds.put(app.R.id.toggleFilter, 18);
    sViewsWithIds.put(app.R.id.reset, 19);
    sViewsWithIds.put(app.R.id.confirm, 20);
  }

  /**
   * Starts at -1, with every bit set, until the constructor's invalidateAll replaces it with 0x10.
   */
  public long pendingFlags = -1;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ActivityProductListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includes, sViewsWithIds));
  }

  public ActivityProductListBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The count of 3 local fields matches the updateLiveDataRegistration indices below: 0 is the
    // price text, 1 the load state and 2 the discount text.
    super(bindingComponent, root, 3
        , (com.ixsalio.android.consumer.widget.NToolbar) bindings[6]
        , (com.ixsalio.android.consumer.widget.button.FilterSortButton) bindings[10]
        , (com.ixsalio.android.consumer.widget.button.IntegrateSortButton) bindings[8]
        , (com.ixsalio.android.consumer.widget.button.PriceSortButton) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (android.widget.EditText) bindings[5]
        , (android.widget.EditText) bindings[4]
        , (View) bindings[17]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
        , (androidx.recyclerview.widget.RecyclerView) bindings[12]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[7]
        , (View) bindings[20]);
    // Only the views that executeBindings writes, plus the root below, have their lookup tags
    // cleared.
    this.searchInput.setTag(null);
    this.priceInput.setTag(null);
    this.emptyContainer.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.totalText.setTag(null);
    this.resultText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The flags are assigned here, not ORed; 0x10 is inside every mask in executeBindings, so
        // this bit alone refreshes all views.
        pendingFlags = 16;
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
    // Id 3 is the view model; any other id is reported as not set.
    if (3 == variableId) {
      setViewModel((app.promotion.PromotionDetailViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable app.promotion.PromotionDetailViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x8 is inside every view-model mask, so a new view model rereads all values and
      // re-registers all three LiveData observers.
      pendingFlags |= 0x8L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the index passed to updateLiveDataRegistration; each handler reacts only
    // when fieldId is 0 and then sets its own bit.
    switch (localFieldId) {
      case 0 :
        return onKeywordChanged((app.data.StringLiveData) object, fieldId);
      case 1 :
        return onBooleanChanged((app.data.BooleanLiveData) object, fieldId);
      case 2 :
        return onSpannedChanged((androidx.lifecycle.MutableLiveData<android.text.Spanned>) object, fieldId);
    }
    return false;
  }
  public final boolean onKeywordChanged(app.data.StringLiveData ViewModelKeyword, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        pendingFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onBooleanChanged(app.data.BooleanLiveData ViewModelLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        pendingFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onSpannedChanged(androidx.lifecycle.MutableLiveData<android.text.Spanned> ViewModelResult, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        pendingFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change that arrives during this pass sets
      // fresh bits for the next pass instead of being lost.
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    java.lang.String viewModelKeywordGetValue = null;
    boolean notLoading = false;
    android.text.Spanned viewModelResultGetValue = null;
    java.lang.String viewModelPriceMinGetValue = null;
    app.data.StringLiveData viewModelKeyword = null;
    app.promotion.PromotionDetailViewModel viewModel = mViewModel;
    java.lang.String viewModelPriceMaxGetValue = null;
    app.data.BooleanLiveData viewModelLoading = null;
    androidx.lifecycle.MutableLiveData<android.text.Spanned> viewModelResult = null;
    java.lang.Boolean viewModelLoadingGetValue = null;

    // Example: if only the load state changes, dirtyFlags is 0x2. Then 0x1f and 0x1a match but
    // 0x19, 0x18 and 0x1c do not, so only the loading value is read and only emptyContainer is
    // updated.
    if ((dirtyFlags & 0x1fL) != 0) {
        if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel.getKeyword()
                viewModelKeyword = ((viewModel) != null) ? viewModel.getPriceText() : null;
                // Registering under index 0 moves the observer to the current LiveData, or drops
                // it when the view model is null, so a replaced view model's changes stop
                // arriving.
                updateLiveDataRegistration(0, viewModelKeyword);

                if (viewModelKeyword != null) {
                    // read viewModel.getKeyword().getValue()
                    viewModelKeywordGetValue = viewModelKeyword.getValue();
                }
        }
        // The min and max prices are plain values and are not observed, so they refresh only when
        // the view model is set or everything is invalidated.
        if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getPriceMin()
                    viewModelPriceMinGetValue = viewModel.getMinPrice();
                    // read viewModel.getPriceMax()
                    viewModelPriceMaxGetValue = viewModel.getMaxPrice();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel.getLoading()
                viewModelLoading = ((viewModel) != null) ? viewModel.getLoadState() : null;
                updateLiveDataRegistration(1, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.getLoading().getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }
                // a missing value counts as not loading
                notLoading = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue)));
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel.getResult()
                viewModelResult = ((viewModel) != null) ? viewModel.getDiscountText() : null;
                updateLiveDataRegistration(2, viewModelResult);

                if (viewModelResult != null) {
                    // read viewModel.getResult().getValue()
                    viewModelResultGetValue = viewModelResult.getValue();
                }
        }
    }
    // The max price goes into searchInput and the min price into priceInput.
    if ((dirtyFlags & 0x18L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelPriceMaxGetValue);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceInput, viewModelPriceMinGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        app.common.BindingAdapters.setGone(this.emptyContainer, notLoading);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, viewModelKeywordGetValue);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resultText, viewModelResultGetValue);
    }
  }
}
