/*
 * Shows the values of a GoodsDetailViewModel in an order detail layout. Eight StringLiveData
 * values go into the name, count, price, date, address, phone, remark and state text views, and
 * five of them also drive setGoneIfEmpty on a text view or container. setViewModel, invalidateAll
 * and the onChange methods only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits and updates just the views whose bits are set. Each live data
 * value keeps its own observer slot, 0 to 7, and its changes return through onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.BindingAdapters;
import app.data.StringLiveData;
import app.goods.detail.GoodsDetailViewModel;

import com.ixsalio.android.consumer.R;

public class OrderDetailBinding extends OrderDetailBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only views with no binding expression are listed here, at slots 12 to 14. The bound views in
     * slots 1 to 11 are located by their view tags, which the constructor later clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.tv_discount_info, 13);
        sViewsWithIds.put(R.id.iv_discount_info, 14);
    }

    @NonNull
    public final LinearLayout rootLayout;
    // Bits 0x1..0x80 mark the observed live data, 0x100 the view model itself.
    public long mDirtyFlags = -1L;

    public OrderDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at 0, the bound views at 1 to 11 and the three id-only views at 12 to
        // 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root, 15, sIncludes, sViewsWithIds));
    }

    public OrderDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed to the base is the number of live data observer slots, matching ids 0 to 7
        // used with updateLiveDataRegistration and onFieldChange. Each cast picks a view by its
        // slot.
        super(bindingComponent, root, 8, (LinearLayout) bindings[1], (LinearLayout) bindings[9],
                (LinearLayout) bindings[5], (View) bindings[12], (ImageView) bindings[14],
                (TextView) bindings[2], (TextView) bindings[10], (TextView) bindings[6],
                (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[4],
                (TextView) bindings[13], (TextView) bindings[11], (TextView) bindings[8]);
        // Clears the tags mapBindings used to locate the bound views, so each ends with a null
        // tag.
        this.countContainer.setTag(null);
        this.priceContainer.setTag(null);
        this.remarkContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressText.setTag(null);
        this.stateText.setTag(null);
        this.phoneText.setTag(null);
        this.dateText.setTag(null);
        this.countText.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.remarkText.setTag(null);
        // Stores this binding on the root view; invalidateAll then schedules a first pass that
        // runs every block.
        this.setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x100, which every mask in executeBindings includes, so a new view model re-reads
     * and re-registers all eight live data values. notifyPropertyChanged uses id 3, the same id
     * setVariable accepts.
     */
    @Override
    public void setViewModel(@Nullable GoodsDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags under the lock means a change that arrives during the pass
        // sets fresh bits. Those bits are kept for a later pass rather than cleared by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // All locals start null or false. A block whose view model, live data or value is null
        // therefore passes null text and a false empty flag to its views.
        String viewModelNameData = null;
        boolean viewModelNameDataEmpty = false;
        boolean viewModelCountDataIsEmpty = false;
        String viewModelCountDataGetValue = null;
        StringLiveData viewModelNameData1 = null;
        StringLiveData viewModelCountData1 = null;
        String viewModelPriceDataGetValue = null;
        StringLiveData viewModelPriceData1 = null;
        GoodsDetailViewModel viewModel = this.viewModel;
        String viewModelDateDataGetValue = null;
        StringLiveData viewModelDateData1 = null;
        boolean viewModelPriceDataIsEmpty = false;
        boolean viewModelRemarkDataIsEmpty = false;
        StringLiveData viewModelAddressData1 = null;
        StringLiveData viewModelRemarkData1 = null;
        String viewModelStateDataGetValue = null;
        String viewModelRemarkDataGetValue = null;
        String viewModelAddressDataGetValue = null;
        boolean viewModelDateDataIsEmpty = false;
        StringLiveData viewModelPhoneData1 = null;
        StringLiveData viewModelStateData1 = null;
        String viewModelPhoneDataGetValue = null;

        // 0x3ff is every bit from 0x1 to 0x200. Each block below tests its own live-data bit
        // together with 0x100 (view model) and 0x200 (invalidateAll).
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Example: if only the price live data changed, dirtyFlags is 0x4. Then 0x4 & 0x301 is
            // 0, so this block is skipped, while 0x4 & 0x304 is non-zero, so only the price read
            // and its view update run.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        viewModelNameData1 = viewModel.getPromoTag3();
                    }
                    // Points observer slot 0 at the current live data, replacing any earlier one,
                    // or drops it when the value is null. Later changes then come back as
                    // onFieldChange with localFieldId 0. Registering before reading keeps the view
                    // following future changes.
                    updateLiveDataRegistration(0, viewModelNameData1);


                    if (viewModelNameData1 != null) {
                        viewModelNameData = viewModelNameData1.getValue();
                    }


                    // isEmpty runs only on a non-null value, so null text yields false and an
                    // empty string yields true for setGoneIfEmpty.
                    if (viewModelNameData != null) {
                        viewModelNameDataEmpty = viewModelNameData.isEmpty();
                    }


            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        viewModelCountData1 = viewModel.getPromoTag1();
                    }
                    // Slot 1 holds the live data from getPromoTag1, which is shown in countText.
                    updateLiveDataRegistration(1, viewModelCountData1);


                    if (viewModelCountData1 != null) {
                        viewModelCountDataGetValue = viewModelCountData1.getValue();
                    }


                    if (viewModelCountDataGetValue != null) {
                        viewModelCountDataIsEmpty = viewModelCountDataGetValue.isEmpty();
                    }


            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        viewModelPriceData1 = viewModel.getPromoBadge4();
                    }
                    updateLiveDataRegistration(2, viewModelPriceData1);


                    if (viewModelPriceData1 != null) {
                        viewModelPriceDataGetValue = viewModelPriceData1.getValue();
                    }


                    if (viewModelPriceDataGetValue != null) {
                        viewModelPriceDataIsEmpty = viewModelPriceDataGetValue.isEmpty();
                    }


            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        viewModelDateData1 = viewModel.getPromoBadge2();
                    }
                    updateLiveDataRegistration(3, viewModelDateData1);


                    if (viewModelDateData1 != null) {
                        viewModelDateDataGetValue = viewModelDateData1.getValue();
                    }


                    if (viewModelDateDataGetValue != null) {
                        viewModelDateDataIsEmpty = viewModelDateDataGetValue.isEmpty();
                    }


            }
            // Address (0x10), phone (0x20) and state (0x80) only set text; no empty check is made
            // for them.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        viewModelAddressData1 = viewModel.getPromoTag2();
                    }
                    updateLiveDataRegistration(4, viewModelAddressData1);


                    if (viewModelAddressData1 != null) {
                        viewModelAddressDataGetValue = viewModelAddressData1.getValue();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        viewModelPhoneData1 = viewModel.getPromoBadge3();
                    }
                    updateLiveDataRegistration(5, viewModelPhoneData1);


                    if (viewModelPhoneData1 != null) {
                        viewModelPhoneDataGetValue = viewModelPhoneData1.getValue();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        viewModelRemarkData1 = viewModel.getPromoBadge1();
                    }
                    updateLiveDataRegistration(6, viewModelRemarkData1);


                    if (viewModelRemarkData1 != null) {
                        viewModelRemarkDataGetValue = viewModelRemarkData1.getValue();
                    }


                    if (viewModelRemarkDataGetValue != null) {
                        viewModelRemarkDataIsEmpty = viewModelRemarkDataGetValue.isEmpty();
                    }


            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        viewModelStateData1 = viewModel.getPromoBadge5();
                    }
                    updateLiveDataRegistration(7, viewModelStateData1);


                    if (viewModelStateData1 != null) {
                        viewModelStateDataGetValue = viewModelStateData1.getValue();
                    }
            }
        }
        // View updates reuse the masks of the reads above, so a view is touched only in a pass
        // where its value was read.
        if ((dirtyFlags & 0x302L) != 0) {
                // One empty flag drives both the count container and the count text.
                BindingAdapters.setGoneIfEmpty(this.countContainer, viewModelCountDataIsEmpty);
                BindingAdapters.setGoneIfEmpty(this.countText, viewModelCountDataIsEmpty);
                TextViewBindingAdapter.setText(this.countText, viewModelCountDataGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
                BindingAdapters.setGoneIfEmpty(this.priceContainer, viewModelPriceDataIsEmpty);
                TextViewBindingAdapter.setText(this.priceText, viewModelPriceDataGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
                BindingAdapters.setGoneIfEmpty(this.remarkContainer, viewModelRemarkDataIsEmpty);
                TextViewBindingAdapter.setText(this.remarkText, viewModelRemarkDataGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
                TextViewBindingAdapter.setText(this.addressText, viewModelAddressDataGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
                TextViewBindingAdapter.setText(this.stateText, viewModelStateDataGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
                TextViewBindingAdapter.setText(this.phoneText, viewModelPhoneDataGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {
                BindingAdapters.setGoneIfEmpty(this.dateText, viewModelDateDataIsEmpty);
                TextViewBindingAdapter.setText(this.dateText, viewModelDateDataGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {
                BindingAdapters.setGoneIfEmpty(this.nameText, viewModelNameDataEmpty);
                TextViewBindingAdapter.setText(this.nameText, viewModelNameData);
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the only variable id this binding accepts; any other id returns false and leaves
        // the binding unchanged.
        if (3 == variableId) {
            setViewModel((GoodsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x200 is the invalidate-all bit. Every mask in executeBindings includes it, so the
            // next pass reads and binds all eight values. Assignment replaces any bits already
            // pending.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit set since the last executeBindings remains.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. The returned boolean tells
        // the base class whether to request a rebind, and any slot outside 0 to 7 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeNameData((StringLiveData) object, fieldId);
            case 1 :
                return onChangeCountData((StringLiveData) object, fieldId);
            case 2 :
                return onChangePriceData((StringLiveData) object, fieldId);
            case 3 :
                return onChangeDateData((StringLiveData) object, fieldId);
            case 4 :
                return onChangeAddressData((StringLiveData) object, fieldId);
            case 5 :
                return onChangePhoneData((StringLiveData) object, fieldId);
            case 6 :
                return onChangeRemarkData((StringLiveData) object, fieldId);
            case 7 :
                return onChangeStateData((StringLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1; any other field id returns false, so no rebind is requested.
     * The other seven handlers follow the same pattern with bits 0x2 to 0x80.
     */
    public final boolean onChangeNameData(StringLiveData NameData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeCountData(StringLiveData CountData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangePriceData(StringLiveData PriceData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeDateData(StringLiveData DateData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeAddressData(StringLiveData AddressData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangePhoneData(StringLiveData PhoneData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeRemarkData(StringLiveData RemarkData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeStateData(StringLiveData StateData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
}
