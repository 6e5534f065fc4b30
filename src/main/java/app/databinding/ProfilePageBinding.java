/*
 * Binds a view model's LiveData values to the views of a page layout, driving their visibility,
 * text, enabled state and icon. Setting the view model or calling invalidateAll sets bits in
 * mDirtyFlags, and each observed field's change handler sets its own bit. executeBindings then
 * takes and clears those bits under the object lock, re-reads and re-registers the LiveData of
 * each dirty group, and writes only the views whose group mask meets the snapshot. Bits 0x2000 and
 * above are added only to the local snapshot, to record which side of each condition was taken so
 * later steps can skip work.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsalio.android.consumer.R;

/**
 * Holds five bound views itself, passes the rest to the base class, and keeps one view model and
 * the dirty bits that say which groups of views need rewriting.
 */
public class ProfilePageBinding extends FragmentBindingBase {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the layout ids of views that carry no expressions to slots 15 to 31 of the bindings
        // array; the constructor reads the other slots, 0 to 14, for the views it binds.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.username_input, 15);
        sViewsWithIds.put(R.id.banner_layout, 16);
        sViewsWithIds.put(R.id.banner_pager, 17);
        sViewsWithIds.put(R.id.bottom_layout, 18);
        sViewsWithIds.put(R.id.toolbar, 19);
        sViewsWithIds.put(R.id.info_layout, 20);
        sViewsWithIds.put(R.id.info_container, 21);
        sViewsWithIds.put(R.id.match_layout, 22);
        sViewsWithIds.put(R.id.live_layout, 23);
        sViewsWithIds.put(R.id.live_name, 24);
        sViewsWithIds.put(R.id.live_desc, 25);
        sViewsWithIds.put(R.id.vip_layout, 26);
        sViewsWithIds.put(R.id.vip_name, 27);
        sViewsWithIds.put(R.id.vip_date, 28);
        sViewsWithIds.put(R.id.vip_tip, 29);
        sViewsWithIds.put(R.id.notice_layout, 30);
        sViewsWithIds.put(R.id.seller_info, 31);
    }
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.TextView badgeText;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView primaryText;
    @NonNull
    public final android.widget.TextView secondaryText;

    public ProfilePageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view into a 32-slot array, which the constructor below
        // unpacks by slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    public ProfilePageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the count of observed local fields, matching the slots 0 to 10 that
        // executeBindings registers and onFieldChange dispatches on; the casts must stay in step
        // with the slot layout from sViewsWithIds.
        super(bindingComponent, root, 11
            , (com.solbebex.baselib.widget.dialog.FakeStatusBar) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.viewpager2.widget.ViewPager2) bindings[17]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[30]
            );
        this.avatarImage = (android.widget.ImageView) bindings[8];
        // Each bound view has its tag cleared once stored, here and for the base-class views
        // below; invalidateAll at the end schedules the first full pass.
        this.avatarImage.setTag(null);
        this.badgeText = (android.widget.TextView) bindings[7];
        this.badgeText.setTag(null);
        this.buyButton.setTag(null);
        this.countText = (android.widget.TextView) bindings[6];
        this.countText.setTag(null);
        this.favoriteIcon.setTag(null);
        this.iconImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.primaryText = (android.widget.TextView) bindings[4];
        this.primaryText.setTag(null);
        this.promotionView.setTag(null);
        this.reminderSwitch.setTag(null);
        this.reminderText.setTag(null);
        this.secondaryText = (android.widget.TextView) bindings[5];
        this.secondaryText.setTag(null);
        this.statusText.setTag(null);
        this.stockBadgeText.setTag(null);
        this.vendorStatusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is part of every group mask in executeBindings, so this one bit makes the
                // next pass recompute and rewrite all views; assigning instead of OR-ing drops
                // other pending bits, which that pass covers anyway.
                mDirtyFlags = 0x1000;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left here, from a field change, setViewModel or invalidateAll, has not yet
            // been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the view model; any other id gets false and its value is ignored.
        if (3 == variableId) {
            setViewModel((app.goods.detail.GoodsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.goods.detail.GoodsDetailViewModel ViewModel) {
        // Bit 0x800 is in every group mask, so the next pass re-fetches all eleven LiveData
        // objects from this model and re-registers each slot on them; a null model registers null
        // in every slot.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so
        // each cast here must match the LiveData type registered in that slot; for example slot 3
        // is the stock count and sets bit 0x8. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onBoolFieldChanged((app.data.BooleanLiveData) object, fieldId);
            case 1 :
                return onBoolSecondChanged((app.data.BooleanLiveData) object, fieldId);
            case 2 :
                return onStringFieldChanged((app.data.StringLiveData) object, fieldId);
            case 3 :
                return onIntFieldChanged((app.data.IntLiveData) object, fieldId);
            case 4 :
                return onStringSecondChanged((app.data.StringLiveData) object, fieldId);
            case 5 :
                return onBoolThirdChanged((app.data.BooleanLiveData) object, fieldId);
            case 6 :
                return onBoolFourthChanged((app.data.BooleanLiveData) object, fieldId);
            case 7 :
                return onBoolFifthChanged((app.data.BooleanLiveData) object, fieldId);
            case 8 :
                return onIntSecondChanged((app.data.IntLiveData) object, fieldId);
            case 9 :
                return onStringThirdChanged((app.data.StringLiveData) object, fieldId);
            case 10 :
                return onStringFourthChanged((app.data.StringLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onBoolFieldChanged(app.data.BooleanLiveData ViewModelSoldOutFlag, int fieldId) {
        // Only fieldId 0, the LiveData's value as a whole, counts; it sets bit 0x1, which the
        // 0x1809 and 0x1801 masks pick up, and true tells the base class a rebind is needed. The
        // handlers below follow the same pattern, each with its own bit.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onBoolSecondChanged(app.data.BooleanLiveData ViewModelPromotionVisible, int fieldId) {
        // Bit 0x2 feeds only the 0x1802 group, which sets buyButton's visibility.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onStringFieldChanged(app.data.StringLiveData ViewModelPromotionStatus, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onIntFieldChanged(app.data.IntLiveData ViewModelStockCountState, int fieldId) {
        // Bit 0x8 shares group 0x1809 with the sold-out bit because both values feed the
        // empty-stock and reminder expressions.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onStringSecondChanged(app.data.StringLiveData ViewModelVendorStatusTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onBoolThirdChanged(app.data.BooleanLiveData ViewModelFavoriteState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onBoolFourthChanged(app.data.BooleanLiveData ViewModelCollectionEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onBoolFifthChanged(app.data.BooleanLiveData ViewModelPromotionTypeEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onIntSecondChanged(app.data.IntLiveData ViewModelStockCountdown, int fieldId) {
        // Bit 0x100 drives group 0x1900: the countdown text, its 99+ cap and reminderSwitch's
        // visibility.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onStringThirdChanged(app.data.StringLiveData ViewModelStockCountLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x200;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onStringFourthChanged(app.data.StringLiveData ViewModelVendorStatusDesc, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x400;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock means a change arriving mid-pass sets fresh
        // bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.goods.detail.GoodsDetailViewModel viewModel = mViewModel;
        // These defaults apply when the view model or a LiveData is missing, so such a pass works
        // with false, 0 or null rather than failing.
        app.data.BooleanLiveData viewModelSoldOutFlag = null;
        java.lang.Boolean viewModelSoldOutFlagGetValue = null;
        boolean soldOut = false;
        boolean notSoldOut = false;
        int stockCountState = 0;
        boolean stockCountStateEmpty = false;
        boolean promotionVisible = false;
        boolean promotionStatusIsZero = false;
        java.lang.String vendorStatusTitle = null;
        boolean favoriteState = false;
        android.graphics.drawable.Drawable collectionDrawable = null;
        boolean promotionTypeDisabled = false;
        java.lang.Integer stockCountdown = null;
        boolean stockCountdownOver99 = false;
        int stockCountdownVisibility = 0;
        java.lang.String stockCountText = null;
        boolean stockCountTextNotEmpty = false;
        java.lang.String vendorStatusDesc = null;
        java.lang.String stockCountdownString = null;
        java.lang.String stockCountdownText = null;
        boolean stockCountStateNotZero = false;
        boolean emptyStockVisible = false;
        boolean primaryTextVisible = false;
        boolean reminderEnabled = false;

        // 0x1fff covers all thirteen stored bits, 0x1 through 0x1000; each group mask below is
        // 0x1800 (invalidate-all plus view model) OR-ed with the bits of the fields that group
        // depends on.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // The sold-out flag (slot 0) and stock count (slot 3) are read together since
            // emptyStockVisible and reminderEnabled need both.
            if ((dirtyFlags & 0x1809L) != 0) {
                app.data.IntLiveData viewModelStockCountState = null;
                if (viewModel != null) {
                    viewModelSoldOutFlag = viewModel.getSoldOut();
                    viewModelStockCountState = viewModel.getStockCount();
                }
                // Registering on every pass, even with null, keeps each slot's observer on
                // whichever LiveData the current view model returns.
                updateLiveDataRegistration(0, viewModelSoldOutFlag);
                updateLiveDataRegistration(3, viewModelStockCountState);

                if (viewModelSoldOutFlag != null) {
                    viewModelSoldOutFlagGetValue = viewModelSoldOutFlag.getValue();
                }
                java.lang.Integer viewModelStockCountStateGetValue = viewModelStockCountState != null ? viewModelStockCountState.getValue() : null;

                // safeUnbox turns a null Boolean into false and a null Integer into 0, so a
                // missing stock count counts as empty.
                soldOut = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSoldOutFlagGetValue);
                stockCountState = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStockCountStateGetValue);
                notSoldOut = !soldOut;
                stockCountStateEmpty = stockCountState <= 0;
                // 0x40000 marks not sold out, which later gates the computation of
                // stockCountStateNotZero.
                if((dirtyFlags & 0x1809L) != 0) {
                    if(notSoldOut) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x1809L) != 0) {
                    // 0x100000 marks a stock count of 0 or below (for example 0 or -1) and 0x80000
                    // one above 0; the first sends the pass through the sold-out re-read below.
                    if(stockCountStateEmpty) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                app.data.BooleanLiveData viewModelPromotionVisible = null;
                if (viewModel != null) {
                    // Slot 1 observes the value from getPromotionTypeEnabled and drives only
                    // buyButton.
                    viewModelPromotionVisible = viewModel.getPromotionTypeEnabled();
                }
                updateLiveDataRegistration(1, viewModelPromotionVisible);

                promotionVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPromotionVisible != null ? viewModelPromotionVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x1805L) != 0) {
                app.data.StringLiveData viewModelPromotionStatus = null;
                java.lang.String viewModelPromotionStatusGetValue = null;
                if (viewModel != null) {
                    viewModelPromotionStatus = viewModel.getPromotionStatus();
                }
                updateLiveDataRegistration(2, viewModelPromotionStatus);

                if (viewModelPromotionStatus != null) {
                    viewModelPromotionStatusGetValue = viewModelPromotionStatus.getValue();
                }
                // Only an exact "0" counts; null, "" or "00" give false. Example: "0" sets
                // 0x1000000, which triggers the sold-out re-read so primaryTextVisible can use
                // notSoldOut.
                promotionStatusIsZero = viewModelPromotionStatusGetValue != null ? viewModelPromotionStatusGetValue.contentEquals("0") : false;
                if((dirtyFlags & 0x1805L) != 0) {
                    if(promotionStatusIsZero) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                app.data.StringLiveData viewModelVendorStatusTitle = null;
                if (viewModel != null) {
                    viewModelVendorStatusTitle = viewModel.getVendorStatusTitle();
                }
                updateLiveDataRegistration(4, viewModelVendorStatusTitle);

                if (viewModelVendorStatusTitle != null) {
                    vendorStatusTitle = viewModelVendorStatusTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                app.data.BooleanLiveData viewModelFavoriteState = null;
                if (viewModel != null) {
                    // Slot 5 holds the getReminderOn value, which sets favoriteIcon's shown state.
                    viewModelFavoriteState = viewModel.getReminderOn();
                }
                updateLiveDataRegistration(5, viewModelFavoriteState);

                favoriteState = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFavoriteState != null ? viewModelFavoriteState.getValue() : null);
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                app.data.BooleanLiveData viewModelCollectionEnabled = null;
                if (viewModel != null) {
                    viewModelCollectionEnabled = viewModel.getCollectionEnabled();
                }
                updateLiveDataRegistration(6, viewModelCollectionEnabled);

                boolean collectionEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCollectionEnabled != null ? viewModelCollectionEnabled.getValue() : null);
                if((dirtyFlags & 0x1840L) != 0) {
                    if(collectionEnabled) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                // AppCompatResources loads the chosen drawable with iconImage's context; a true
                // collection value picks the collected icon, false or null the other one.
                collectionDrawable = ((collectionEnabled) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconImage.getContext(), R.drawable.app_ic_collected_goods_in_detail)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconImage.getContext(), R.drawable.app_ic_collect_goods_in_detail)));
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                app.data.BooleanLiveData viewModelPromotionTypeEnabled = null;
                if (viewModel != null) {
                    viewModelPromotionTypeEnabled = viewModel.getPromotionTypeEnabled();
                }
                updateLiveDataRegistration(7, viewModelPromotionTypeEnabled);

                // Inverted, so promotionView is shown only when the promotion-type value is false
                // or null.
                promotionTypeDisabled = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelPromotionTypeEnabled != null ? viewModelPromotionTypeEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                app.data.IntLiveData viewModelStockCountdown = null;
                if (viewModel != null) {
                    viewModelStockCountdown = viewModel.getStockCountdown();
                }
                updateLiveDataRegistration(8, viewModelStockCountdown);

                if (viewModelStockCountdown != null) {
                    stockCountdown = viewModelStockCountdown.getValue();
                }
                // Worked values: 150 is positive and over 99 (bits 0x10000 and 0x400000) and shows
                // "99+"; 42 shows "42" and is visible; 0 shows "0" but is GONE; null gives null
                // text and GONE.
                int stockCountdownValue = androidx.databinding.ViewDataBinding.safeUnbox(stockCountdown);
                boolean stockCountdownPositive = stockCountdownValue > 0;
                stockCountdownOver99 = stockCountdownValue > 99;
                if((dirtyFlags & 0x1900L) != 0) {
                    if(stockCountdownPositive) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x1900L) != 0) {
                    if(stockCountdownOver99) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                stockCountdownVisibility = ((stockCountdownPositive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                app.data.StringLiveData viewModelStockCountLiveData = null;
                if (viewModel != null) {
                    viewModelStockCountLiveData = viewModel.getStockLabel();
                }
                updateLiveDataRegistration(9, viewModelStockCountLiveData);

                if (viewModelStockCountLiveData != null) {
                    stockCountText = viewModelStockCountLiveData.getValue();
                }
                // A null label counts as not empty, so statusText is set visible with null text;
                // only "" hides it.
                boolean stockCountTextEmpty = stockCountText != null ? stockCountText.isEmpty() : false;
                stockCountTextNotEmpty = !stockCountTextEmpty;
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                app.data.StringLiveData viewModelVendorStatusDesc = null;
                if (viewModel != null) {
                    viewModelVendorStatusDesc = viewModel.getVendorStatusDesc();
                }
                updateLiveDataRegistration(10, viewModelVendorStatusDesc);

                if (viewModelVendorStatusDesc != null) {
                    vendorStatusDesc = viewModelVendorStatusDesc.getValue();
                }
            }
        }
        // the sold-out flag is read again for the expressions that depend on the empty stock or the "0" status
        if ((dirtyFlags & 0x1100000L) != 0) {
            // Needed when only slot 2 changed: the 0x1809 block was then skipped and notSoldOut
            // would still hold its default of false.
            if (viewModel != null) {
                viewModelSoldOutFlag = viewModel.getSoldOut();
            }
            updateLiveDataRegistration(0, viewModelSoldOutFlag);

            if (viewModelSoldOutFlag != null) {
                viewModelSoldOutFlagGetValue = viewModelSoldOutFlag.getValue();
            }
            soldOut = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSoldOutFlagGetValue);
            notSoldOut = !soldOut;
            // The 0x40000 bit is added only when the stock group is also dirty, since only that
            // group uses stockCountStateNotZero.
            if((dirtyFlags & 0x1809L) != 0) {
                if(notSoldOut) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        // 0x200000 means the countdown is 99 or less, so its string form is built only when it
        // will be shown as digits.
        if ((dirtyFlags & 0x200000L) != 0) {
            if (stockCountdown != null) {
                stockCountdownString = stockCountdown.toString();
            }
        }
        if ((dirtyFlags & 0x40000L) != 0) {
            stockCountStateNotZero = stockCountState != 0;
        }
        if ((dirtyFlags & 0x1809L) != 0) {
            // Not sold out: stock 0 gives emptyStockVisible true and reminderEnabled false; stock
            // 5 gives false and true; stock -1 gives both true since -1 ≤ 0 and -1 ≠ 0. Sold out
            // gives false for both.
            emptyStockVisible = ((stockCountStateEmpty) ? (notSoldOut) : (false));
            reminderEnabled = ((notSoldOut) ? (stockCountStateNotZero) : (false));
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            stockCountdownText = ((stockCountdownOver99) ? ("99+") : (stockCountdownString));
        }
        if ((dirtyFlags & 0x1805L) != 0) {
            // primaryText shows only for status "0" on an item not sold out, while secondaryText
            // below shows exactly when sold out.
            primaryTextVisible = ((promotionStatusIsZero) ? (notSoldOut) : (false));
        }

        // View writes use the same group masks, so views of an untouched group keep their current
        // state.
        if ((dirtyFlags & 0x1802L) != 0) {
            app.common.BindingAdapters.setVisible(this.buyButton, promotionVisible);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            app.common.BindingAdapters.setShown(this.favoriteIcon, favoriteState);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconImage, collectionDrawable);
        }
        if ((dirtyFlags & 0x1805L) != 0) {
            app.common.BindingAdapters.setVisible(this.primaryText, primaryTextVisible);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            app.common.BindingAdapters.setVisible(this.secondaryText, soldOut);
        }
        if ((dirtyFlags & 0x1809L) != 0) {
            app.common.BindingAdapters.setVisible(this.countText, emptyStockVisible);
            app.common.BindingAdapters.setVisible(this.badgeText, emptyStockVisible);
            app.common.BindingAdapters.setVisible(this.avatarImage, emptyStockVisible);
            this.reminderText.setEnabled(reminderEnabled);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            app.common.BindingAdapters.setVisible(this.promotionView, promotionTypeDisabled);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            // Text and visibility are written together, so the text and the GONE/VISIBLE state
            // always come from the same countdown value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reminderSwitch, stockCountdownText);
            this.reminderSwitch.setVisibility(stockCountdownVisibility);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            app.common.BindingAdapters.setVisible(this.statusText, stockCountTextNotEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, stockCountText);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stockBadgeText, vendorStatusDesc);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vendorStatusText, vendorStatusTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
