/*
 * Keeps a discount row's three text views and a collapsible layout in step with a store summary
 * view model. setViewModel, or a change in one of three observed values (the discount list, the
 * total goods count and the expanded flag), sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits under the lock, rereads only the values whose
 * bits are set, and writes them to the views. The view model is supplied through setViewModel, or
 * through setVariable with id 1, and the constructor's invalidateAll makes the first pass apply
 * every value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DiscountItemBinding extends DiscountBindingBase {

    /**
     * With no included layouts and no id map, mapBindings fills its five slots only from the views
     * the layout marks for binding: the root frame, the relative layout and the three text views.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final RelativeLayout relativeLayout;

    /**
     * Bits of pending work: 0x1 discount list, 0x2 total goods count, 0x4 expanded flag, 0x8 view
     * model replaced, 0x10 full refresh. The field starts at -1 (all bits set) until the
     * constructor's invalidateAll narrows it to 0x10.
     */
    public long mDirtyFlags = -1L;

    public DiscountItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    public DiscountItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed here is the number of observed local fields, matching registration ids 0 to
        // 2 in executeBindings and the cases in onFieldChange; slots 2 to 4 become the amount,
        // discount and goods-count text views held by the base class.
        super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.relativeLayout = (android.widget.RelativeLayout) bindings[1];
        this.relativeLayout.setTag(null);
        this.actualAmountText.setTag(null);
        this.discountText.setTag(null);
        this.totalGoodCountText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so every value is applied once before anything has
        // changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x10 is part of every mask tested in
            // executeBindings, which makes any finer bits redundant.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the starting -1, means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is known; any other id returns false so the caller can tell that the
        // value was not taken.
        if (1 == variableId) {
            setViewModel((app.cart.CartItem.StoreSummaryItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.cart.CartItem.StoreSummaryItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x8 is in every mask, so a new view model rereads all values and moves the three
            // registrations onto the new model's observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 is the list, 1 the goods count, 2
        // the expanded flag. Returning true marks the binding dirty so that a rebind follows; an
        // unknown id returns false.
        switch (localFieldId) {
            case 0:
                return onListChanged((androidx.databinding.ObservableList<com.ixsalio.android.consumer.repository.entity.DiscountContentEntity>) object, fieldId);
            case 1:
                return onStringChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onBooleanChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    public final boolean onListChanged(androidx.databinding.ObservableList<com.ixsalio.android.consumer.repository.entity.DiscountContentEntity> ViewModelCartItemCartListDatasAt0, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onStringChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelTotalGoodCount, int fieldId) {
        // Same rule as onListChanged, setting bit 0x2 for the goods count.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onBooleanChanged(androidx.databinding.ObservableBoolean ViewModelExpanded, int fieldId) {
        // Same rule again, setting bit 0x4 for the expanded flag.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared together under the lock, so a change arriving during
            // this pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelActualAmount = null;
        java.lang.String viewModelDiscountDetailAndViewModelAmountDiscount = null;
        boolean viewModelCartItemCartListDatasAtEmpty = false;
        java.lang.String viewModelTotalGoodCountGet = null;
        java.lang.String viewModelAmountDiscount = null;
        boolean viewModelExpandedGet = false;
        java.lang.String viewModelDiscountDetail = null;
        app.cart.CartItem.StoreSummaryItem viewModel = this.mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelTotalGoodCount = null;
        androidx.databinding.ObservableBoolean viewModelExpanded = null;
        int viewModelCartItemCartListDatasAtSize0 = 0;
        androidx.databinding.ObservableList<com.ixsalio.android.consumer.repository.entity.DiscountContentEntity> viewModelCartItemCartListDatas = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is a list change, a new view model or a full refresh.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.discountList
                    viewModelCartItemCartListDatas = viewModel.getDiscountList();
                }
                // Moves the id 0 listener to this list, or drops it when the list is null, so
                // later list changes return through onListChanged. A null list counts as size 0
                // below.
                updateRegistration(0, viewModelCartItemCartListDatas);

                // read viewModel.discountList.size()
                viewModelCartItemCartListDatasAtSize0 = (viewModelCartItemCartListDatas != null) ? viewModelCartItemCartListDatas.size() : 0;
                // read (viewModel.discountList.size()) == (0)
                viewModelCartItemCartListDatasAtEmpty = (viewModelCartItemCartListDatasAtSize0) == (0);
            }
        }
        // 0x1a is a count change, a new view model or a full refresh; a null observable leaves the
        // text null.
        if ((dirtyFlags & 0x1aL) != 0) {


                if (viewModel != null) {
                    // read viewModel.totalGoodCount
                    viewModelTotalGoodCount = viewModel.getTotalGoodCount();
                }
                updateRegistration(1, viewModelTotalGoodCount);


                if (viewModelTotalGoodCount != null) {
                    // read viewModel.totalGoodCount.get()
                    viewModelTotalGoodCountGet = viewModelTotalGoodCount.get();
                }
        }
        // 0x1c covers the expanded flag; with no model or no ObservableBoolean the value stays
        // false.
        if ((dirtyFlags & 0x1cL) != 0) {


                if (viewModel != null) {
                    // read viewModel.expanded
                    viewModelExpanded = viewModel.getExpandedFlag();
                }
                updateRegistration(2, viewModelExpanded);


                if (viewModelExpanded != null) {
                    // read viewModel.expanded.get()
                    viewModelExpandedGet = viewModelExpanded.get();
                }
        }
        // 0x18 is only a new view model or a full refresh, because both amount strings come from
        // plain getters that are not observed. Example: amount "5" gives the fixed prefix, then
        // "5", then the fixed suffix. A null amount is concatenated as the text null.
        if ((dirtyFlags & 0x18L) != 0) {


                if (viewModel != null) {
                    // read viewModel.actualAmount
                    viewModelActualAmount = viewModel.getActualAmountStr();
                    // read viewModel.amountDiscount
                    viewModelAmountDiscount = viewModel.getAmountDiscountStr();
                }


                // read ("优惠减 ") + (viewModel.amountDiscount)
                viewModelDiscountDetail = ("优惠减 ") + (viewModelAmountDiscount);
                // read ((("优惠减 ") + (viewModel.amountDiscount))) + ("  优惠明细")
                viewModelDiscountDetailAndViewModelAmountDiscount = (viewModelDiscountDetail) + ("  优惠明细");
        }

        // All view writes come after all reads, each under the same mask that produced its value,
        // so a view is touched only when one of its inputs changed.
        if ((dirtyFlags & 0x1cL) != 0) {
            app.common.BindingAdapters.setVisible(this.relativeLayout, viewModelExpandedGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actualAmountText, viewModelActualAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountText, viewModelDiscountDetailAndViewModelAmountDiscount);
        }
        // Uses the list's mask 0x19, so discountText's visibility follows list changes even though
        // its text only follows the 0x18 bits.
        if ((dirtyFlags & 0x19L) != 0) {
            // The flag passed here is true when the discount list is null or empty: the
            // "优惠明细" line then has nothing to detail and is gone.
            app.common.BindingAdapters.setGone(this.discountText, viewModelCartItemCartListDatasAtEmpty);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalGoodCountText, viewModelTotalGoodCountGet);
        }
    }
}
