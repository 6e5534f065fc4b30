/*
 * Binds a promotion product list screen to PromotionDetailViewModel2: a loading flag, an amount
 * text, the search text, a submitting flag and a discount Spanned drive button states, visibility
 * and text views. The search field is two-way. textWatcher copies each edit into the view model's
 * search content, and executeBindings writes that content back to the field and enables the clear
 * button when it is non-empty. Dirty bits 0x1 to 0x10 track the five LiveData slots, 0x20 tracks
 * the view model and 0x40 marks invalidateAll, the only bit that installs the text watcher and
 * click listener. Clicking the clear button calls clearSearch on the view model.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;
import com.ixsalio.android.consumer.R;
import com.ixsalio.android.consumer.widget.button.FilterSortButton;
import com.ixsalio.android.consumer.widget.button.IntegrateSortButton;
import com.ixsalio.android.consumer.widget.button.PriceSortButton;

import app.callback.ClickHandlers;
import app.common.BindingAdapters;
import app.data.BooleanLiveData;
import app.data.StringLiveData;
import app.promotion.PromotionDetailViewModel2;

public class ProductSortBinding extends ProductSortBindingBase
        implements ClickHandlers.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sparseIdViews = new SparseIntArray();

    static {
        sparseIdViews.put(R.id.fake_status_bar, 7);
        sparseIdViews.put(R.id.back_button, 8);
        sparseIdViews.put(R.id.integrate_sort_button, 9);
        sparseIdViews.put(R.id.price_sort_button, 10);
        sparseIdViews.put(R.id.filter_sort_button, 11);
        sparseIdViews.put(R.id.swipeRefresh, 12);
        sparseIdViews.put(R.id.recyclerView, 13);
        sparseIdViews.put(R.id.constraintLayout, 14);
        sparseIdViews.put(R.id.textDiscount, 15);
        sparseIdViews.put(R.id.textBonus, 16);
        sparseIdViews.put(R.id.textMember, 17);
        sparseIdViews.put(R.id.ivDetail, 18);
        sparseIdViews.put(R.id.manWinter2, 19);
        sparseIdViews.put(R.id.line3, 20);
        sparseIdViews.put(R.id.divider, 21);
        sparseIdViews.put(R.id.nBadgeView, 22);
        sparseIdViews.put(R.id.statusBarHolder, 23);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final View.OnClickListener clickListener;
    // 每次更改时回调
    public InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text and stores it in the view model's search content.
            // With no view model or no LiveData, the edit stays only in the view.
            String searchText = TextViewBindingAdapter.getTextString(searchInput);
            PromotionDetailViewModel2 viewModel1 = viewModel;
            if (viewModel1 != null) {
                MutableLiveData<String> liveData = viewModel1.getSearchContent();
                if (liveData != null) {
                    // Setting the value marks slot 2 dirty, so executeBindings writes the same
                    // text back. The adapter's setText leaves the field alone when the text is
                    // unchanged, which keeps this round trip from looping.
                    liveData.setValue(searchText);
                }
            }
        }
    };
    /**
     * All ones until the constructor's invalidateAll sets it to 0x40.
     */
    public long dirtyFlags = -1;

    public ProductSortBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots cover indices 0 to 23, the highest being the id-table slot 23.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, ProductSortBinding.includes, ProductSortBinding.sparseIdViews));
    }

    public ProductSortBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observed local fields, matching the five cases in onFieldChange.
        super(bindingComponent, root, 5, (FakeStatusBar) bindings[7],
                (FilterSortButton) bindings[11], (IntegrateSortButton) bindings[9], (PriceSortButton) bindings[10],
                (ConstraintLayout) bindings[14], (EditText) bindings[20], (EditText) bindings[18], (EditText) bindings[1],
                (Group) bindings[3], (ImageView) bindings[2], (View) bindings[19], (LinearLayout) bindings[6],
                (SwipeRefreshLayout) bindings[12], (RecyclerView) bindings[13], (TextView) bindings[4],
                (TextView) bindings[8], (TextView) bindings[5], (TextView) bindings[22], (TextView) bindings[16],
                (TextView) bindings[15], (TextView) bindings[17], (TextView) bindings[21], (View) bindings[23]);
        this.searchInput.setTag(null);
        this.filterSortButton.setTag(null);
        this.clearButton.setTag(null);
        this.sortLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        // Assigned before invalidateAll, so the binding pass that attaches it to the clear button
        // never sees null.
        this.clickListener = new ClickHandlers(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // The source id is not checked, because the clear button is the only view this class gives
        // the listener. With no view model, the click does nothing.
        PromotionDetailViewModel2 viewModel1 = this.viewModel;
        if (viewModel1 != null) {
            viewModel1.clearSearch();
        }
    }

    @Override
    public void setViewModel(@Nullable PromotionDetailViewModel2 viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in every slot mask but is not 0x40, so a new view model refreshes all values
            // but leaves the watcher and click listener as they were.
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches the slot used with updateLiveDataRegistration in executeBindings;
        // other slots report no change.
        switch (localFieldId) {
            case 0:
                return onToggleChanged((BooleanLiveData) object, fieldId);
            case 1:
                return onFilterTextChanged((StringLiveData) object, fieldId);
            case 2:
                return onTextChanged((StringLiveData) object, fieldId);
            case 3:
                return onFlagChanged((BooleanLiveData) object, fieldId);
            case 4:
                return onSpannedChanged((MutableLiveData<Spanned>) object, fieldId);
        }
        return false;
    }

    public final boolean onToggleChanged(BooleanLiveData liveData, int fieldId) {
        // Only fieldId 0 marks a bit in these handlers; other ids return false and request
        // nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onFilterTextChanged(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onTextChanged(StringLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onFlagChanged(BooleanLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onSpannedChanged(MutableLiveData<Spanned> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        boolean running = false;
        String titleValue = null;
        StringLiveData titleData = null;
        boolean isEmpty = false;
        String searchValue = null;
        StringLiveData searchData = null;
        boolean flagOff = false;
        long dirtyFlags0 = 0L;
        BooleanLiveData toggleData = null;
        LiveData<Spanned> spannedData = null;
        Spanned spannedValue = null;
        synchronized (this) {
            dirtyFlags0 = this.dirtyFlags;
            // Flags are taken and cleared under the lock, so changes made during the pass schedule
            // another pass.
            this.dirtyFlags = 0L;
        }
        PromotionDetailViewModel2 viewModel1 = this.viewModel;
        if ((dirtyFlags0 & 0x7FL) != 0) {
            if ((dirtyFlags0 & 0x61L) != 0) {
                toggleData = (viewModel1 != null) ? viewModel1.getLoadingState() : null;
                updateLiveDataRegistration(0, toggleData);
                // safeUnbox turns null into false, so running is true whenever loading is false or
                // unknown. For example, a null value gives true and the filter button stays
                // enabled.
                running = !safeUnbox(toggleData != null ? toggleData.getValue() : null);
            }
            if ((dirtyFlags0 & 0x62L) != 0) {
                titleData = (viewModel1 != null) ? viewModel1.getAmountText() : null;
                updateLiveDataRegistration(1, titleData);
                titleValue = (titleData != null) ? titleData.getValue() : null;
            }
            if ((dirtyFlags0 & 0x64L) != 0) {
                searchData = (viewModel1 != null) ? viewModel1.getSearchContent() : null;
                updateLiveDataRegistration(2, searchData);
                searchValue = (searchData != null) ? searchData.getValue() : null;
                // isEmpty is false for null, so the enable check below tests null separately. Null
                // and empty text both disable the clear button, while text such as ab enables it.
                isEmpty = (searchValue != null) ? searchValue.isEmpty() : false;
            }
            if ((dirtyFlags0 & 0x68L) != 0) {
                BooleanLiveData flagData = (viewModel1 != null) ? viewModel1.getSubmitting() : null;
                updateLiveDataRegistration(3, flagData);
                // Same inversion as running: the sort layout is shown unless submitting is true.
                flagOff = !safeUnbox(flagData != null ? flagData.getValue() : null);
            }
            if ((dirtyFlags0 & 0x70L) != 0) {
                spannedData = (viewModel1 != null) ? viewModel1.getDiscountText() : null;
                updateLiveDataRegistration(4, spannedData);
                spannedValue = (spannedData != null) ? spannedData.getValue() : null;
            }
        }
        if ((dirtyFlags0 & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.searchInput, searchValue);
            BindingAdapters.setEnabled(this.clearButton, searchValue != null && !isEmpty);
        }
        // Only invalidateAll sets 0x40, so the watcher and click listener are attached on the
        // constructor's pass and on any later full invalidation, not on view model changes.
        if ((dirtyFlags0 & 0x40L) != 0) {
            // The three nulls leave the before, on and after text callbacks unset; only the
            // inverse listener receives edits.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.textWatcher);
            this.clearButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags0 & 0x61L) != 0) {
            BindingAdapters.setEnabled(this.filterSortButton, running);
        }
        if ((dirtyFlags0 & 0x68L) != 0) {
            BindingAdapters.setVisible(this.sortLayout, flagOff);
        }
        if ((dirtyFlags0 & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((dirtyFlags0 & 0x70L) != 0) {
            // The Spanned from slot 4 goes to countText; a null view model or null value clears
            // it.
            TextViewBindingAdapter.setText(this.countText, spannedValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is included in every mask, so a full rebind refreshes all values and also
            // reattaches the listeners.
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object o) {
        switch (i) {
            // Id 3 is the view model, the same id that setViewModel notifies; other ids return
            // false.
            case 3:
                setViewModel((PromotionDetailViewModel2) o);
                return true;
        }
        return false;
    }
}
